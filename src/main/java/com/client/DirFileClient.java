/*
 * Requests the listing of "/tmp/SD0/AMBA/" over a NettyClientBootstrapFileManager connection. The
 * static starter launches a thread holding the address. run connects, reads the "tokenFile" token
 * and writes a JSON bean with message id 1282. closeMain closes the most recent channel, or posts
 * a log entry to the main looper when none is open. Any exception in run is printed and logged.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.BaseParam;
import com.mellatra.NettyClientBootstrapFileManager;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;

public class DirFileClient extends Thread{

    public String ip;

    public int port;

    private static NettyClientBootstrapFileManager bootstrap;


    /**
     * 客户端
     * @param ip
     * @param port
     * @throws InterruptedException
     */
    public static void DirFileClient(String ip, int port) throws InterruptedException {
        DirFileClient client = new DirFileClient();
        client.ip = ip;
        client.port = port;
        client.start();
    }



    /**
     * Only the static bootstrap from the last run is closed; with a null bootstrap or channel, the
     * else branch just logs on the main thread.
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
                    Log.e("收到DirClient关闭错误===>", SampleApplicationLike.getInstance().getResources().getString(R.string.dir_client));
                }
            });
        }
    }



    @Override
    public void run() {
        try {
            bootstrap = new NettyClientBootstrapFileManager(port, ip);

            BaseParam bp = new BaseParam();

            // Reads "tokenFile", not the "tokenNum" key that DirClient uses for the same listing
            // request.
            int token = (int) LoginSp.getInstance().getObj("tokenFile");

            bp.setToken(token);

            bp.setMsg_id(1282);//被查询的id

            bp.setParam("/tmp/SD0/AMBA/");

            Log.e("发送获取文件夹-收到-",new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("收到错误DirClient", String.valueOf(e.getMessage()));
        }

    }
}
