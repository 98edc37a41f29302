/*
 * Handles string replies on the camera control channel and sorts them by length. A reply of
 * exactly 15 characters is read only for its msg_id, and a reply over 100 characters is stored as
 * one half of a settings dump. Once both halves have arrived they are joined and parsed into
 * AllSettingBeans, six values are saved as "AllSetting", and a NoticeCancellationEvent is posted.
 * Every other reply must carry msg_id and rval and is handled by msg_id only when rval is 0. Some
 * of these replies start the next client: 257 starts the directory listing, and a msg_id 5 reply
 * leads either to the free-space request or to the stop request.
 */
package com.mellatra;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.base.GlobalConstants;
import com.braladex.pojo.AllSettingBeans;
import com.braladex.pojo.FormattedSuccessfullyEvent;
import com.braladex.pojo.NoticeCancellationEvent;
import com.braladex.pojo.Param;
import com.braladex.pojo.VideoAndPhotoSettingBean;
import com.client.DirFileClient;
import com.client.SDFreeClient;
import com.client.StopVFClient;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.AbJsonUtil;
import com.vondear.rxtools.view.RxToast;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.AttributeKey;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 自定义inBoundHandler用于处理业务逻辑
 */
public class NettyClientHandler extends SimpleChannelInboundHandler<String> {

    private boolean flag=false;

    /**
     * Counts long replies seen by this handler instance and is never reset, so only the first two
     * are joined; a third or later one matches neither branch.
     */
    private int num=0;
    /**
     * Holds the first half until the second arrives; both start empty.
     */
    @NonNull
    private String top = "";
    @NonNull
    private String body = "";
    /** SDFreeClient marks its channel with it, so the reply on that channel is the free space. */
    public static final AttributeKey<Boolean> SD_FREE = AttributeKey.valueOf("SDFree");

    private int triggerIncreaseToken=0;//控制 token

