/*
 * Handles the reply to a delete request. A reply with rval 0 is saved under "rval", and if a
 * non-empty "realVideoAA" value is stored, DeleteFilesClientAA is started to "realIp" with that
 * value. A nonzero rval only logs the code on the main looper. Errors print the stack trace and
 * close the channel, and a disconnect is logged before being passed on.
 */
package com.mellatra;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.base.GlobalConstants;
import com.client.DeleteFilesClientAA;
import com.draletia.aquarobotman.LoginSp;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.EventLoop;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pribebex.adapters.GridViewAdapter;

import org.json.JSONObject;

public class NettyClientHandlerDelete extends SimpleChannelInboundHandler<String> {

    private  List<String> mImages;
    private GridViewAdapter mGridViewAdapter;
    private int position;

    /**
     * Kept in a field so the Runnable posted to the main looper can read the code later.
     */
    private int rval=-1;

    @NonNull
    private String realAA="";

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, String msg) throws Exception {

        Log.e("收到获取删除文件",msg);
        JSONObject jsonObject=new JSONObject(msg);
          // A reply without "rval" throws here, which reaches exceptionCaught and closes the
          // channel.
          rval=jsonObject.getInt("rval");

        if(rval==0){ //删除文件成功
            LoginSp.getInstance().saveObj("rval",rval);
            Log.e("收到delete文件成功",rval+"");

            // A null or empty "realVideoAA" skips the second delete and only logs.
            if(LoginSp.getInstance().getObj("realVideoAA")!=null&&!"".equals(LoginSp.getInstance().getObj("realVideoAA"))){
                DeleteFilesClientAA.DeleteFilesClientAA((String) LoginSp.getInstance().getObj("realIp"),GlobalConstants.PORT1, (String) LoginSp.getInstance().getObj("realVideoAA"));
            }else {
                Log.e("收到删除AA文件失败","收到删除AA文件失败-可能是照片导致的");
            }

        }else {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.e("收到删除文件的错误码",rval+"");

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
        System.err.println("掉线了...");
        final EventLoop eventLoop = ctx.channel().eventLoop();
        eventLoop.schedule(new Runnable() {
            @Override
            public void run() {
            }
        }, 1L, TimeUnit.SECONDS);
        // Passes the inactive event on to the rest of the pipeline.
        super.channelInactive(ctx);
    }


}
