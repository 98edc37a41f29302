/*
 * Logs each text reply to the format request and its length, and takes no other action.
 */
package com.mellatra;

import android.support.annotation.NonNull;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class NettyClientHandlerFormat extends SimpleChannelInboundHandler<String> {

    private boolean flag = false;
    private int num = 0;
    @NonNull
    private String top = "";
    @NonNull
    private String body = "";

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, @NonNull String strMsg) throws Exception {

        Log.e("收到", "收到服务器数据Format：" + strMsg);

        Log.e("收到", "收到服务器数据长度Format：" + strMsg.length());

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        // super forwards the exception to the next handler in the pipeline before it is logged,
        // and then the channel is closed. String.valueOf turns a null message into the text
        // "null".
        super.exceptionCaught(ctx, cause);
        Log.e("收到错误HandlerFormat", String.valueOf(cause.getMessage()));
        ctx.close();
    }
}
