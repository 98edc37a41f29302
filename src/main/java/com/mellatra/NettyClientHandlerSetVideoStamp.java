/*
 * Logs each reply to the SetVideoStamp request. Nothing is parsed, stored or posted.
 */
package com.mellatra;

import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class NettyClientHandlerSetVideoStamp extends SimpleChannelInboundHandler<String> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        Log.e("收到SetVideoStamp返回", msg);

    }
}
