/*
 * Sends the single byte 0xAA over UDP from local port 8087 to the given address, with
 * UdpClientHandlerMain on the channel, then blocks up to 5 s for the channel to close. Both
 * outcomes only log: nothing is returned or posted, and errors are printed rather than thrown. The
 * event loop group is shut down in finally on every path.
 */
package com.taltarex;

import android.content.Context;
import android.util.Log;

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

/**
 * 每次肯定要初始化的发AA
 */

public class UdpClientMain {

    private String ip;
    private int port;

    public UdpClientMain(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    private Context mContext;

    public void run() throws Exception {

        UdpClientHandlerMain handler = new UdpClientHandlerMain();
        EventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap b = new Bootstrap();
            b.group(group).channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .handler(handler);
            // UdpClientResetTwo also binds port 8087; SO_REUSEADDR is set here but not there.
            Channel ch = b.bind(8087).sync().channel();


            ByteBuf mByteBuf =  Unpooled.buffer(1);
            mByteBuf.writeByte((byte)0xAA);

            ch.writeAndFlush(new DatagramPacket(mByteBuf, new InetSocketAddress(ip, port))).sync();
            // A false result means the 5 s ran out with the channel still open; the else branch
            // runs when it closed in time.
            if (!ch.closeFuture().await(5000)) {
                Log.e("收到", "Search request timed out 主界面UdpClientHandlerMain--0xAA");
            } else {
                RxLogTool.e("发送AA没走Search request timed out 主界面 --0xAA");
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            group.shutdownGracefully();
        }
    }
}
