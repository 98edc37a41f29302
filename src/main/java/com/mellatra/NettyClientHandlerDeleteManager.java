/*
 * Logs each string reply received on its channel and takes no other action; the reply is not
 * parsed, so no result code is checked.
 */
package com.mellatra;

import android.support.annotation.NonNull;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.List;

import pribebex.adapters.GridViewAdapter;

public class NettyClientHandlerDeleteManager extends SimpleChannelInboundHandler<String> {


    private  List<String> mImages;
    private GridViewAdapter mGridViewAdapter;
    private int position;

    private int rval=-1;

    @NonNull
    private String realAA="";

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, String msg) throws Exception {

        Log.e("收到文件管理删除文件",msg);
    }
}
