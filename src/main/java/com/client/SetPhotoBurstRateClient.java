/*
 * Sends one settings request with msg_id 2 and type "photo_burstRate" on a background thread,
 * carrying the caller's param. The factory copies ip, port and param and starts the thread. run()
 * builds the bootstrap and writes the JSON. SetAWBClient and SetPhotoSizeClient send the same bean
 * with other type values. closeMain() closes the channel held in the static field.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braladex.pojo.SetVideoResolutionBean;
import com.mellatra.NettyClientBootstrapSetPhotoBurstRate;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;

/**
 * 设置拍照连拍
 */

public class SetPhotoBurstRateClient extends Thread {

    private static NettyClientBootstrapSetPhotoBurstRate bootstrap;
    public String ip;
    public int port;
    private String param;



    /**
     * A static method named like the class, not a constructor. It returns once the thread starts.
     */
    public static void SetPhotoBurstRateClient(String ip, int port, String param) throws InterruptedException {

        SetPhotoBurstRateClient client = new SetPhotoBurstRateClient();
        client.ip = ip;
        client.port = port;
        client.param = param;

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
                    Log.e("收到SetVideoResolu关闭错误", "收到" + "SetVideoResolutionClient" + "关闭错误");
                }
            });
        }
    }

    @Override
    public void run() {
        // No Runnable was given, so Thread.run() does nothing.
        super.run();

        try {
            bootstrap = new NettyClientBootstrapSetPhotoBurstRate(port, ip);

            SetVideoResolutionBean bp = new SetVideoResolutionBean();

            bp.setMsg_id(2);
            // This token is read from "tokenNums". A missing or non-Integer value throws and is
            // caught below.
            int token = (int)LoginSp.getInstance().getObj("tokenNums");
            bp.setToken(token);
            bp.setParam(param);
            // The type value selects the setting, and param is passed on unchanged.
            bp.setType("photo_burstRate");

            Log.e("发送SetVideoReso-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));

        } catch (Exception e) {
            e.printStackTrace();
            // Failures are only logged.
            Log.e("收到错误StopVFClient", String.valueOf(e.getMessage()));
        }


    }

}
