/*
 * First step of the thumbnail fetch: each reply is logged and then starts step two by calling
 * VideoThumbStepTwoClient with the IP stored under "realIp" and GlobalConstants.PORT1.
 */
package com.mellatra;

import android.util.Log;

import com.base.GlobalConstants;
import com.client.VideoThumbStepTwoClient;
import com.draletia.aquarobotman.LoginSp;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * 获取缩略图逻辑第一步，收到返回后开始第二步
 */
public class NettyClientHandlerVideos extends SimpleChannelInboundHandler<String> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        Log.e("收到获取文件videos第一步",msg);
        // Runs on every reply, so several replies start step two several times.
        VideoThumbStepTwoClient.VideoThumbStepTwoClient((String) LoginSp.getInstance().getObj("realIp"),GlobalConstants.PORT1);
    }
}
