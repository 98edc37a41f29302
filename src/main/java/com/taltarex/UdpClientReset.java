/*
 * Sends the six-byte restart command over UDP and waits for the reply. Constructing the object
 * posts TwentyPercentEvent. run then starts a timer thread that posts RestartEvent 40 s later,
 * binds a datagram channel whose local port equals the remote port, and sends the command. It
 * blocks until UdpClientHandlerReset closes the channel or 30 s pass. self is a separate ping loop
 * that never calls run.
 */
package com.taltarex;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braladex.pojo.RestartEvent;
import com.braladex.pojo.TwentyPercentEvent;
import com.vondear.rxtools.RxNetTool;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import library.SimpleTimerTaskHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 重启使用的
 */

public class UdpClientReset {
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
    private String version;


    /**
     * The progress event goes out on construction, before run is called, whether or not the
     * command is ever sent.
     */
    public UdpClientReset(String ip, int port, Context context,String version) {
        EventBus.getDefault().post(new TwentyPercentEvent());
        this.ip = ip;
        this.port = port;
        mContext = context;
        this.version = version;
    }

    /**
     * Blocks until the channel closes, which UdpClientHandlerReset does on the first reply or on an
     * error, or for at most 30 s.
     */
    public void run() {

        // RestartEvent is posted 40 s after run starts, whether a reply came, the wait timed out
        // or the bind failed, because this thread never looks at the channel.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    sleep(40000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new RestartEvent());
            }
        }.start();

        NioEventLoopGroup group = new NioEventLoopGroup();
        Bootstrap bootstrap = new Bootstrap();

        bootstrap.group(group)

                .channel(NioDatagramChannel.class)
                .option(ChannelOption.SO_REUSEADDR, true)
                .handler(new ChannelInitializer<NioDatagramChannel>() {
                    @Override
                    protected void initChannel(@NonNull NioDatagramChannel ch) throws Exception {
                        // The initializer adds a fresh UdpClientHandlerReset to each channel it
                        // sets up.
                        ch.pipeline().addLast(new UdpClientHandlerReset());
                    }
                });

        try {
            // Bind failures are not caught: finally shuts the group down, then the exception
            // reaches the caller.
            ChannelFuture future = bootstrap.bind(port).syncUninterruptibly();
            Channel channel = future.channel();
            ByteBuf mByteBuf =  Unpooled.buffer(6);
            mByteBuf.writeByte((byte)0xAA);
            mByteBuf.writeByte((byte)0xAF);
            mByteBuf.writeByte((byte)0x01);
            mByteBuf.writeByte((byte) 0x01);

            mByteBuf.writeByte((byte)0xFF);
            //发重启指令
            mByteBuf.writeByte((byte)0x5A);
            // The send itself isn't awaited; the close-future wait below is the only wait.
            channel.writeAndFlush(new DatagramPacket(mByteBuf, new InetSocketAddress(ip, port)));
            // Without a reply or an error, the wait ends after 30000 ms, as UdpClientResetTwo's.
            channel.closeFuture().awaitUninterruptibly(30000);
        } finally {
            // Because this waits until the group terminates, run returns only after its event loop
            // threads have stopped.
            group.shutdownGracefully().syncUninterruptibly();
        }

    }

    public void self(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Each false result from pingBattery starts a new thread through self, with no
                // pause between attempts. A true result sleeps 15 s and ends the loop.
                if (RxNetTool.pingBattery(null)){
                    Log.e(TAG,"ping通了");
                    try {
                        Thread.sleep(15000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else {
                    Log.e(TAG,"没ping通了继续ping");
                    self();
                }
            }
        }.start();
    }
}
