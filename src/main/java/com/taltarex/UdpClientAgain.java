package com.taltarex;

import android.content.Context;
import android.support.annotation.NonNull;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;

/**
 * Same exchange as UdpClient, but replies go to UdpClientHandlerAgain. run blocks until that
 * handler or an error closes the channel, or for at most 10 s.
 */
public class UdpClientAgain {

    private String ip;
    private int port;
    private Context mContext;

    public UdpClientAgain(String ip, int port, Context mContext) {
        this.ip = ip;
        this.port = port;
        this.mContext = mContext;
    }

    public void run() {

        // 用于自定义事件处理器(事件订阅者)的线程组
        NioEventLoopGroup eventLoopGroup = new NioEventLoopGroup();
        Bootstrap b = new Bootstrap();
        b.group(eventLoopGroup)
                .channel(NioDatagramChannel.class)
                .option(ChannelOption.SO_REUSEADDR, true)
                .handler(new ChannelInitializer<NioDatagramChannel>() {

                    @Override
                    protected void initChannel(@NonNull NioDatagramChannel ch) throws Exception {
                        ChannelPipeline p = ch.pipeline();
                        // 添加客户端的channel
                        p.addLast(new UdpClientHandlerAgain());
                    }
                });

        try {
            // The local port has the same number as the remote port.
            ChannelFuture future = b.bind(port).syncUninterruptibly();
            // 获取channel
            Channel channel = future.channel();

            // A one-byte request, identical to the one UdpClient sends.
            ByteBuf mByteBuf = Unpooled.buffer(1);
            mByteBuf.writeByte(0xaa);

            // 向服务器发送消息
            channel.writeAndFlush(new DatagramPacket(
                    mByteBuf,
                    new InetSocketAddress(ip, port)));

            // Without a reply the wait ends after 10000 ms, as UdpClientForced's version check.
            channel.closeFuture().awaitUninterruptibly(10000);
        } finally {
            // Runs after the close or the wait above, or after a failed bind.
            eventLoopGroup.shutdownGracefully().syncUninterruptibly();// 执行完释放资源
        }
    }
}
