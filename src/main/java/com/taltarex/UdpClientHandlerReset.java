/*
 * Receives the UDP reply to the restart command that UdpClientReset sends, in the pipeline
 * UdpClientReset builds for each channel. Each Netty lifecycle callback is logged and passed to
 * the superclass unchanged. Only channelRead0 and exceptionCaught do real work. Either a reply or
 * an error closes the channel, which completes the close future that UdpClientReset.run waits on,
 * so that wait ends before its 30 s limit.
 */
package com.taltarex;

import android.support.annotation.NonNull;
import android.util.Log;

import com.norvilor.BinaryUtil;
import com.vondear.rxtools.RxLogTool;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

/**
 * 重启指令的应答处理
 */
public class UdpClientHandlerReset extends SimpleChannelInboundHandler<DatagramPacket> {



    private UdpClientReset mUdpClientReset ;

    @Override
    public boolean acceptInboundMessage(Object msg) throws Exception {
        RxLogTool.e("acceptInboundMessage");
        // The superclass checks msg against DatagramPacket; a message of any other type goes on
        // down the pipeline instead of reaching channelRead0.
        return super.acceptInboundMessage(msg);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // super.channelRead is what calls channelRead0 for a DatagramPacket and then releases the
        // packet, so this log line is written after the reply has been handled and the close has
        // been requested.
        super.channelRead(ctx, msg);
        RxLogTool.e("channelRead");
    }

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        super.channelRegistered(ctx);
        RxLogTool.e("channelRegistered");
    }

    @Override
    public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
        super.channelUnregistered(ctx);
        RxLogTool.e("channelUnregistered");
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        RxLogTool.e("channelActive");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        RxLogTool.e("channelInactive");
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
        RxLogTool.e("channelReadComplete");
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        RxLogTool.e("userEventTriggered");
    }

    @Override
    public void channelWritabilityChanged(ChannelHandlerContext ctx) throws Exception {
        super.channelWritabilityChanged(ctx);
        RxLogTool.e("channelWritabilityChanged");
    }


    @Override
    public boolean isSharable() {
        RxLogTool.e("isSharable");
        return super.isSharable();
    }

    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
        RxLogTool.e("handlerAdded");
        super.handlerAdded(ctx);
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
        RxLogTool.e("handlerRemoved");
        super.handlerRemoved(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable e) throws Exception {
        Log.e("收到","exceptionCaughtReset");
        Log.e("收到错误",String.valueOf(e.getMessage()));
        // Closing here ends UdpClientReset's close-future wait early, so an error doesn't hold
        // that caller for the full 30 s.
        ctx.close();
    }

    @Override
    protected void channelRead0(@NonNull ChannelHandlerContext channelHandlerContext, @NonNull DatagramPacket datagramPacket) throws Exception {
        Log.e("收到", "channelRead0");
        ByteBuf buf = datagramPacket.content();
        int rcvPktLength = buf.readableBytes();
        final byte[] rcvPktBuf = new byte[rcvPktLength];
        // The bytes are copied into an array here because the superclass releases the packet once
        // channelRead0 returns.
        buf.readBytes(rcvPktBuf);
        String hex = BinaryUtil.bytesToHex(rcvPktBuf);
        Log.e("收到十六进制字符串========>Reset", hex);
        Log.e("收到长度",rcvPktBuf.length+"");

        // 收到应答后关闭通道
        channelHandlerContext.close();
    }
}
