/*
 * Sends the same six-byte restart command as UdpClientReset, but from the fixed local port 8087
 * and through UdpClientHandlerResetTwo, which logs replies without closing the channel. run
 * therefore waits up to 30 s whether or not a reply arrives, and it catches and prints every
 * exception. self is separate: on its own thread it waits 5 s, then runs UdpClientAgain against
 * GlobalConstants.CAMERA_IP and PORT2.
 */
package com.taltarex;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.base.GlobalConstants;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import library.SimpleTimerTaskHandler;

/**
 * 发送重启指令
 */

public class UdpClientResetTwo {
    public final String TAG = "收到";
    private String ip;
    private int port;
    @NonNull
    private String filepath = Environment.getExternalStorageDirectory() + "/qsx.bin";
    @Nullable
    private Socket client_socket;
    private String server_ip;
    private Long start_time;
    private Long run_time;
    @Nullable
    private OutputStream outputStream;
    private int read_count;
    @NonNull
    private byte[] send_byte = new byte[10240000];
    @Nullable
    private InputStream file_in;
    private boolean connect_flag = false;
    @Nullable
    private Thread client_connection;
    @Nullable
    private Thread send_thread;
    private SimpleTimerTaskHandler handlers;

    private int i = 0;
    private Context mContext;



    public UdpClientResetTwo(String ip, int port, Context context) {
        this.ip = ip;
        this.port = port;
        mContext = context;
    }

    public void run() throws Exception {
        EventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap b = new Bootstrap();
            // No SO_REUSEADDR or SO_BROADCAST is set here, unlike UdpClientMain, which binds the
            // same port 8087 with SO_REUSEADDR.
            b.group(group).channel(NioDatagramChannel.class)

                    .handler(new UdpClientHandlerResetTwo(UdpClientResetTwo.this));
            Channel ch = b.bind(8087).sync().channel();
            ByteBuf mByteBuf =  Unpooled.buffer(6);
            mByteBuf.writeByte((byte)0xAA);
            mByteBuf.writeByte((byte)0xAF);
            mByteBuf.writeByte((byte)0x01);
            mByteBuf.writeByte((byte) 0x01);
            mByteBuf.writeByte((byte)0xFF);
            //发重启指令
            mByteBuf.writeByte((byte)0x5A);
            // sync waits for the send and rethrows a send failure, which the catch below prints.
            ch.writeAndFlush(new DatagramPacket(mByteBuf, new InetSocketAddress(ip, port))).sync();
            // The handler closes the channel only on an error, so a reply alone does not stop this
            // wait, and a reply alone doesn't prevent this log line.
            if (!ch.closeFuture().await(30000)) {
                Log.e(TAG, "UdpClientReset request timed out.");
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Shutdown is requested but not awaited, so run can return while the event loop
            // threads are still stopping.
            group.shutdownGracefully();
        }
    }

    public void self(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // The 5 s pause happens on the new thread, so self returns at once.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    new UdpClientAgain(GlobalConstants.CAMERA_IP, GlobalConstants.PORT2,mContext).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
