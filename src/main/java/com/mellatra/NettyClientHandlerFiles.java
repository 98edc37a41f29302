/*
 * Saves the file listing of each saved folder as its reply arrives, pairing reply n with entry n
 * of the folder list stored under "dirs". Each reply's "listing" array is parsed with FilsParse
 * and stored under that folder's name. A MessageEvent is posted only when the parsed list has at
 * least one file.
 */
package com.mellatra;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.braladex.pojo.DirBean;
import com.braladex.pojo.DirsNameBean;
import com.braladex.pojo.FilesBean;
import com.braladex.pojo.MessageEvent;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.FilsParse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 获取文件列表逻辑
 * <p>
 * 按已保存的文件夹顺序，把每次返回的文件列表存到对应文件夹名下
 */
public class NettyClientHandlerFiles extends SimpleChannelInboundHandler<String> {

    /**
     * Index of the reply being handled. It starts at -1 and is bumped before use, so the first
     * reply maps to entry 0.
     */
    private int num = -1;
    private int i = 0;
    @NonNull
    private ArrayList<DirsNameBean> list = new ArrayList<DirsNameBean>();
    private String dirName = "";
    private int k = -1;
    /**
     * Read from LoginSp under "dirs" once, when the handler is created, so folders saved after
     * that are not seen by this instance.
     */
    @Nullable
    private ArrayList<DirBean> mlist = (ArrayList<DirBean>) LoginSp.getInstance().getObj("dirs");

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        num++;
        Log.e("收到获取文件Files", msg);
        dirName = mlist.get(num).getDirName();

        JSONObject jsonObject = new JSONObject(msg);
        ArrayList<FilesBean> files = new FilsParse().parseListing(jsonObject.getJSONArray("listing"));
        LoginSp.getInstance().saveObj(mlist.get(num).getDirName(), files);

        if (files != null && files.size() > 0) {
            EventBus.getDefault().post(new MessageEvent());
        }
    }
}
