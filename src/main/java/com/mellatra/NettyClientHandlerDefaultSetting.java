/*
 * Logs each string reply received on its channel and takes no other action; the reply is never
 * parsed, saved or passed on.
 */
package com.mellatra;

import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * 恢复默认设置
 */
public class NettyClientHandlerDefaultSetting extends SimpleChannelInboundHandler<String> {

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, String msg) throws Exception {
        Log.e("收到默认设置返回", msg);

    }
}
