/*
 * Logs each string reply received on its channel and takes no other action; the settings content
 * is not parsed here.
 */
package com.mellatra;

import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class NettyClientHandlerAllSetting extends SimpleChannelInboundHandler<String> {


    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, String msg) throws Exception {

        Log.e("收到所有设置返回", msg);

    }

}
