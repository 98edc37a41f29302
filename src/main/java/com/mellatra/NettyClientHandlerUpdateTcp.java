/*
 * Logs each reply and its length. On an exception it forwards the error down the pipeline, posts
 * ConnectionNemoFailed on the bus and logs the message.
 */
package com.mellatra;

import android.support.annotation.NonNull;
import android.util.Log;

import com.braladex.pojo.ConnectionNemoFailed;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.greenrobot.eventbus.EventBus;

public class NettyClientHandlerUpdateTcp extends SimpleChannelInboundHandler<String> {

    private boolean flag = false;
    private int num = 0;
    @NonNull
    private String top = "";
    @NonNull
    private String body = "";
    private int sdCard = 0;
    private int triggerIncreaseToken = 0;

    @Override
    protected void channelRead0(@NonNull ChannelHandlerContext ctx, @NonNull String strMsg) throws Exception {

        Log.e("收到", "收到服务器数据NettyClientHandlerUpdateTcp：" + strMsg);

        Log.e("收到", "收到服务器数据长度NettyClientHandlerUpdateTcp：" + strMsg.length());

    }

    /**
     * The channel is not closed here, unlike the close in most handlers of this package.
     * Subscribers to ConnectionNemoFailed learn only that a failure happened, because the event is
     * built without the cause.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        EventBus.getDefault().post(new ConnectionNemoFailed());
        Log.e("收到错误Handler的NettyClientHandlerUpdateTcp", String.valueOf(cause.getMessage()));
    }
}