    @Override
    protected void channelRead0(final ChannelHandlerContext ctx, @NonNull String strMsg) throws Exception {
        Log.e("收到", "收到服务器数据：" + strMsg);
        Log.e("收到","收到服务器数据长度："+strMsg.length());

        // For a 15-character reply only msg_id 1793 is logged and every other id is ignored; a
        // reply of 16 to 100 characters falls to the last branch.
        if(strMsg.length()==15){
            JSONObject jsonObject = new JSONObject(strMsg);
            int msg_id = jsonObject.getInt("msg_id");

            if(msg_id==1793){
                Log.e("收到1793","有别的设备或者自己的程序试图连接相机,token可能会增加");

            }
        }else  if(strMsg.length() > 100){

            num++;

            if(num==1){
                top=strMsg;
            } else if(num==2){
                body=strMsg;
                Log.e("收到组合的json", top+body);

                String json=top+body;
                // A null parse result skips saving and the event.
                AllSettingBeans mAllSettingBean = AbJsonUtil.fromJson(json, AllSettingBeans.class);

                if(mAllSettingBean!=null){
                    List<Param> param = mAllSettingBean.getParam();

                    VideoAndPhotoSettingBean mVideoAndPhotoSettingBean=new VideoAndPhotoSettingBean();


                    // Values are read at fixed list positions 0, 1, 15, 10, 30 and 44, so a list
                    // shorter than 45 entries throws before anything is saved.
                    String video_resolution = param.get(0).getVideo_resolution();
                    Log.e("收到解析的视频分辨率",video_resolution);
                    mVideoAndPhotoSettingBean.setVideo_resolution(video_resolution);

                    String photo_size = param.get(1).getPhoto_size();
                    Log.e("收到解析的照片像素",photo_size);
                    mVideoAndPhotoSettingBean.setPhoto_size(photo_size);

                    String photo_burstRate = param.get(15).getPhoto_burstRate();
                    Log.e("收到解析的连拍模式",photo_burstRate);
                    mVideoAndPhotoSettingBean.setPhoto_burstRate(photo_burstRate);

                    String video_stamp = param.get(10).getVideo_stamp();
                    Log.e("收到解析的视频水印",video_stamp);
                    mVideoAndPhotoSettingBean.setVideo_stamp(video_stamp);

                    String AWB = param.get(30).getAWB();
                    Log.e("收到解析的水下模式",AWB);
                    mVideoAndPhotoSettingBean.setAWB(AWB);

                    String sw_version = param.get(44).getSw_version();
                    Log.e("收到视频版固件版本其实是软件版本",sw_version);
                    mVideoAndPhotoSettingBean.setSw_version(sw_version);

                    // Only these six values are kept; the rest of the parsed settings are
                    // discarded.
                    LoginSp.getInstance().saveObj("AllSetting",mVideoAndPhotoSettingBean);

                    Log.e("收到","解析并存放AllSetting的数据");

                    EventBus.getDefault().post(new NoticeCancellationEvent());

                }
            }

        }else {
            // A reply without msg_id or rval throws here, and exceptionCaught closes the channel.
            JSONObject jsonObject = new JSONObject(strMsg);
            int msg_id = jsonObject.getInt("msg_id");
            int rvals = jsonObject.getInt("rval");

            // Replies with a nonzero rval are dropped without any log.
            if(rvals==0){

                if (msg_id == 257) {
                    int param = jsonObject.getInt("param");
                    // The param is saved as "tokenFile" before the directory listing client
                    // starts.
                    LoginSp.getInstance().saveObj("tokenFile",param);

                    try {
                        DirFileClient.DirFileClient(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }else if(msg_id==1793){
                    Log.e("收到1793","有别的设备或者自己的程序试图连接相机,token可能会增加");

                }else if(msg_id==260){
                    Log.e("收到260","停止VF成功");

                }else if(msg_id==2){
                    // Only a log line is written for each known setting type; unknown types are
                    // ignored.
                    int rval = jsonObject.getInt("rval");
                    String type = jsonObject.getString("type");
                    if(rval==0&&"video_resolution".equals(type)){
                        Log.e("收到设置视频分辨率成功","设置视频分辨率成功");
                    } else if(rval==0&&"photo_size".equals(type)){
                        Log.e("收到设置照片像素成功","设置照片像素成功");

                    }else if(rval==0&&"photo_burstRate".equals(type)){
                        Log.e("收到设置连拍模式成功","设置连拍模式成功");

                    }else if(rval==0&&"video_stamp".equals(type)){
                        Log.e("收到设置视频水印成功","设置视频水印成功");

                    }else if(rval==0&&"video_timelapse".equals(type)){
                        Log.e("收到设置延时拍摄成功","设置延时拍摄成功");

                    }else if(rval==0&&"AWB".equals(type)){
                        Log.e("收到设置水下模式成功","设置水下模式成功");
                    }

                }else  if(msg_id==5){ //收到SD卡内存返回
                    // A reply on a channel SDFreeClient marked is saved as SDFree and triggers the
                    // stop request; any other as SDTotal, which triggers the free-space request.
                    if(ctx.channel().attr(SD_FREE).get()==null){
                        // A reply with rval 0 saves the total as "SDTotal" and then starts
                        // SDFreeClient.
                        int rval = jsonObject.getInt("rval");
                        if (rval == 0) {
                            long param = jsonObject.getLong("param");
                            LoginSp.getInstance().saveObj("SDTotal",param);
                            Log.e("收到","SDTotal的值"+param);

                            try {
                                SDFreeClient.SDFreeClient(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }else {
                        int rval = jsonObject.getInt("rval");
                        if (rval == 0) {
                            long param = jsonObject.getLong("param");
                            LoginSp.getInstance().saveObj("SDFree",param);
                            Log.e("收到","SDFree的值"+param);
                            // The free value is saved before the stop request is sent.
                            StopVFClient.StopVFClient(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1);
                        }
                    }

                }else if(msg_id == 259){
                    Log.e("收到","重置VF成功");
                }else if(msg_id == 4){ //格式化成功回复

                    Log.e("收到", "格式化成功NettyClientHandler");
                    // The toast is posted to the main looper because this method runs on a Netty
                    // event loop thread, not the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            RxToast.success(SampleApplicationLike.getInstance().getResources().getString(R.string.format_success));
                        }
                    });
                    EventBus.getDefault().post(new FormattedSuccessfullyEvent());
                }
            }
        }


    }


    /**
     * The cause is passed on through the pipeline first, then logged, and the channel is closed.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause)
            throws Exception {
        super.exceptionCaught(ctx, cause);
        Log.e("收到错误Handler",String.valueOf(cause.getMessage()));
        ctx.close();
    }

}
