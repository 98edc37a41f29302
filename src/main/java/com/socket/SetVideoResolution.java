/*
 * Sends one JSON request that sets the video_resolution parameter, using message id 0x0002 and the
 * stored video token, over an async socket. The constructor starts the connect, and the connect
 * callback builds and writes the request. It then installs callbacks that only log the reply, the
 * close and the end, so the result of the setting is never checked.
 */
package com.socket;

import android.support.annotation.NonNull;

import com.braladex.pojo.SetVideoResolutionBean;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.RxLogTool;

import java.net.InetSocketAddress;

public class SetVideoResolution {
    /**
     * Used only by setup() for the single async connect.
     */
    private String host;
    private int port;
    /**
     * The connect starts inside the constructor, so creating an instance is what sends the
     * request.
     */
    public SetVideoResolution(String host, int port) {
        this.host = host;
        this.port = port;
        setup();
    }

    /**
     * Create a socket client and connect to the server
     */
    private void setup() {
        AsyncServer.getDefault().connectSocket(new InetSocketAddress(host, port), new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, @NonNull AsyncSocket socket) {
                handleConnectCompleted(ex, socket);
            }
        });
    }

    /**
     * Send the request once connected and log the server's reply
     */
    private void handleConnectCompleted(Exception ex, @NonNull AsyncSocket socket) {
        // On a connect error nothing is sent and no callbacks are installed.
        if (ex != null) {
            RxLogTool.e("SetVideoResolution的handleConnectCompleted" + ex.getMessage());
            return;
        }
        // Create our message payload
        SetVideoResolutionBean bp = new SetVideoResolutionBean();
        bp.setMsg_id(0x0002);
        // The token is read from LoginSp under "tokenVideo" and cast to Integer; a stored value of
        // another type throws ClassCastException here.
        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenVideo"));
        // If no videoResolution is stored, the request carries "1920x1080 30P 16:9"; otherwise the
        // stored value is sent after a cast to String.
        if(LoginSp.getInstance().getObj("videoResolution") == null){
            bp.setParam("1920x1080 30P 16:9");
        }else{
            bp.setParam((String) LoginSp.getInstance().getObj("videoResolution"));
        }

        bp.setType("video_resolution");
        byte[] bytes =  new GgoogleJson().ToJsonForGson(bp).getBytes();
        try {

            // The write completes asynchronously; write errors go to this callback, while the
            // surrounding catch covers only exceptions thrown while starting it.
            Util.writeAll(socket, bytes, new CompletedCallback() {
                @Override
                public void onCompleted(Exception ex) {
                    if (ex != null) {
                        RxLogTool.e("设置视频分辨率失败" + ex.getMessage());
                        return;
                    }
                    RxLogTool.e("设置视频分辨率");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        socket.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter emitter, @NonNull ByteBufferList bb) {
                // The reply is decoded with the default charset and logged but never parsed, so a
                // rejected setting is not detected.
                String json = new String(bb.getAllByteArray());
                RxLogTool.e("设置视频分辨率json"+json);


            }
        });

        // The close and end callbacks ignore their exception and only log.
        socket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                RxLogTool.e("[设置视频分辨率] Successfully closed connection");
            }
        });
        socket.setEndCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                RxLogTool.e("[设置视频分辨率] Successfully end connection");
            }
        });
    }



}
