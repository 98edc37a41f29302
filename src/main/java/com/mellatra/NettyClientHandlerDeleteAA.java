/*
 * Handles the reply to the second delete request. An rval of 0 only logs success, and any other
 * value logs the code on the main looper; nothing is saved to LoginSp. Errors print the stack
 * trace and close the channel, and a disconnect is logged, then passed on.
 */
package com.mellatra;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.EventLoop;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pribebex.adapters.GridViewAdapter;

import org.json.JSONObject;

public class NettyClientHandlerDeleteAA extends SimpleChannelInboundHandler<String> {

    private  List<String> mImages;
    private GridViewAdapter mGridViewAdapter;
    private int position;

    /**
     * A field rather than a local, so the posted Runnable can read the code after this method
     * returns.
     */
    private int rvalAA=-1;

    @NonNull
    private String realAA="";


    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, String msg) throws Exception {


        Log.e("收到获取删除文件AA",msg);
        JSONObject jsonObject=new JSONObject(msg);
        // A reply without "rval" throws here and exceptionCaught closes the channel.
        rvalAA=jsonObject.getInt("rval");

        if(rvalAA==0){ //删除文件成功

            Log.e("收到删除文件AA成功",rvalAA+"");

        }else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到删除文件AA的错误码",rvalAA+"");

                }
            });

        }



    }


    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause) {
        cause.printStackTrace();
        ctx.close();
    }

    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        System.err.println("掉线了...AA");
        final EventLoop eventLoop = ctx.channel().eventLoop();
        eventLoop.schedule(new Runnable() {
            @Override
            public void run() {
            }
        }, 1L, TimeUnit.SECONDS);
        // Hands the inactive event to the next handler after logging.
        super.channelInactive(ctx);
    }

}
