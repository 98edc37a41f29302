/*
 * Sends one request for all device settings from a background thread. The static starter builds
 * the thread with the target address. run then opens a connection through the shared static
 * bootstrap, reads the stored "tokenNums" value and writes the bean as JSON with message id 3. A
 * failure to connect, read the token or write is only printed and logged.
 */
package com.client;

import android.util.Log;

import com.braladex.pojo.AllSettingBean;
import com.mellatra.NettyClientBootstrapAllSetting;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;

public class AllSettingClient extends Thread{

    public String ip;

    public int port;

    /**
     * Static, so each started client replaces the bootstrap held by the class, and only the latest
     * connection stays reachable.
     */
    private static NettyClientBootstrapAllSetting bootstrap;

    /**
     *  所有的设置client
     * @param ip
     * @param port
     * @throws InterruptedException
     */
    public static void AllSettingClient(String ip, int port) throws InterruptedException {
        AllSettingClient client = new AllSettingClient();
        client.ip = ip;
        client.port = port;
        client.start();
    }

    @Override
    public void run() {
        try {
            bootstrap = new NettyClientBootstrapAllSetting(port, ip);
            AllSettingBean bp = new AllSettingBean();
            int token = (int) LoginSp.getInstance().getObj("tokenNums");
            bp.setToken(token);
            bp.setMsg_id(3);
            Log.e("发送获取所有设置-收到-",new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("收到错误所有设置", String.valueOf(e.getMessage()));
        }
    }
}
