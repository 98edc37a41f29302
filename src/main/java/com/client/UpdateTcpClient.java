/*
 * Opens a TCP connection through a dedicated bootstrap and sends nothing itself. If opening fails,
 * it shows a confirmation dialog on the Activity's UI thread, and confirming it finishes that
 * Activity. The launcher takes the Context that the failure path uses. The bootstrap is kept
 * statically so closeMain can close the connection later.
 */
package com.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.mellatra.NettyClientBootstrapUpdatTcp;
import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.dialog.RxDialogSure;

public class UpdateTcpClient extends Thread {
	private static NettyClientBootstrapUpdatTcp bootstrap;
	public String ip;//ip地址
	public int port;//端口号
	private int num=0;
	private Context mContext;
	public static boolean kg=true;
	/**
	 * 建立连接，失败时提示并关闭页面
	 */
	public static void UpdateTcpClient(String ip, int port,Context mContext) throws InterruptedException {
		UpdateTcpClient client=new UpdateTcpClient();
		client.ip=ip;
		client.port=port;
		// Must be an Activity: the failure path casts it to Activity for runOnUiThread,
		// isFinishing and finish.
		client.mContext=mContext;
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
					Log.e("错误","错误");
				}
			});
		}
	}
	public void run() {
		try {
			// Connecting is all run does; any exception from the constructor leads to the dialog
			// below instead of a retry.
			bootstrap=new NettyClientBootstrapUpdatTcp(port,ip);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("收到错误Main=========>", String.valueOf(e.getMessage()));
			((Activity) mContext).runOnUiThread(new Runnable() {public void run() {
				RxDialogSure rxDialogSure = new RxDialogSure(mContext);
				rxDialogSure.getLogoView().setVisibility(View.GONE);
				rxDialogSure.getTitleView().setVisibility(View.GONE);
				rxDialogSure.getContentView().setText(mContext.getResources().getString(R.string.duan_dian));
				rxDialogSure.getSureView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rxDialogSure.cancel();
						((Activity) mContext).finish();
					}
				});
				// Skips showing the dialog when the Activity is already closing, where showing a
				// window on it would fail.
				if (!((Activity) mContext).isFinishing()) {
					rxDialogSure.show();
				}
			}});
		}
	}
}
