/*
 * Asks the device for the video file count over TCP on a background thread. The static launcher
 * starts a thread with ip and port. The run method connects through its bootstrap, builds a
 * request with message id 0x0006, the "tokenNum" token and type "video", logs it, and writes it
 * only if a channel exists. Otherwise it shows an error toast on the main thread.
 */
package com.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.braladex.pojo.FileNumVideoBean;
import com.mellatra.NettyClientBootstrapVideosNum;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SampleApplicationLike;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.view.RxToast;

import java.io.UnsupportedEncodingException;

public class VideFileNumClient extends Thread{
	private static NettyClientBootstrapVideosNum bootstrap;
	public String ip;
	public int port;
	@NonNull
	private String ips="";
	private Context mActivity;
	public static void VideFileNumClient(String ip,int port) throws InterruptedException{
		VideFileNumClient client=new VideFileNumClient();
		client.ip=ip;
		client.port=port;
		client.start();
	}
	//关闭连接
	public static void closeMain() throws InterruptedException {
		if(bootstrap!=null &&bootstrap.socketChannel!=null){
			bootstrap.socketChannel.close();
		}else{
			Handler mHandler;
			mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.e("收到VideoThumbClient错误",SampleApplicationLike.getInstance().getResources().getString(R.string.video_thumb_Client));
				}
			});
		}
	}

	@Override
	public void run() {
		super.run();
		try {
			// Only InterruptedException is caught here; after it, run still builds the request and
			// relies on the null check below to avoid a failed write.
			bootstrap=new NettyClientBootstrapVideosNum(port,ip);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		FileNumVideoBean bp = new FileNumVideoBean();
		bp.setMsg_id(0x0006);
		// This cast sits outside any try, so a missing or non-Integer token ends the thread with
		// an uncaught exception before anything is sent.
		bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
		bp.setType("video");
		try {
			Log.e("发送视频文件-收到NUM-", new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
			// Guards the write against a constructor that left no channel; on that path the user
			// sees a toast instead of a crash.
			if (bootstrap != null && bootstrap.socketChannel != null) {
				bootstrap.socketChannel.writeAndFlush(new String(new GgoogleJson().ToJsonForGson(bp).getBytes("UTF-8")));
			}else{
				Handler mHandler;
				mHandler = new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Toasts need the main thread, which is why this is posted through a
						// main-looper Handler rather than called here.
						RxToast.error(SampleApplicationLike.getInstance().getResources().getString(R.string.fileList_client));

					}
				});
			}
		} catch (UnsupportedEncodingException e) {
			// Only reached if UTF-8 were unsupported; nothing is sent then.
			e.printStackTrace();
		}

	}
}
