/*
 * Logs the preview reset reply and its length. It flushes after each read batch and closes the
 * channel on any exception.
 */
package com.mellatra;

import android.support.annotation.NonNull;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class NettyClientHandlerResetVFPreview extends SimpleChannelInboundHandler<String> {

    private boolean flag = false;
    private int num = 0;
    @NonNull
    private String top = "";
    @NonNull
    private String body = "";

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, @NonNull String strMsg) throws Exception {
        Log.e("收到", "收到服务器数据ResetVFPreview：" + strMsg);
        Log.e("收到", "收到服务器数据长度ResetVFPreview：" + strMsg.length());
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {
        // Sends any writes queued while the batch of reads was handled.
        ctx.flush();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) {
        // The exception is not passed on down the pipeline; handling ends here by printing the
        // trace and closing the channel.
        cause.printStackTrace();
        ctx.close();
    }
}
