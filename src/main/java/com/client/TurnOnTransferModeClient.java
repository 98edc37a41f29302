/*
 * Sends a single request, message id 0x080F, to the device on a background thread. It mirrors
 * TurnOffTransmissionModeClient step for step. The static launcher starts a thread, run connects
 * through its own bootstrap, and a session bean with the "tokenFile" token is written as JSON.
 * closeMain closes the static connection or posts a resource-based log line when there is none.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.NettyClientBootstrapTurnOnTransferMode;
import com.mellatra.StartSessionBean;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;

public class TurnOnTransferModeClient extends Thread {
    private static NettyClientBootstrapTurnOnTransferMode bootstrap;
    public String ip;
    public  int port;
    /**
     * 开启传输模式
     */
    public static void TurnOnTransferModeClient(String ip, int port) throws InterruptedException {
        TurnOnTransferModeClient client=new TurnOnTransferModeClient();
        client.ip=ip;
        client.port=port;
        client.start();
    }
    public static void closeMain() throws InterruptedException {
        if(bootstrap!=null &&bootstrap.socketChannel!=null){
            bootstrap.socketChannel.close();
        }else{
            Handler mHandler;
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main thread, so the resource lookup happens there rather
                    // than on the caller's thread.
                    Log.e("收到DirClient关闭错误===>",SampleApplicationLike.getInstance().getResources().getString(R.string.dir_client));
                }
            });
        }
    }
    public void run() {
        try {
            bootstrap=new NettyClientBootstrapTurnOnTransferMode(port,ip);
            StartSessionBean data=new StartSessionBean();
            // A missing or non-Integer "tokenFile" entry makes this line throw; the exception goes
            // to the catch below, and nothing is written.
            data.setToken((Integer) LoginSp.getInstance().getObj("tokenFile"));
            data.setMsg_id(0x080F);
            Log.e("发送开启传输模式-收到-",new String(new GgoogleJson().ToJsonForGson(data).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(data).getBytes("UTF-8")));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("收到错误开启传输模式", String.valueOf(e.getMessage()));
        }
    }
}
