/*
 * Logs the remaining-capacity reply. On an exception it forwards the error, logs the message and
 * closes the channel.
 */
package com.mellatra;

import android.support.annotation.NonNull;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class NettyClientHandlerSDFree extends SimpleChannelInboundHandler<String> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        Log.e("收到剩余容量返回",msg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        // Forwarding first lets later handlers see the error before the channel closes.
        super.exceptionCaught(ctx, cause);
        Log.e("收到错误Handler", String.valueOf(cause.getMessage()));
        ctx.close();
    }
}
