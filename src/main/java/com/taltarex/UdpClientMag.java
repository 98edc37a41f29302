/*
 * Sends a six-byte magnetometer calibration command over UDP from local port 8086 to the given
 * address, then blocks until the channel closes or 60 s pass. Closing the channel is left to
 * UdpClientHandlerMag. If that hasn't happened within 60 s, a MagEventFailure is posted on the
 * default EventBus. The event loop group is created for each call and shut down in finally, so
 * each run starts fresh.
 */
package com.taltarex;

import android.util.Log;

import com.braladex.pojo.MagEventFailure;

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

public class UdpClientMag {
    private String ip;
    private int port;

    public UdpClientMag(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * Exceptions, bind failures included, are caught and printed inside, so callers don't see them
     * despite the throws clause.
     */
    public void run() throws Exception {
        EventLoopGroup group = new NioEventLoopGroup();
        try {
            Bootstrap b = new Bootstrap();
            b.group(group).channel(NioDatagramChannel.class)
                    .option(ChannelOption.SO_BROADCAST, true)
                    .option(ChannelOption.SO_REUSEADDR, true)
                    .handler(new UdpClientHandlerMag());
            //磁力计校准的端口8086
            Channel ch = b.bind(8086).sync().channel();

                ByteBuf mByteBuf =  Unpooled.buffer(6);
                mByteBuf.writeByte((byte)0xAA);
                mByteBuf.writeByte((byte)0xAF);
                mByteBuf.writeByte((byte)0x01);
                mByteBuf.writeByte((byte) 0x01);
                mByteBuf.writeByte((byte)0x04);
                mByteBuf.writeByte((byte)0x5F);
                ch.writeAndFlush(new DatagramPacket(mByteBuf, new InetSocketAddress(ip, port))).sync();
            // await returns false only when the 60 s run out; a close within the limit counts as
            // success and posts nothing.
            if (!ch.closeFuture().await(60000)) {
                EventBus.getDefault().post(new MagEventFailure());
                Log.e("收到", "Search request timed out.");
                Log.e("收到", "磁力计校准失败");
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            group.shutdownGracefully();
        }
    }
}
