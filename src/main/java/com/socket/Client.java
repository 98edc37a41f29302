/*
 * Chains the upgrade stages through async callbacks, worker threads and a message handler keyed by
 * integer codes. The connect callback sends the session request. Once a buffered reply parses with
 * rval 0, it starts a thread that opens the TCP socket and the asset, then sends code 204. The
 * handler answers 204 by starting the copy thread, which sends 600 when it finishes, and the 600
 * case starts a thread for the UDP step. The threads share the socket, stream, buffer and timing
 * fields, so each stage depends on the one before having set them.
 */
package com.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.badoo.mobile.util.WeakHandler;
import com.base.GlobalConstants;
import com.braladex.pojo.ForcedFailureEvent;
import com.braladex.pojo.ForcedSuccessEvent;
import com.braladex.pojo.ForcedingOneEvent;
import com.braladex.pojo.ForcedingThreeEvent;
import com.braladex.pojo.ForcedingTwoEvent;
import com.mellatra.StartSessionBean;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.Util;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.ConnectCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.open.net.client.impl.udp.bio.UdpBioClient;
import com.open.net.client.structures.BaseClient;
import com.open.net.client.structures.BaseMessageProcessor;
import com.open.net.client.structures.IConnectListener;
import com.open.net.client.structures.UdpAddress;
import com.norvilor.GgoogleJson;
import com.taltarex.UdpClientForced;
import com.vondear.rxtools.RxLogTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs an upgrade sequence in order: a JSON session request over an async socket, then streaming
 * an asset file over a blocking TCP socket, then a UDP version query. Progress goes out as
 * ForcedingOneEvent, ForcedingTwoEvent, ForcedingThreeEvent and finally ForcedSuccessEvent, or
 * ForcedFailureEvent when the file connection or copy fails or UdpClientForced's check finds
 * another version.
 */
public class Client {
    /**
     * Address of the async session socket only; the later TCP and UDP steps connect to
     * GlobalConstants.CAMERA_IP with PORT4 and PORT2 instead.
     */
    private String host;
    private int port;
    /**
     * Constructor
     * @param host server address
     * @param port port number
     */
    public Client(String host, int port,Context context) {
        this.host = host;
        this.port = port;
        // mContext must be set before setup() runs, because the connection thread later reads it
        // to open the asset.
        this.mContext = context;
        setup();
    }

    /**
     * Create a socket client and connect to the server
     */
    private void setup() {
        // ForcedingOneEvent is posted before the connect starts, so listeners receive it even when
        // the connect then fails.
        EventBus.getDefault().post(new ForcedingOneEvent());
        // The connect is asynchronous: the constructor returns at once, and handleConnectCompleted
        // runs later with either an exception or a socket.
        AsyncServer.getDefault().connectSocket(new InetSocketAddress(host, port), new ConnectCallback() {
            @Override
            public void onConnectCompleted(Exception ex, AsyncSocket socket) {
                handleConnectCompleted(ex, socket);
            }
        });
    }

