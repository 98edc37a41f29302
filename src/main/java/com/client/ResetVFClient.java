/*
 * Sends one request with msg_id 259 on a background thread, using the token stored under
 * "tokenFile". The factory copies ip and port and starts the thread. run() builds the bootstrap,
 * fills a StartSessionBean and writes it as JSON. ResetVFClientPreview sends the same msg_id but
 * reads "tokenNum" and uses its own bootstrap class.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.NettyClientBootstrapResetVF;
import com.mellatra.StartSessionBean;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;

public class ResetVFClient extends Thread   {

    public static boolean kg =true;
    private static NettyClientBootstrapResetVF bootstrap;
    public String ip;
    public int port;



    /**
     * A static method named like the class, not a constructor. It returns once the thread starts.
     */
    public static void ResetVFClient(String ip,int port ) throws InterruptedException {

        ResetVFClient client = new ResetVFClient();
        client.ip = ip;
        client.port = port;

        client.start();
    }

    /**
     * Closes the last built channel. If none exists, it only posts a log line to the main looper.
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


    public static void sentMain(String zh, String mgs) throws Exception {

    }


    @Override
    public void run() {
        try {

            bootstrap = new NettyClientBootstrapResetVF(port, ip);

            StartSessionBean bp = new StartSessionBean();
            // A missing or non-Integer value throws here and is logged by the catch.
            int token = (int) LoginSp.getInstance().getObj("tokenFile");
            bp.setToken(token);
            bp.setMsg_id(259);
            Log.e("发送的reset_VF-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));

        } catch (Exception e) {
            e.printStackTrace();
            // Failures are only logged, and nothing is shown to the user.
            Log.e("收到错误Main", String.valueOf(e.getMessage()));
        }
    }
}
