/*
 * Sends the same stop message, id 0x0104, but over the preview bootstrap and with the token stored
 * under "tokenNum". The static launcher starts one thread per call. Its run connects, then writes
 * the session bean as JSON. The last bootstrap is kept statically so closeMain can close its
 * channel, or post a log line if there is none.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mellatra.NettyClientBootstrapStopVFPreview;
import com.mellatra.StartSessionBean;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;

public class StopVFClientPreview extends Thread {
	private static NettyClientBootstrapStopVFPreview bootstrap;
	public String ip;
	public int port;

	public static void StopVFClientPreview(String ip, int port) throws InterruptedException {
		StopVFClientPreview client = new StopVFClientPreview();
		client.ip = ip;
		client.port = port;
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

			bootstrap = new NettyClientBootstrapStopVFPreview(port, ip);
			StartSessionBean bp = new StartSessionBean();
			bp.setMsg_id(0x0104);
			// This key differs from the one StopVFClient reads; the server gets whichever Integer
			// was saved under "tokenNum".
			bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
			Log.e("发送StopVF-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
			bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("收到错误StopVFClient", String.valueOf(e.getMessage()));

		}
	}
}
