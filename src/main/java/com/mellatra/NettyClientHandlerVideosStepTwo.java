/*
 * Ends the two-step thumbnail exchange by logging each reply. Nothing is parsed, stored or posted.
 */
package com.mellatra;

import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * 获取缩略图逻辑第二步
 */
public class NettyClientHandlerVideosStepTwo extends SimpleChannelInboundHandler<String> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        Log.e("收到获取文件videos第二步",msg);
    }
}
