/*
 * Asks the device to restore its factory settings. The static starter spawns a thread that holds
 * the address. run connects through the static bootstrap and writes a JSON bean with message id 2,
 * param "on", type "default_setting" and the token from AppActivity. closeMain closes the most
 * recently opened channel, or logs a string resource on the main thread when there is none. Errors
 * in run are only printed and logged.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braladex.pojo.DefaultParam;
import com.mellatra.NettyClientBootstrapDefaultSetting;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;

import org.cocos2dx.cpp.AppActivity;

public class DefaultSetting extends Thread{

    public String ip;

    public int port;

    private static NettyClientBootstrapDefaultSetting bootstrap;

    /**
     * 客户端
     * @param ip
     * @param port
     * @throws InterruptedException
     */
    public static void DefaultSetting(String ip, int port) throws InterruptedException {
        DefaultSetting client = new DefaultSetting();
        client.ip = ip;
        client.port = port;
        client.start();
    }

    /**
     * Reaches only the channel of the last run. If that run has not yet assigned the bootstrap, or
     * its channel is null, nothing is closed and the main-thread log entry is posted instead.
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
                    Log.e("收到DirClient关闭错误", SampleApplicationLike.getInstance().getResources().getString(R.string.dir_client));
                }
            });
        }
    }
    @Override
    public void run() {
        try {
            // Assigned before the bean is built, so closeMain can still close this connection if
            // building or sending the request throws afterwards.
            bootstrap = new NettyClientBootstrapDefaultSetting(port, ip);
            DefaultParam bp = new DefaultParam();
            int token = AppActivity.getToken();
            bp.setToken(token);
            bp.setMsg_id(2);//恢复默认的id
            bp.setParam("on");
            bp.setType("default_setting");

            Log.e("发送恢复出厂设置-收到-",new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("收到错误DirClient", String.valueOf(e.getMessage()));
        }
    }
}
