/*
 * A status screen showing the app version, firmware versions, humidity and SD card space. lazyLoad
 * fills the text views from values already cached: the AllSetting bean and the SDTotal and SDFree
 * entries in LoginSp, plus AppActivity's version and humidity getters. Separately,
 * onActivityCreated and onResume start threads that send a msg_id 5 query to the device for free
 * and total space. Those threads save the KB figures in LoginSp but never touch the views, so new
 * figures appear only when onSDCardEvent next runs.
 */
package com.quarevex;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.base.LazyLoadFragment;
import com.braladex.pojo.SDCardBean;
import com.braladex.pojo.VideoAndPhotoSettingBean;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.RxDataTool;
import com.vondear.rxtools.RxLogTool;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:运行状态的界面
 */

public class StatusInformationFragment extends LazyLoadFragment {
    /**
     * These fields are assigned in lazyLoad, and the display helpers write into them, so the
     * helpers must run after those lookups.
     */
    private TextView app_version_num, nemo_firmware_num, video_firmware_num, tf_card_num, hum_num;



    /*
    @说明 显示视频固件版本号
     */
    private void onVideoAndPhotoSettingBean(@Nullable VideoAndPhotoSettingBean videoAndPhotoSettingBean) {
        // With no saved AllSetting bean, the video firmware text keeps its layout default.
        if (videoAndPhotoSettingBean != null) {
            video_firmware_num.setText(videoAndPhotoSettingBean.getSw_version());
        }
    }

    /*
   @说明 显示SD卡的剩余空间和总空间
    */
    public void onSDCardEvent() {
        // Both figures must be saved before anything is shown. They are held in KB, so each is
        // multiplied by 1024 into bytes before formatting. Example: SDTotal 1048576 becomes
        // 1073741824 bytes for byte2FitSize.
        if (LoginSp.getInstance().getObj("SDTotal") != null && LoginSp.getInstance().getObj("SDFree") != null) {
            // The casts to Long match the long values that the query threads save from getLong.
            long total = (Long) LoginSp.getInstance().getObj("SDTotal");
            long free = (Long) LoginSp.getInstance().getObj("SDFree");
            String totalSize = RxDataTool.byte2FitSize(total * 1024);//总数
            Log.e("收到总数", totalSize);
            String freeSize = RxDataTool.byte2FitSize(free * 1024);//剩余
            Log.e("收到剩余", freeSize);
            tf_card_num.setText(freeSize + "/" + totalSize);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once for each activity creation. The thread stores the free space for onSDCardEvent
        // to read but does not refresh tf_card_num itself.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // 定义一个SDCardBean类对象
                    SDCardBean sdCardBean = new SDCardBean();
                    // 设置
                    sdCardBean.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                    sdCardBean.setMsg_id(5);
                    sdCardBean.setType("free");
                    // 将json字符串转换为比特数组
                    String sendStr = new String(new GgoogleJson().ToJsonForGson(sdCardBean).getBytes());
                    Log.e("发送剩余容量收到-", sendStr);
                    byte[] recvBuf = new byte[2000000];
                    // 发送cmd命令
                    int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);
                    Log.e("收到sendCmd底层的长度-剩余容量", len + "");
                    String recvStr = new String(recvBuf, 0, len);
                    Log.e("收到sendCmd的剩余容量长度", recvStr.length() + "");
                    Log.e("收到sendCmd的剩余容量", recvStr);


                    JSONObject jsonObject = new JSONObject(recvStr);
                    int msg_id = jsonObject.getInt("msg_id");//回复的消息ID
                    // The reply must echo msg_id 5 before rval is read; a mismatch or a nonzero
                    // rval is only logged and leaves SDFree unchanged.
                    if (msg_id == 5) {
                        int rval = jsonObject.getInt("rval");//小于0错误
                        if (rval == 0) {
                            long param = jsonObject.getLong("param"); //SD卡空闲容量大小，单位KB
                            LoginSp.getInstance().saveObj("SDFree", param);
                            Log.e("收到", "SDFree的值并推送");
                        } else {
                            Log.e("收到", "SDFree的错误-rval不为0");
                        }
                    } else {
                        Log.e("收到", "SDFree的错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("收到", "SDFree的解析错误");
                }
            }
        }.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void onVersionHumidityBean() {
        try {
            // A null firmware version or a humidity of 0 is treated as not yet known, and both
            // views are left unchanged.
            if (AppActivity.getNemoVersion() == null || AppActivity.getHumi() == 0) {
                return;
            }
            nemo_firmware_num.setText(AppActivity.getNemoVersion());
            hum_num.setText(AppActivity.getHumi() + "%");
            Log.e("收到", "湿度==>" + AppActivity.getHumi());
            Log.e("收到", "固件版本号==>" + AppActivity.getNemoVersion());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            RxLogTool.e("获取版本号和湿度有问题" + throwable.getMessage());
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.status_info_fragment;
    }

    @Override public void onResume() {
        super.onResume();
        // 在线程中查询SD卡总容量
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // 定义一个SDCardBean类对象
                    SDCardBean bp = new SDCardBean();
                    // 设置
                    bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                    bp.setMsg_id(5);
                    bp.setType("total");
                    // 将json字符串转换为比特数组
                    String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());
                    Log.e("发送总容量收到-", sendStr);
                    byte[] recvBuf = new byte[2000000];
                    // 发送cmd命令
                    int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);
                    Log.e("收到sendCmd底层的长度-总容量", len + "");
                    String recvStr = new String(recvBuf, 0, len);
                    Log.e("收到sendCmd的总容量长度", recvStr.length() + "");
                    Log.e("收到sendCmd的总容量", recvStr);


                    JSONObject jsonObject = new JSONObject(recvStr);
                    int msg_id = jsonObject.getInt("msg_id");//回复的消息ID
                    if (msg_id == 5) {
                        int rval = jsonObject.getInt("rval");//小于0错误
                        if (rval == 0) {
                            long param = jsonObject.getLong("param");//SD卡总容量大小，单位KB
                            LoginSp.getInstance().saveObj("SDTotal", param);
                            Log.e("收到", "SDTotal的值");
                        } else {
                            Log.e("收到", "SDTotal的值错误");
                        }
                    } else {
                        Log.e("收到", "SD的解析错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void lazyLoad() {
        if (isInit) {
            findViewById(R.id.status_info_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            app_version_num = (TextView) findViewById(R.id.app_version_num);//app版本号
            /***
             * 获取android软件版本号
             */

            PackageInfo pi = null;
            try {
                pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String mVersionName = pi.versionName;  //版本名称
            int mVersionCode = pi.versionCode;//版本号
            // The version is shown as name.code; for example, versionName 1.2 with versionCode 7
            // displays 1.2.7.
            app_version_num.setText(mVersionName + "." + mVersionCode);


            nemo_firmware_num = (TextView) findViewById(R.id.nemo_firmware_num);//固件版本号
            video_firmware_num = (TextView) findViewById(R.id.video_firmware_num);//视频版本号
            tf_card_num = (TextView) findViewById(R.id.tf_card_num);//SD卡读取
            hum_num = (TextView) findViewById(R.id.hum_num);//湿度

            //进入首先先更新界面的数据
            onVideoAndPhotoSettingBean((VideoAndPhotoSettingBean) LoginSp.getInstance().getObj("AllSetting"));
            //更新SD卡的剩余空间和总空间
            onSDCardEvent();
            // Runs after the TextViews are found because it writes into nemo_firmware_num and
            // hum_num.
            onVersionHumidityBean();
        }
    }
}
