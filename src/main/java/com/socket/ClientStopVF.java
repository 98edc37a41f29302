/*
 * Sends one JSON request carrying message id 0x0104 and the stored video token over an async
 * socket, then logs how the server answered. The constructor starts the connect, and the connect
 * callback writes the request and installs the data, close and end callbacks. Only the data
 * callback reads the reply, classifying it by rval and msg_id.
 */
package com.socket;

import android.support.annotation.NonNull;
import android.util.Log;

import com.mellatra.StartSessionBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ClientStopVF {
    /**
     * Used only by setup() for the single async connect.
     */
    private String host;
    private int port;
    /**
     * The connect starts inside the constructor, so creating an instance is what sends the
     * request.
     */
    public ClientStopVF(String host, int port) {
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
     * Send the request once connected and handle the server's reply
     */
    private void handleConnectCompleted(Exception ex, @NonNull AsyncSocket socket) {
        // On a connect error nothing is sent and no callbacks are installed.
        if (ex != null) {
            RxLogTool.e("ClientStopVF的handleConnectCompleted" + ex.getMessage());
            return;
        }
        // Create our message payload
        StartSessionBean bp = new StartSessionBean();
        // The token is read from LoginSp under "tokenVideo" and cast to Integer; a stored value of
        // another type throws ClassCastException here.
        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenVideo"));
        bp.setMsg_id(0x0104);
        byte[] bytes =  new GgoogleJson().ToJsonForGson(bp).getBytes();
        try {

            // The write completes asynchronously; write errors go to this callback, while the
            // surrounding catch covers only exceptions thrown while starting it.
            Util.writeAll(socket, bytes, new CompletedCallback() {
                @Override
                public void onCompleted(Exception ex) {
                    if (ex != null) {
                        RxLogTool.e("[停止VF] 写入失败" + ex.getMessage());
                        return;
                    }
                    RxLogTool.e("[停止VF] Successfully wrote message");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        socket.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter emitter, @NonNull ByteBufferList bb) {
                // Each chunk is parsed on its own, so a reply split across chunks fails to parse
                // and is only printed by the catch.
                String json = new String(bb.getAllByteArray());
                RxLogTool.e("收到停止VF字符串"+json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int msg_id = jsonObject.getInt("msg_id");
                    int rvals = jsonObject.getInt("rval");
                    // An rval of 0 is logged when msg_id is 0x0104, -4 is logged as an invalid
                    // token, and every other value is logged as another error.
                    if(rvals == 0){
                        if(msg_id == 0x0104){
                            Log.e("收到停止VF","收到停止VF");
                        }

                    }else if(rvals == -4){
                        RxLogTool.e("收到停止VF的token值无效");
                    }else{
                        RxLogTool.e("其他错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // The close and end callbacks ignore their exception and only log.
        socket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                RxLogTool.e("[停止VF] Successfully closed connection");
            }
        });

        socket.setEndCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                RxLogTool.e("[停止VF] Successfully end connection");
            }
        });

    }



}
