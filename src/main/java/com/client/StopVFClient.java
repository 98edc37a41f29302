/*
 * Sends a single stop request to the device on a background thread. The static launcher starts a
 * new thread with the given address. Its run connects through a dedicated bootstrap and writes a
 * session bean as JSON, carrying message id 0x0104 and the token stored under "tokenFile". The
 * static bootstrap lets closeMain close that connection afterwards.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.NettyClientBootstrapStopVF;
import com.mellatra.StartSessionBean;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;

public class StopVFClient  extends Thread{
	private static NettyClientBootstrapStopVF bootstrap;
	public  String ip;
	public  int port;
    public static void StopVFClient(String ip,int port) throws InterruptedException {
		StopVFClient client = new StopVFClient();
		client.ip=ip;
		client.port=port;
		client.start();
    }
	public static void closeMain() throws InterruptedException {
		if (bootstrap != null && bootstrap.socketChannel != null) {
			bootstrap.socketChannel.close();
		} else {
			Handler mHandler;
			mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.e("收到StopVFClient关闭错误", "收到StopVFClient关闭错误");
				}
			});
		}
	}
	public void run() {
		super.run();
		try {

			bootstrap = new NettyClientBootstrapStopVF(port, ip);
			StartSessionBean bp=new StartSessionBean();
			bp.setMsg_id(0x0104);
			// Uses the "tokenFile" key, while the preview variant reads "tokenNum"; a non-Integer
			// value makes the cast throw, and the catch only logs it.
			bp.setToken((Integer)LoginSp.getInstance().getObj("tokenFile"));
			Log.e("发送StopVF-收到-",new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
			bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("收到错误StopVFClient", String.valueOf(e.getMessage()));

		}
	}
}