    /**
     * Waits, then opens the TCP socket and the asset; a new one is created each time a session
     * reply parses with rval 0.
     */
    private @Nullable Thread client_connection;
    /**
     * Blocking TCP socket for the file copy, assigned by the connection thread and closed by the
     * copy thread in its finally block.
     */
    private @Nullable Socket client_socket;
    /**
     * Asset stream opened by the connection thread, then read to its end and closed by the copy
     * thread.
     */
    private @Nullable InputStream file_in;
    /**
     * Output stream of client_socket; the copy thread writes and flushes each chunk to it.
     */
    private @Nullable OutputStream outputStream;
    /**
     * Copy start time in milliseconds; run_time is the elapsed count that goes into the code 600
     * message.
     */
    private  Long start_time;
    private Long run_time;
    /**
     * Copy thread; while it is alive, a new connection pass neither opens the asset nor sends code
     * 204.
     */
    private @Nullable  Thread send_thread;
    private Context mContext;
    /**
     * Holds session reply text across data callbacks until it forms one complete JSON object.
     */
    private StringBuilder reply = new StringBuilder();
    /**
     *
     * @param ex the exception will have details on any error that occured while connecting
     * @param socket the socket the connect took place on. This is guaranteed to be valid on a
     * successful connect, and null on an unsuccessful one.
     */
    private void handleConnectCompleted(@Nullable Exception ex, @Nullable AsyncSocket socket) {
        // A connect error is only logged and execution goes on; with a null socket the else branch
        // at the end logs that case.
        if(ex != null){
            RxLogTool.e("Client的handleConnectCompleted"+ex.getMessage());
        }

        // Create our message payload
        StartSessionBean bp = new StartSessionBean();
        // Token 0 and message id 0x0101 make up the session request, which is serialized to JSON
        // and encoded with the platform default charset.
        bp.setToken(0);
        bp.setMsg_id(0x0101);
        byte[] send =  new GgoogleJson().ToJsonForGson(bp).getBytes();
        Log.e("发送的stat_session-收到-",new String(send));
        if (socket != null) {
            // Write our message to the server
            Util.writeAll(socket, send, new CompletedCallback() {
                @Override
                public void onCompleted(@Nullable Exception ex) {
                    if (ex != null) {
                        RxLogTool.e("Util.writeAll的onCompleted"+ex.getMessage());
                        return;
                    }
                    RxLogTool.e("[Client] Successfully wrote message");
                }
            });

            // The received chunks are gathered until they parse as one JSON object, so a reply
            // split across chunks waits in reply for its rest; of a chunk holding more than one
            // object only the first is read.
            socket.setDataCallback(new DataCallback() {
                @Override
                public void onDataAvailable(DataEmitter emitter, @NonNull ByteBufferList bb) {
                    RxLogTool.e("进来了");
                    String json = reply.append(new String(bb.getAllByteArray())).toString();
                    RxLogTool.e("json==>"+json);

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The buffer is cleared only after a successful parse, so a partial reply
                        // is kept for the next chunk; a reply that never parses keeps growing the
                        // buffer.
                        reply.setLength(0);
                        // getInt throws JSONException when rval is missing or not a number; the
                        // catch below logs it, and reply has already been cleared by then.
                        int rvals = jsonObject.getInt("rval");
                        if(rvals == 0){
                            RxLogTool.e("rvals为0成功");

                            // The 5000 ms wait and the blocking Socket connect run on their own
                            // thread, not on the async callback thread.
                            client_connection = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        // Waits 5000 ms before the TCP connect; an interrupt only
                                        // cuts the wait short.
                                        Thread.sleep(5000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The Socket constructor either connects or throws, so
                                        // every connect failure reaches the catch that sends code
                                        // 500.
                                        client_socket = new Socket(GlobalConstants.CAMERA_IP, GlobalConstants.PORT4);
                                        if(client_socket!=null){
                                            outputStream = client_socket.getOutputStream();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Message msg = new Message();
                                        msg.what = 500;
                                        // Code 500 tells the handler that the connect failed; the
                                        // handler reports the failure.
                                        client_handler.sendMessage(msg);
                                        return ;
                                    }
                                    RxLogTool.e("Thread  client_connection:连接成功");
                                    // If a copy thread is still running, this pass stops here: no
                                    // asset is opened and no code 204 is sent.
                                    if(send_thread != null&& send_thread.isAlive()){
                                        RxLogTool.e("onClick: 文件尚未传输完成，请耐心等待。");
                                    }else{
                                        RxLogTool.e("send_thread == null && !send_thread.isAlive()send_thread发送线程有问题");
                                        try {
                                            // If opening fails, file_in keeps its earlier value,
                                            // which is null on the first run, and the check below
                                            // then takes the logging branch.
                                            file_in = mContext.getResources().getAssets().open("qsxsix.bin");
                                            RxLogTool.e("打开文件");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            RxLogTool.e("打开文件失败"+e.getMessage());
                                        }
                                        if(file_in!=null){
                                            // Code 204 makes the handler start the copy thread,
                                            // which reads file_in and writes to outputStream as
                                            // set above.
                                            Message file_start = new Message();
                                            file_start.what = 204;
                                            client_handler.sendMessage(file_start);
                                            RxLogTool.e("通知handler开启发送线程");
                                            if(client_handler==null){
                                                RxLogTool.e("client_handler== null");
                                            }else{
                                                RxLogTool.e("client_handler!=null");
                                            }
                                        }else{
                                            RxLogTool.e("onClick: 未找到文件路径，请确认路径是否正确");
                                        }
                                        RxLogTool.e("send_thread == null && !send_thread.isAlive()send_thread发送线程有问题但可发送文件");
                                    }
                                }
                            };
                            client_connection.start();
                        }else {
                            RxLogTool.e("rvals不为0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        RxLogTool.e("失败"+e.getMessage());
                    }

                }
            });

            socket.setClosedCallback(new CompletedCallback() {
                @Override
                public void onCompleted(@Nullable Exception ex) {
                    if (ex != null) RxLogTool.e("setClosedCallback的onCompleted====>"+ex.getMessage());
                    RxLogTool.e("[ClientsetClosedCallback] Successfully closed connection");
                }
            });

            socket.setEndCallback(new CompletedCallback() {
                @Override
                public void onCompleted(@Nullable Exception ex) {
                    if (ex != null) RxLogTool.e("setEndCallback的onCompleted==>"+ex.getMessage());
                    RxLogTool.e("[ClientsetEndCallback] Successfully end connection");
                }
            });

        }else{
            RxLogTool.e("socket为空");
        }
    }
     /**
      * Dispatches the stage codes: 200 sets connect_flag, 500 posts ForcedFailureEvent, 204 starts
      * the copy and 600 starts the UDP step. Returning false lets the wrapped Handler run its own
      * handling as well.
      */
     @Nullable
     private WeakHandler client_handler = new WeakHandler(new Handler.Callback() {
         @Override
         public boolean handleMessage(@NonNull Message msg) {
             String elapsedText;
             switch (msg.what){
                 case 200:
                     Log.e(TAG, "client_handler: 连接成功");
                     connect_flag = true;
                     break;
                 case 500:
                     Log.e(TAG, "client_handler: 连接失败");
                     EventBus.getDefault().post(new ForcedFailureEvent());
                     break;
                 case 204:
                     // If the TCP socket does not report connected, no copy thread starts and
                     // nothing is posted.
                     if(!client_socket.isConnected()){
                         return false;
                     }else {
                         send_thread = new Thread() {
                             @Override
                             public void run() {
                                 try {
                                     RxLogTool.e("file: 文件开始发送!");
                                     start_time = System.currentTimeMillis();
                                     // Each pass reads up to send_byte.length bytes and writes
                                     // exactly read_count of them; read returns -1 at end of
                                     // stream, which ends the loop.
                                     while((read_count = file_in.read(send_byte))!=-1){
                                         outputStream.write(send_byte, 0, read_count);
                                         outputStream.flush();
                                     }
                                     RxLogTool.e("file: 文件发送成功!");
                                     // Elapsed milliseconds, for example a start of 1000 and an
                                     // end of 4500 give 3500, sent as text in msg.obj with code
                                     // 600.
                                     run_time = System.currentTimeMillis() - start_time;
                                     Message messageend = new Message();
                                     messageend.what = 600;
                                     messageend.obj = "用时："+String.valueOf(run_time);
                                     client_handler.sendMessage(messageend);
                                 } catch (IOException e) {
                                     // An IOException ends the copy without sending 600; the
                                     // failure is reported instead of the later steps.
                                     e.printStackTrace();
                                     EventBus.getDefault().post(new ForcedFailureEvent());
                                 } finally {
                                     // Closes the asset and the TCP socket after success or
                                     // failure, so a later run has to open both again.
                                     try {
                                         file_in.close();
                                         client_socket.close();
                                     } catch (IOException e) {
                                         e.printStackTrace();
                                     }
                                 }
                             }
                         };
                         send_thread.start();
                     }
                     break;
                case 600:
                    elapsedText = (String) msg.obj;
                    RxLogTool.e("文件发送成功============="+"=>"+elapsedText);
                    // ForcedingTwoEvent is posted before the 20000 ms wait, and that wait blocks
                    // whichever thread runs this handler.
                    EventBus.getDefault().post(new ForcedingTwoEvent());
                    try {
                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 强制升级第二步完成后，另起线程发起第三步的版本号查询

                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            // mClient is built and given PORT2 before UdpClientForced runs; the
                            // byte sent later goes through it, and its replies reach
                            // mMessageProcessor.
                            mClient = new UdpBioClient(mMessageProcessor, mConnectResultListener);
                            mClient.setConnectAddress(new UdpAddress[]{new UdpAddress(GlobalConstants.CAMERA_IP, GlobalConstants.PORT2)});
                            EventBus.getDefault().post(new ForcedingThreeEvent());
                            try {
                                // Exceptions from UdpClientForced are only printed, so the single
                                // byte is still sent after the 2000 ms wait.
                                new UdpClientForced(GlobalConstants.CAMERA_IP, GlobalConstants.PORT2, mContext).run();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            byte[] data = new byte[]{(byte) 0xAA};
                            mMessageProcessor.send(mClient,data);
                        }
                    }.start();
                // Case 600 has no break and continues into default, which only breaks.
                default:
                    break;
            }
             return false;
         }
     });

