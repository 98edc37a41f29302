/*
 * Requests the file list of every folder stored earlier under "dirs". run connects through the
 * static NettyClientBootstrapFiles and saves the folder count as "dirsTimes". For each folder it
 * writes message id 1282 with the "tokenNum" token and the path "/tmp/SD0/AMBA/<name>/", waiting
 * one second between requests. The folder list must be saved before this thread starts. Any
 * exception stops the remaining requests and shows an error toast on the main thread.
 */
package com.client;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braladex.pojo.DirBean;
import com.mellatra.BaseParam;
import com.mellatra.NettyClientBootstrapFiles;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;

/**
 * 思路是先通过socket拿到文件夹的数目，在根据文件夹名字再次拿到数据
 */
public class FileListClient extends Thread{

    public String ip;

    public int port;

    private static NettyClientBootstrapFiles bootstrap;


    /**
     * 连接socket client
     * @param ip
     * @param port
     * @throws InterruptedException
     */
    public static void FileListClient(String ip, int port) throws InterruptedException {
        FileListClient client = new FileListClient();
        client.ip = ip;
        client.port = port;
        client.start();
    }

    /**
     * Closes the channel kept by the latest run; if none is open, it logs a string resource from
     * the main looper instead.
     */
    public static void closeMain() throws InterruptedException{
        if (bootstrap != null && bootstrap.socketChannel != null) {
            bootstrap.socketChannel.close();
        }else {
            // 要让主线程执行
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到FileListClient错误", SampleApplicationLike.getInstance().getResources().getString(R.string.fileList_client));
                }
            });
        }
    }

    private static String getLocalIpAddress(Activity context) {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = String.format("%d.%d.%d.%d",
                (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
        return ip;
    }
    @Override
    public void run() {
        super.run();
        try {
            bootstrap = new NettyClientBootstrapFiles(port, ip);
            /**
             *是说先把文件夹数目拿到，才牵扯到下面的代码。
             */
            ArrayList<DirBean> mlist = (ArrayList<DirBean>) LoginSp.getInstance().getObj("dirs");
            Log.e("收到文件夹的数目", mlist.size() + "");
            // The folder count is stored before any request is written.
            LoginSp.getInstance().saveObj("dirsTimes", mlist.size());
            for (int i = 0; i < mlist.size(); i++) {
                BaseParam bp = new BaseParam();
                // The token is read again on each pass, so a value saved during a one-second pause
                // is used by the next request.
                int token = (int) LoginSp.getInstance().getObj("tokenNum");

                bp.setToken(token);

                bp.setMsg_id(1282);//文件列表

                String dirname = mlist.get(i).getDirName();

                // Example: a folder named "d" gives "/tmp/SD0/AMBA/d/"; the trailing slash marks
                // the path as a folder.
                bp.setParam("/tmp/SD0/AMBA/"+dirname+"/");

                Log.e("发送获取文件列表-收到-",new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
                bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
                // The pause spaces the requests on the shared channel, so N folders take about N
                // seconds. An interrupt jumps to the catch and skips the rest.
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            // A missing listing, token or address, or no connection, ends the loop; the error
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
