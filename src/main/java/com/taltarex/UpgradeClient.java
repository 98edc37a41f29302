/*
 * Uploads a firmware image over TCP through AndroidAsync's default AsyncServer, starting as soon
 * as the object is constructed. The connect callback posts SixtyPercentEvent and passes the socket
 * to handleConnectCompleted. That method picks a bundled asset by the version's suffix, writes it
 * whole, closes the socket once the write finishes, and registers logging callbacks. It then posts
 * EightyPercentEvent and, 30 s later on its own thread, runs UdpClientAgain against
 * GlobalConstants.CAMERA_IP and PORT2.
 */
package com.taltarex;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.base.GlobalConstants;
import com.braladex.pojo.EightyPercentEvent;
import com.braladex.pojo.SixtyPercentEvent;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.norvilor.AssetsUtils;
import com.vondear.rxtools.RxLogTool;

import java.net.InetSocketAddress;

import org.greenrobot.eventbus.EventBus;

/**
 * 固件升级客户端
 */

public class UpgradeClient {

    private String host;
    private int port;
    private int i = 0;
    private Context mContext;
    private Handler handler;
    private String version;

    public UpgradeClient(String host, int port, Context context, String version) {
        this.host = host;
        this.port = port;
        mContext = context;
        this.version = version;
        // There is no separate start method: building an UpgradeClient is what opens the
        // connection.
        setup();
    }

    private void setup() {


        AsyncServer.getDefault().connectSocket(new InetSocketAddress(host, port), new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, @NonNull AsyncSocket socket) {
                // This is posted before the error check, so it goes out even when the connect
                // failed.
                EventBus.getDefault().post(new SixtyPercentEvent());
                handleConnectCompleted(ex, socket);
            }
        });
    }

    /**
     * After a connect error it only logs and stops: there is no socket to go on with.
     */
    private void handleConnectCompleted(@Nullable Exception ex, @NonNull AsyncSocket socket) {
        if (ex != null) {
            RxLogTool.e("出错了handleConnectCompleted" + ex.getMessage());
            return;
        }
        byte[] file = null;
        // Only the ending is compared, so "2.1.5" ends with "1.5" and selects qsxfive.bin; a null
        // version throws here.
        if (version.endsWith("1.3")){
            file = AssetsUtils.getBytesFromAssert(mContext, "qsxthree.bin");
            RxLogTool.e("选择的是1.3文件长度" + (file.length));
        }else if (version.endsWith("1.5")){
            file = AssetsUtils.getBytesFromAssert(mContext, "qsxfive.bin");
            RxLogTool.e("选择的是1.5文件长度" + (file.length));
        }else if (version.endsWith("1.6")){
            file = AssetsUtils.getBytesFromAssert(mContext, "qsxsix.bin");
            RxLogTool.e("选择的是1.6文件长度" + (file.length));
        }else {
            // An unmatched version leaves file null, so nothing is written and this code doesn't
            // close the socket. The progress event and the UdpClientAgain thread below still
            // happen.
            RxLogTool.e("还未定义版本");
        }



        if (file!=null){
            // writeAll returns at once; the callback reports the end of the write and any error,
            // and the socket is closed then.
            Util.writeAll(socket, file, new CompletedCallback() {
                @Override
                public void onCompleted(@Nullable Exception ex) {
                    if (ex != null) {
                        RxLogTool.e("写入完成" + ex.getMessage());
                    }
                    RxLogTool.e("Util.writeAll");
                    socket.close();
                }

            });
        }



        // Incoming bytes are decoded with the platform's default charset and are only logged.
        socket.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter emitter, @NonNull ByteBufferList bb) {
                RxLogTool.e("onDataAvailable");
                Log.e("收到", "收到的===>" + new String(bb.getAllByteArray()));

            }
        });
        socket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(@Nullable Exception ex) {
                if (ex != null) {
                    RxLogTool.e("关闭完成" + ex.getMessage());
                }
                RxLogTool.e("setClosedCallback");
            }
        });
        socket.setEndCallback(new CompletedCallback() {
            @Override
            public void onCompleted(@Nullable Exception ex) {
                if (ex != null) {
                    Log.e("收到结束完成的ex不为空",String.valueOf(ex.getMessage()));
                }
                RxLogTool.e("setEndCallback");
            }
        });

        // This is posted right after the write is started, before its callback reports completion,
        // and also when no file was chosen.
        EventBus.getDefault().post(new EightyPercentEvent());
        // The 30 s wait and UdpClientAgain run on their own thread, so neither holds this
        // callback's thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    new UdpClientAgain(GlobalConstants.CAMERA_IP, GlobalConstants.PORT2, mContext).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }
}
