/*
 * Runs a background thread that connects through a Netty bootstrap to the given host and port,
 * then scans the directory list stored under "dirs" in LoginSp in reverse order, along with each
 * directory's file list. For every ".MP4" file whose eight-character stem ends in "AB", it sends
 * one JSON request with msg_id 1025, type "idr" and the file's camera path, then waits a second
 * before the next. Each match also updates the last stem and a running count in LoginSp and posts
 * a MessageEvent. The bootstrap is held in a static field, so closeMain closes the channel of
 * whichever run assigned it last.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braladex.pojo.DirBean;
import com.braladex.pojo.FilesBean;
import com.braladex.pojo.MessageEvent;
import com.mellatra.NettyClientBootstrapVideosStepTwo;
import com.mellatra.ThumbBase;
import com.message.TransDataDecode;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class VideoThumbStepTwoClient extends  Thread {

    /**
     * Shared by every instance; each run replaces it, and closeMain only reaches the most recent
     * one.
     */
    private static NettyClientBootstrapVideosStepTwo bootstrap;
    public String ip;
    public int port;


    /**
     * Per-thread count of matched files, starting at 0 for each new thread, so "ABvideosTimes"
     * reflects only the current scan.
     */
    private int abVideoCount=0;

    /**
     * Sets ip and port before start(), so run() sees them, and returns as soon as the thread is
     * started.
     */
    public static void VideoThumbStepTwoClient(String ip, int port) throws InterruptedException{
        VideoThumbStepTwoClient videoThumbStepTwoClient = new VideoThumbStepTwoClient();
        videoThumbStepTwoClient.ip = ip;
        videoThumbStepTwoClient.port = port;
        videoThumbStepTwoClient.start();
    }

    /**
     * With no bootstrap or channel yet, nothing is closed and only an error line is logged on the
     * main looper.
     */
    public static void closeMain() throws InterruptedException {
        if (null != bootstrap && null != bootstrap.socketChannel) {
            bootstrap.socketChannel.close();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到VideoStepTwoClient错误", SampleApplicationLike.getInstance().getResources().getString(R.string.video_thumb_step_two_client));
                }
            });
        }
    }

    @Override
    public void run() {
        super.run();

        try {
            bootstrap = new NettyClientBootstrapVideosStepTwo(port, ip);

            // A missing "dirs" entry makes this throw, and the catch below shows the error toast;
            // reversing makes the last stored directory the first scanned.
            ArrayList<DirBean> mlist = (ArrayList<DirBean>) LoginSp.getInstance().getObj("dirs");
            Collections.reverse(mlist);

            for(int i=0;i<mlist.size();i++){
                String name=mlist.get(i).getDirName();//文件夹名
                // Each directory name doubles as the LoginSp key for its file list; a missing or
                // empty list skips the directory.
                ArrayList<FilesBean> files=(ArrayList<FilesBean>) LoginSp.getInstance().getObj(name);//得到每个文件夹下的文件
                //得到视频文件夹的名字//循环遍历
                if(files!=null && files.size()>0) {
                    for (int k = 0; k <files.size(); k++) {
                        String filesName=files.get(k).getFilesName();
                        // The suffix check is case-sensitive, so ".mp4" files are not matched.
                        if (filesName.endsWith(".MP4") && filesName.length() >= 8) {
                            // Keeps the first eight characters, e.g. "12345678.MP4" becomes
                            // "12345678". A shorter name is skipped.
                            filesName = filesName.substring(0, 8);//视频名
                            // The test runs on the stem, e.g. "123456AB.MP4" gives "123456AB",
                            // which matches, while "12345678.MP4" does not.
                            if (filesName.endsWith("AB")) {
                                Log.e("收到","视频名"+filesName);

                                // Overwritten on every match, so it ends up holding the last
                                // matched stem.
                                LoginSp.getInstance().saveObj("newFilesName",filesName);
                                //得到AB正文本视频数量
                                abVideoCount++;
                                LoginSp.getInstance().saveObj("ABvideosTimes",abVideoCount);
                                Log.e("收到AB视频数---->",abVideoCount+"");

                                // The path uses the full file name rather than the stem, e.g.
                                // directory "D1" and "123456AB.MP4" give the param
                                // "/tmp/SD0/AMBA/D1/123456AB.MP4".
                                String path=name+"/"+files.get(k).getFilesName();
                                ThumbBase bp = new ThumbBase();
                                // The token is read from "tokenNum" again for each request, not
                                // once per scan.
                                bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                bp.setMsg_id(1025);
                                bp.setType("idr");
                                bp.setParam("/tmp/SD0/AMBA/"+path);
                                Log.e("发送获取视频缩略图第2步-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
                                // If the channel was never opened, this throws and the catch ends
                                // the whole scan.
                                bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
                                TransDataDecode.num=0;
                                // Requests go out one per second on this thread, so three matching
                                // videos take at least three seconds.
                                Thread.sleep(1000);
                                // Posted after every request, not once at the end of the scan.
                                EventBus.getDefault().post(new MessageEvent());

                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Any failure, including an interrupt during the sleep, ends the scan; the error
            // toast is posted to the main looper.
            e.printStackTrace();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    RxToast.error(SampleApplicationLike.getInstance().getResources().getString(R.string.fileList_client));
                }
            });
        }
    }


}
