/*
 * Parses a directory listing reply into DirBean objects and saves them under "dirsFolders", a key
 * separate from the "dirs" list that NettyClientHandlerFile writes. It then posts a FoldersEvent
 * and starts SDTotalClient on the camera address.
 */
package com.mellatra;

import android.support.annotation.NonNull;
import android.util.Log;

import com.base.GlobalConstants;
import com.braladex.pojo.DirBean;
import com.braladex.pojo.FoldersEvent;
import com.client.SDTotalClient;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.DataParse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NettyClientHandlerFileManager extends SimpleChannelInboundHandler<String>  {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {

        Log.e("收到文件夹返回", msg);
        JSONObject jsonObject = new JSONObject(msg);

        DataParse dp = new DataParse();

        ArrayList<DirBean> dirs = dp.parseListing(jsonObject.getJSONArray("listing"));
        //得到文件夹名字
        LoginSp.getInstance().saveObj("dirsFolders",dirs);
        EventBus.getDefault().post(new FoldersEvent());

        // Runs only after the folders are saved and the event is posted.
        SDTotalClient.SDTotalClient(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1);

    }

    /**
     * A reply without a "listing" array ends up here: the cause is passed on, logged, and the
     * channel is closed.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, @NonNull Throwable cause)
            throws Exception {
        super.exceptionCaught(ctx, cause);
        Log.e("收到错误Handler",String.valueOf(cause.getMessage()));
        ctx.close();
    }
}
