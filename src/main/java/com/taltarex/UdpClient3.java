/*
 * Runs one UDP request-and-wait exchange with the device at ip and port, and replies go to
 * UdpClientHandler3. run blocks the calling thread for up to a minute, and its only reported
 * outcome is a DeepEventFailure post on timeout or error.
 */
package com.taltarex;

import android.util.Log;

import com.braladex.pojo.DeepEventFailure;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

import org.greenrobot.eventbus.EventBus;

/*
 * UDP客户端
 * 1:UdpClientHandler3.java,收到服务端返回信息的类
 */
public class UdpClient3 {

    private String ip;
    private int port;

    public UdpClient3(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * Sends a six-byte request from local port 8086, then waits up to 60 s for the channel to
     * close. On timeout or an exception it posts DeepEventFailure, and the group is shut down in
     * every case.
     */
    public void run() throws Exception {
        EventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap b = new Bootstrap();
            b.group(group)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .handler(new UdpClientHandler3());
            // The local port 8086 is fixed. sync makes a failed bind throw, and the catch below
            // turns that into DeepEventFailure.
            Channel ch = b.bind(8086).sync().channel();

            // 向服务器发送消息
            ByteBuf mByteBuf = Unpooled.buffer(6);
            mByteBuf.writeByte(0xaa);
            mByteBuf.writeByte(0xaf);
            mByteBuf.writeByte(0x01);
            mByteBuf.writeByte(0x01);
            mByteBuf.writeByte(0x35);
            mByteBuf.writeByte(0x90);

            // sync waits for the write itself, so a failed send throws and also ends in
            // DeepEventFailure.
            ch.writeAndFlush(new DatagramPacket(mByteBuf, new InetSocketAddress(ip, port))).sync();

            // 此处需要等一段时间，让信息有时间返回过来，
            if (!ch.closeFuture().await(60000)) {
                // 超时，深度效验失败
                EventBus.getDefault().post(new DeepEventFailure());
                Log.e("收到", "Search request timed out.");
                Log.e("收到", "深度效验失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new DeepEventFailure());
        } finally {
            // The shutdown is started but not awaited, so run may return before the event loop
            // threads stop.
            group.shutdownGracefully();
        }
    }
}
