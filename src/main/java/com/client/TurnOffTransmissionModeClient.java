/*
 * Sends a single request, message id 0x080E, on a background thread. The static launcher starts a
 * thread per call. Its run connects through a dedicated bootstrap and writes a session bean
 * carrying the "tokenFile" token. closeMain closes the last connection held in the static field;
 * with no connection, it posts a log line built from a string resource.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.NettyClientBootstrapTurnOffTransferMode;
import com.mellatra.StartSessionBean;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;

public class TurnOffTransmissionModeClient extends Thread {
    private static NettyClientBootstrapTurnOffTransferMode bootstrap;
    public String ip;
    public  int port;
    /**
     * 关闭传输模式
     */
    public static void TurnOffTransmissionModeClient(String ip, int port) throws InterruptedException {
        TurnOffTransmissionModeClient client=new TurnOffTransmissionModeClient();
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
                    // The message text is read from a resource through the application instance,
                    // so that instance must exist when the main looper runs this.
                    Log.e("收到DirClient关闭错误===>",SampleApplicationLike.getInstance().getResources().getString(R.string.dir_client));
                }
            });
        }
    }
    public void run() {
        // super.run() is not called here; for a thread built without a Runnable target it does
        // nothing, so leaving it out changes no behavior.
        try {
            bootstrap=new NettyClientBootstrapTurnOffTransferMode(port,ip);
            StartSessionBean data=new StartSessionBean();
            data.setToken((Integer) LoginSp.getInstance().getObj("tokenFile"));
            // Message id 0x080E, one below the 0x080F used by TurnOnTransferModeClient; the two
            // classes differ only in this id and their bootstrap.
            data.setMsg_id(0x080E);
            Log.e("发送关闭传输模式-收到-",new String(new GgoogleJson().ToJsonForGson(data).getBytes("UTF-8")));
            bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(data).getBytes("UTF-8")));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("收到错误关闭传输模式", String.valueOf(e.getMessage()));
        }
    }
}
