/*
 * Logs each UDP reply to the restart command sent by UdpClientResetTwo as a hex string and a
 * length. Unlike UdpClientHandlerReset, it leaves the channel open after a reply, so a reply alone
 * does not end UdpClientResetTwo.run's 30 s wait. Only an error, through exceptionCaught, closes
 * the channel here.
 */
package com.taltarex;

import android.support.annotation.NonNull;
import android.util.Log;

import com.norvilor.BinaryUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

/**
 * 重启指令的应答处理
 */
public class UdpClientHandlerResetTwo extends SimpleChannelInboundHandler<DatagramPacket> {

    private UdpClientResetTwo mUdpClientResetTwo ;

    public UdpClientHandlerResetTwo(UdpClientResetTwo udpClientResetTwo) {
        this.mUdpClientResetTwo = udpClientResetTwo;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable e) throws Exception {
        Log.e("收到","exceptionCaughtReset");
        Log.e("收到错误",String.valueOf(e.getMessage()));
        ctx.close();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, @NonNull DatagramPacket datagramPacket) throws Exception {
        Log.e("收到", "channelRead0");
        // The lock is on this handler instance, so packets that reach the same handler are copied
        // and logged one at a time.
        synchronized (this){
            {
                ByteBuf buf = datagramPacket.content();
                int rcvPktLength = buf.readableBytes();
                final byte[] rcvPktBuf = new byte[rcvPktLength];
                buf.readBytes(rcvPktBuf);
                String hex = BinaryUtil.bytesToHex(rcvPktBuf);
                Log.e("收到byte数组转换成十六进制字符串====================>Reset", hex);
                Log.e("收到长度",rcvPktBuf.length+"");
            }
        }
    }
}
