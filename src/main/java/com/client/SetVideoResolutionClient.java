/*
 * Sends one video-resolution setting to the device over TCP on a background thread. The static
 * launcher copies ip, port and param into a new thread and starts it. The run method opens the
 * connection through the bootstrap, builds a bean with the type "video_resolution", and writes it
 * as JSON. The bootstrap sits in a static field, so closeMain can close the latest connection from
 * any thread.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braladex.pojo.SetVideoResolutionBean;
import com.mellatra.NettyClientBootstrapSetVideoResolution;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;

public class SetVideoResolutionClient extends Thread {


	/**
	 * Static, so every instance shares it and each run replaces it; closeMain only reaches the
	 * connection opened most recently.
	 */
	private static NettyClientBootstrapSetVideoResolution bootstrap;
	public String ip;
	public int port;
	private String param;

	/**
	 * A static method with the class's name, not a constructor: each call starts its own thread
	 * and returns at once without waiting for the send.
	 */
	public static void SetVideoResolutionClient(String ip, int port, String param) throws InterruptedException {
		SetVideoResolutionClient client = new SetVideoResolutionClient();
		client.ip = ip;
		client.port = port;
		client.param = param;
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
					Log.e("收到SetVideoResolu关闭错误", "收到SetVideoResolutionClient关闭错误");
				}
			});
		}
	}

	public void run() {
		super.run();
		try {
			bootstrap = new NettyClientBootstrapSetVideoResolution(port, ip);
			SetVideoResolutionBean bp = new SetVideoResolutionBean();
			bp.setMsg_id(2);
			// The Integer cast throws if another type is stored under "tokenNums"; the catch below
			// only logs it, and nothing is sent.
			bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNums"));
			bp.setParam(param);
			bp.setType("video_resolution");
			Log.e("发送SetVideoReso-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
			bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("收到错误StopVFClient", String.valueOf(e.getMessage()));

		}
	}
}
