/*
 * Parses a directory listing reply. The "listing" array goes through DataParse into DirBean
 * objects, which are saved under "dirs", the key that VideoThumbStepTwoClient later scans. An
 * empty result posts a MessageEvent right away, and FileListClient is then started to "realIp"
 * whatever the count.
 */
package com.mellatra;

import android.util.Log;

import com.base.GlobalConstants;
import com.braladex.pojo.DirBean;
import com.braladex.pojo.MessageEvent;
import com.client.FileListClient;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.DataParse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NettyClientHandlerFile extends SimpleChannelInboundHandler<String>  {


    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {

        Log.e("收到文件夹返回", msg);
        JSONObject jsonObject = new JSONObject(msg);

        DataParse dp = new DataParse();

        ArrayList<DirBean> dirs = dp.parseListing(jsonObject.getJSONArray("listing"));
        LoginSp.getInstance().saveObj("dirs",dirs);
        // With no directories the MessageEvent is posted here, and FileListClient still starts
        // below.
        if (dirs.isEmpty()) {
            EventBus.getDefault().post(new MessageEvent());
        }

        try {
            FileListClient.FileListClient((String) LoginSp.getInstance().getObj("realIp"), GlobalConstants.PORT1);
        } catch (Exception e) {
            // A failure to start the file list client is only printed, and the saved "dirs" stay
            // as written.
            e.printStackTrace();
        }

    }
}
