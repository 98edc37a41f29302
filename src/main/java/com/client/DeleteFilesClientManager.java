/*
 * Deletes one file on the device over a NettyClientBootstrapDeleteManager connection. The static
 * starter gives a new thread the address and file name. run connects, keeps the bootstrap
 * statically and, for a non-empty name, writes a JSON bean with message id 1281, the "tokenFile"
 * token and the path under "/tmp/SD0/AMBA/". closeMain closes the latest channel; without one, it
 * shows an error toast on the main thread.
 */
package com.client;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.DeleteBean;
import com.mellatra.NettyClientBootstrapDeleteManager;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.view.RxToast;

import java.io.UnsupportedEncodingException;
import java.util.List;

import pribebex.adapters.GridViewAdapter;

public class DeleteFilesClientManager extends Thread{

    public String ip;

    public int port;

    private static NettyClientBootstrapDeleteManager bootstrap;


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
    public static void DeleteFilesClientManager(String ip, int port, String item) throws InterruptedException {
        DeleteFilesClientManager client = new DeleteFilesClientManager();
        client.ip = ip;
        client.port = port;
        client.mItem = item;
        client.start();
    }

    /**
     * When no channel exists, the toast is posted to the main looper, because the caller may be on
     * any thread and the toast touches the UI.
     */
    public static void closeMain() throws InterruptedException{
        if (bootstrap != null && bootstrap.socketChannel != null) {
            bootstrap.socketChannel.close();
        }else {
            // 要让主线程执行
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RxToast.error(SampleApplicationLike.getInstance().getResources().getString(R.string.delete_files_client));
                }
            });
        }
    }
    @Override
    public void run() {
        super.run();
        try {
            bootstrap = new NettyClientBootstrapDeleteManager(port, ip);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A null or empty name ends run after the connection is made, so no delete command is
        // sent.
        if(mItem == null || "".equals(mItem)){
            return;
        }
        DeleteBean bp = new DeleteBean();

        // Uses the "tokenFile" entry, the key DirFileClient and FileListClientInnerFolder also
        // read, not the "tokenNum" key used by DeleteFilesClient.
        int deleteToken = (int) LoginSp.getInstance().getObj("tokenFile");

        bp.setToken(deleteToken);

        Log.e("收到-发送删除时的token值",""+deleteToken);

        bp.setMsg_id(1281);//刪除文件的命令id

        // Example: item "c.jpg" yields "/tmp/SD0/AMBA/c.jpg"; the same string is logged just
        // below.
        bp.setParam("/tmp/SD0/AMBA/"+mItem);

        Log.e("收到-发送删除时的Param值","/tmp/SD0/AMBA/"+mItem);

        try {
            Log.e("发送删除文件-收到-",new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
