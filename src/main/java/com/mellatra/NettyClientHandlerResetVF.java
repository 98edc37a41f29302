/*
 * Logs the reset reply and its length, flushes pending writes after each read batch, and on an
 * exception prints the stack trace and closes the channel.
 */
package com.mellatra;

import android.support.annotation.NonNull;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class NettyClientHandlerResetVF extends SimpleChannelInboundHandler<String> {

    private boolean flag = false;
    private int num = 0;
    @NonNull
    private String top = "";
    @NonNull
    private String body = "";

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, @NonNull String strMsg) throws Exception {
        Log.e("收到", "收到服务器数据ResetVF：" + strMsg);
        Log.e("收到", "收到服务器数据长度ResetVF：" + strMsg.length());

    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {
        // Runs after the last read of a batch, so any write queued during reading is sent then.
        ctx.flush();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) {
        cause.printStackTrace();
        ctx.close();
    }
}
