/*
 * Sends one request with msg_id 4 and param "C" on a background thread. The factory copies ip and
 * port into a new thread and starts it. run() builds the bootstrap and writes the JSON message
 * once. The bootstrap sits in a static field, which closeMain() uses to close the channel.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braladex.pojo.FormatBean;
import com.mellatra.NettyClientBootstrapFormat;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;

public class FormatClient  extends Thread   {

    public static boolean kg =true;
    private static NettyClientBootstrapFormat bootstrap;
    public String ip;
    public int port;



    /**
     * A static method named like the class, not a constructor. It returns once the thread starts,
     * before anything is sent.
     */
    public static void FormatClient(String ip,int port ) throws InterruptedException {

        FormatClient client = new FormatClient();
        client.ip = ip;
        client.port = port;

        client.start();
    }

    /**
     * Without a bootstrap or channel, it only posts a log line to the main looper.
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




    @Override
    public void run() {
        try {

            bootstrap = new NettyClientBootstrapFormat(port, ip);

            FormatBean bp = new FormatBean();
            // The token comes from the value stored under "tokenFile". A missing or non-Integer
            // value throws and lands in the catch.
            int token = (int) LoginSp.getInstance().getObj("tokenFile");
            bp.setToken(token);
            bp.setMsg_id(4);
            bp.setParam("C");
            Log.e("发送的FormatClient-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            // The JSON is built twice: once for the log and once for the write.
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));

        } catch (Exception e) {
            e.printStackTrace();
            // A failure is only logged, with no toast and no retry. String.valueOf turns a null
            // message into "null".
            Log.e("收到错误"+"FormatClient", String.valueOf(e.getMessage()));
        }
    }
}
