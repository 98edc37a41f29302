/*
 * Deletes one file on the device over a NettyClientBootstrapDeleteAA connection. The static
 * starter passes the address and file name to a new thread. run connects, stores the bootstrap
 * statically and, when the name is non-empty, writes a JSON bean with message id 1281, the
 * "tokenNum" token and the path "/tmp/SD0/AMBA/" plus the name. closeMain closes the last channel
 * or, lacking one, posts an empty task to the main thread.
 */
package com.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.DeleteBean;
import com.mellatra.NettyClientBootstrapDeleteAA;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;

import java.util.List;

import pribebex.adapters.GridViewAdapter;

public class DeleteFilesClientAA extends Thread{

    public String ip;

    public int port;

    private static NettyClientBootstrapDeleteAA bootstrap;

    private Activity mActivity;

    private GridViewAdapter mGridViewAdapter;

    private List<String> mImages;
    private int position;
    private String mItem = "";

    /**
     * 刪除文件的client
     * @param ip
     * @param port
     * @throws InterruptedException
     */
    public static void DeleteFilesClientAA(String ip, int port, String item) throws InterruptedException {
        DeleteFilesClientAA client = new DeleteFilesClientAA();
        client.ip = ip;
        client.port = port;
        client.mItem = item;
        client.start();
    }

    /**
     * Closes only the channel stored by the most recent run; earlier connections are no longer
     * referenced here.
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
                }
            });
        }
    }
    @Override
    public void run() {
        super.run();
        try {
            bootstrap = new NettyClientBootstrapDeleteAA(port, ip);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A null or empty item stops here, after connecting but before any command is built.
        if(mItem == null || "".equals(mItem)){
            return;
        }
        DeleteBean bp = new DeleteBean();

        int deleteToken = (int) LoginSp.getInstance().getObj("tokenNum");

        bp.setToken(deleteToken);

        Log.e("收到-发送删除时的token值",""+deleteToken);

        bp.setMsg_id(1281);//刪除文件的命令id

        // Example: item "b.mp4" becomes "/tmp/SD0/AMBA/b.mp4".
        bp.setParam("/tmp/SD0/AMBA/"+mItem);

        Log.e("收到-发送删除时的Param值","/tmp/SD0/AMBA/"+mItem);

        // This catch takes any Exception, so a runtime error while serializing or writing, such as
        // a null bootstrap after an interrupted connect, is printed instead of escaping run.
        try {
            Log.e("发送删除文件-收到-",new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
