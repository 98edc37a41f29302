/*
 * Sends the single byte 0xaa to the device from local port 8087, then waits up to ten seconds for
 * UdpClientHandlerForced to close the channel. Both outcomes are only logged, and nothing is
 * returned or posted from here.
 */
package com.taltarex;

import android.content.Context;

import com.vondear.rxtools.RxLogTool;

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

/*
 * 客户端强制获取数据
 */
public class UdpClientForced {

    private String ip;
    private int port;
    private Context mContext;

    public UdpClientForced(String ip, int port, Context mContext) {
        this.ip = ip;
        this.port = port;
        this.mContext = mContext;
    }

    public void run() throws Exception {

        final UdpClientHandlerForced handler = new UdpClientHandlerForced();
        EventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap b = new Bootstrap();
            b.group(group)
                    .channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .handler(handler);
            // sync turns a failed bind into an exception. The catch below prints it and does not
            // rethrow it, despite the throws clause.
            Channel ch = b.bind(8087).sync().channel();

            ByteBuf mByteBuf = Unpooled.buffer(1);
            mByteBuf.writeByte(0xaa);

            // 向服务器发送消息
            ch.writeAndFlush(new DatagramPacket(
                    mByteBuf,
                    new InetSocketAddress(ip, port))).sync();

            // 此处需要等一段时间，让信息有时间返回过来，
            if (!ch.closeFuture().await(10000)) {
                // 超时
                RxLogTool.e("发送AA Search request timed out.--0xAA Forced");
            } else {
                // Reached when the channel closed within the ten seconds.
                RxLogTool.e("发送AA没走Search request timed out.--0xAA Forced");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The shutdown is not awaited, so run may return before the event loop threads stop.
            group.shutdownGracefully();
        }
    }
}
