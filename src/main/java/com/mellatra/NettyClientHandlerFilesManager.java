/*
 * Saves file-listing replies for the folder names passed in, matched by arrival order: reply n is
 * parsed with FilsParse and stored under folderName.get(n). An empty listing is still saved, but a
 * DeleteManagerEvent is posted only when the parsed list is non-empty.
 */
package com.mellatra;

import android.support.annotation.NonNull;
import android.util.Log;

import com.braladex.pojo.DeleteManagerEvent;
import com.braladex.pojo.DirBean;
import com.braladex.pojo.DirsNameBean;
import com.braladex.pojo.FilesBean;
import com.draletia.aquarobotman.LoginSp;
import com.norvilor.FilsParse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 获取文件列表逻辑
 * <p>
 * 按传入的文件夹名顺序保存每次返回的文件列表
 */
public class NettyClientHandlerFilesManager extends SimpleChannelInboundHandler<String> {

    private ArrayList<DirBean> mlist;
    /**
     * Starts at -1 and is bumped before use, so the first reply goes to index 0.
     */
    private int num = -1;
    private int i = 0;
    @NonNull
    private ArrayList<DirsNameBean> list = new ArrayList<DirsNameBean>();
    @NonNull
    private String dirName = "";
    private int k = -1;
    /**
     * The order must match the order in which the listing requests were sent, because replies are
     * paired with names by position alone.
     */
    private List<String> folderName;

    public NettyClientHandlerFilesManager(List<String> folderName){
        this.folderName = folderName;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        num++;
        Log.e("收到文件管理文件Files", msg);
        JSONObject jsonObject = new JSONObject(msg);
        ArrayList<FilesBean> files = new FilsParse().parseListing(jsonObject.getJSONArray("listing"));
        LoginSp.getInstance().saveObj(folderName.get(num), files);
        if (files != null && files.size() > 0) {
            EventBus.getDefault().post(new DeleteManagerEvent());
        }
    }
}
