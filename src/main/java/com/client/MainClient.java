/*
 * Sends one start request with msg_id 257 on a background thread. The factory copies ip and port
 * and starts the thread. run() builds the bootstrap and writes the JSON. The bootstrap is held in
 * a static field, so closeMain() can close its channel from any thread.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.NettyClientBootstrap;
import com.mellatra.StartSessionBean;
import com.norvilor.GgoogleJson;

public class MainClient extends Thread   {

    private int num = 0;
    private static NettyClientBootstrap bootstrap;
    public String ip;
    public int port;
    public static boolean kg =true;

    /**
     * A static method named like the class, not a constructor. It returns before the request is
     * sent.
     */
    public static void MainClient(String ip,int port ) throws InterruptedException {

        MainClient client = new MainClient();
        client.ip = ip;
        client.port = port;

        client.start();
    }

    /**
     * When nothing has been built yet, it only posts a log line to the main looper.
     */
    public static void closeMain() throws InterruptedException {
        if (bootstrap!= null && bootstrap.socketChannel!= null) {
            bootstrap.socketChannel.close();
        }else{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("错误", "错误");
                }
            });

        }
    }


    public static void sentMain(String zh,String mgs) throws Exception {

    }


    @Override
    public void run() {
        try {

            bootstrap = new NettyClientBootstrap(port, ip);

            StartSessionBean bp = new StartSessionBean();
            // No stored token is read. This request always carries token 0.
            bp.setToken(0);
            bp.setMsg_id(257);
            Log.e("发送的stat_session-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            // The bean is serialized, encoded to UTF-8 and rebuilt as a String before being
            // written.
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));

        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into "null".
            Log.e("收到错误"+"Main", String.valueOf(e.getMessage()));
        }
    }
}