    public final String TAG = "收到";
    /**
     * Copy buffer of 10240000 bytes, allocated with each Client; each read in the copy loop can
     * fill up to all of it.
     */
    @NonNull
    private byte[] send_byte = new byte[10240000];
    private int i = 0;
    /**
     * Set to true only by code 200 in the handler.
     */
    private boolean connect_flag = false;
    /**
     * Byte count of the last read in the copy loop; -1 ends the loop.
     */
    private int read_count ;
    private int j;



    @Nullable
    private UdpBioClient mClient = null;
    @NonNull
    private IConnectListener mConnectResultListener = new IConnectListener() {
        @Override
        public void onConnectionSuccess() {
            Log.e(TAG, "onConnectionSuccess");
        }

        @Override
        public void onConnectionFailed() {
            Log.e(TAG, "onConnectionFailed");
        }
    };
    @NonNull
    private BaseMessageProcessor mMessageProcessor = new BaseMessageProcessor() {
        @Override
        public void onReceiveMessages(BaseClient mClients, LinkedList<com.open.net.client.structures.message.Message> mQueen) {
            for(int i=0; i< mQueen.size(); i++){
                com.open.net.client.structures.message.Message msg = mQueen.get(i);
                Log.e("收到的数据", "mQueen长度: "+mQueen.size()+"  offset: "+msg.offset+"  length: "+msg.length);
                String s = new String(msg.data, msg.offset, msg.length);
                // 收到目标版本号时结束强制升级并关闭UDP客户端
                RxLogTool.e("版本信息============================================>" + s);
                // A match posts ForcedSuccessEvent and disconnects mClient, and the loop still
                // visits the rest of the queue; messages without the text are only logged.
                if(s.contains("AR133NEV16")){
                    EventBus.getDefault().post(new ForcedSuccessEvent());
                    mClient.disconnect();
                }
            }
        }
    };


}
