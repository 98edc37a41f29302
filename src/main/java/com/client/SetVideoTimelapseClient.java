/*
 * Sends one video-timelapse setting to the device on a background thread. The static launcher
 * hands ip, port and param to a new thread. Its run connects through its own bootstrap, fills the
 * shared settings bean with message id 2, the "tokenNums" token and type "video_timelapse", and
 * writes the JSON. A static field keeps the last bootstrap for closeMain.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braladex.pojo.SetVideoResolutionBean;
import com.mellatra.NettyClientBootstrapSetVideoTimelapse;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;

public class SetVideoTimelapseClient extends Thread {


	private static NettyClientBootstrapSetVideoTimelapse bootstrap;
	public String ip;
	public int port;
	private String param;

	public static void SetVideoTimelapseClient(String ip, int port, String param) throws InterruptedException {
		SetVideoTimelapseClient client = new SetVideoTimelapseClient();
		client.ip = ip;
		client.port = port;
		client.param = param;
		client.start();
	}

	public static void closeMain() throws InterruptedException {
		// If run has not yet assigned the bootstrap, or its channel is null, nothing is closed and
		// only a log line is posted to the main looper.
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
			bootstrap = new NettyClientBootstrapSetVideoTimelapse(port, ip);
			SetVideoResolutionBean bp = new SetVideoResolutionBean();
			bp.setMsg_id(2);
			bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNums"));
			bp.setParam(param);
			bp.setType("video_timelapse");
			Log.e("发送SetVideoReso-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
			// If the bootstrap left socketChannel null, this line throws NullPointerException,
			// which the catch below logs.
			bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("收到错误StopVFClient", String.valueOf(e.getMessage()));

		}
	}
}
