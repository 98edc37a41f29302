/*
 * Sends one video-stamp setting to the device on its own thread. It follows the same path as the
 * resolution sender: the static launcher fills a new thread, and run connects through a dedicated
 * bootstrap, fills the shared bean type with message id 2 and the "tokenNums" token, and writes it
 * as JSON. The connection is kept in a static field so closeMain can shut it later.
 */
package com.client;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braladex.pojo.SetVideoResolutionBean;
import com.mellatra.NettyClientBootstrapSetVideoStamp;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;

public class SetVideoStampClient extends Thread {


	private static NettyClientBootstrapSetVideoStamp bootstrap;
	public String ip;
	public int port;
	private String param;

	public static void SetVideoStampClient(String ip, int port, String param) throws InterruptedException {
		SetVideoStampClient client = new SetVideoStampClient();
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
			bootstrap = new NettyClientBootstrapSetVideoStamp(port, ip);
			// Reuses the resolution bean; only the type string set below tells this message apart
			// from the resolution and timelapse ones.
			SetVideoResolutionBean bp = new SetVideoResolutionBean();
			bp.setMsg_id(2);
			bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNums"));
			bp.setParam(param);
			bp.setType("video_stamp");
			Log.e("发送SetVideoReso-收到-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
			// The JSON is built a second time for the write, so the logged text and the sent text
			// match only while the bean is unchanged between the two calls.
			bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("收到错误StopVFClient", String.valueOf(e.getMessage()));

		}
	}
}
