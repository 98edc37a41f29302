/*
 * Asks the device for free SD card space. A background thread builds the bootstrap, marks its
 * channel with the SD_FREE attribute and writes one msg_id 5 request of type "free". The factory
 * copies ip and port and starts the thread. closeMain() closes the channel held in the static
 * field.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braladex.pojo.SDCardBean;
import com.mellatra.NettyClientBootstrapSDFree;
import com.mellatra.NettyClientHandler;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;

/**
 * 获取SD卡剩余容量
 */

public class SDFreeClient extends Thread {

    private static NettyClientBootstrapSDFree bootstrap;
    public String ip;
    public int port;



    /**
     * A static method named like the class, not a constructor. It returns once the thread starts.
     */
    public static void SDFreeClient(String ip,int port) throws InterruptedException {

        SDFreeClient client = new SDFreeClient();
        client.ip = ip;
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
                    Log.e("收到AllSettingClient关闭错误", SampleApplicationLike.getInstance().getResources().getString(R.string.dir_client));
                }
            });
        }
    }

    @Override
    public void run() {
        try {

            // SDTotalClient sends the same msg_id 5 request. The two differ in type, in the
            // bootstrap class used and in the SD_FREE mark on this channel.
            bootstrap = new NettyClientBootstrapSDFree(port, ip);
            // The mark is set before the request is written, so it is already on the channel when
            // any reply on it is handled.
            bootstrap.socketChannel.attr(NettyClientHandler.SD_FREE).set(true);

            SDCardBean bp = new SDCardBean();
            // A missing or non-Integer "tokenFile" value throws here. Then the request is not
            // sent.
            int token = (int) LoginSp.getInstance().getObj("tokenFile");
            bp.setToken(token);
            bp.setMsg_id(5);
            bp.setType("free");

            Log.e("发送获取剩余容量-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));

        } catch (Exception e) {
            e.printStackTrace();
            // Failures are only logged.
            Log.e("收到错误所有设置", String.valueOf(e.getMessage()));
        }
    }
}
