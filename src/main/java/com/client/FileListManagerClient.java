/*
 * Runs a background thread that requests the file listing of each named folder on the device. It
 * sends one JSON request per folder over a Netty channel, one second apart. The factory copies its
 * arguments and starts the thread. run() builds the bootstrap, stores the folder count, then
 * writes the requests. closeMain() closes the channel of the most recently built bootstrap.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.BaseParam;
import com.mellatra.NettyClientBootstrapFilesManager;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;

import java.util.List;

/**
 * 获取文件管理器列表
 */

public class FileListManagerClient extends Thread {

    private static NettyClientBootstrapFilesManager bootstrap;
    public String ip;
    public int port;
    private List<String> folderName;



    /**
     * A static method with the class name, not a constructor. It returns once the thread starts.
     */
    public static void FileListManagerClient(String ip,int port, List<String> folderName) throws InterruptedException {

        FileListManagerClient client = new FileListManagerClient();
        client.ip = ip;
        client.folderName = folderName;
        client.port = port;

        client.start();
    }

    /**
     * When no bootstrap or channel exists, it only posts a log line to the main looper.
     */
    public static void closeMain() throws InterruptedException {
        if (bootstrap!= null && bootstrap.socketChannel!= null) {
            bootstrap.socketChannel.close();
        }else{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到FileListClient错误", SampleApplicationLike.getInstance().getResources().getString(R.string.fileList_client));
                }
            });
        }
    }

    @Override
    public void run() {
        // No Runnable was given, so Thread.run() does nothing.
        super.run();

        try {

            bootstrap = new NettyClientBootstrapFilesManager(port, ip, folderName);
            // A null list throws here. The catch only prints the trace, so nothing is sent and no
            // count is saved.
            Log.e("收到文件管理文件夹的数目", folderName.size()+"");
            // The folder count is stored before any request goes out.
            LoginSp.getInstance().saveObj("folderName", folderName.size());
            for (int i = 0 ; i < folderName.size(); i++){
                BaseParam bp = new BaseParam();
                // The token is read on every pass. A missing or non-Integer value stops the loop,
                // and later folders are not requested.
                int token = (int) LoginSp.getInstance().getObj("tokenFile");
                bp.setToken(token);
                bp.setMsg_id(1282);

                String dirName = folderName.get(i);
                // For folder "DCIM" the path is "/tmp/SD0/AMBA/DCIM/", with a trailing slash.
                bp.setParam("/tmp/SD0/AMBA/"+dirName+"/");
                Log.e("发送文件管理文件列表-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
                bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
                // With five folders the loop takes about five seconds.
                Thread.sleep(1000);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
