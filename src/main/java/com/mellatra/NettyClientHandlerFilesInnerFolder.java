/*
 * Parses the reply listing the files inside one folder and posts it on the bus as a
 * ShowInnerFolderEvent, together with the folder name given at construction. Nothing is saved, and
 * an event is posted even when the list is empty.
 */
package com.mellatra;

import android.support.annotation.NonNull;
import android.util.Log;

import com.braladex.pojo.DirBean;
import com.braladex.pojo.DirsNameBean;
import com.braladex.pojo.FilesBean;
import com.braladex.pojo.ShowInnerFolderEvent;
import com.norvilor.FilsParse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.ReferenceCountUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 获取里面文件列表逻辑
 */
public class NettyClientHandlerFilesInnerFolder extends SimpleChannelInboundHandler<String> {

    private ArrayList<DirBean> mlist;
    private int num = -1;
    private int i = 0;
    @NonNull
    private ArrayList<DirsNameBean> list = new ArrayList<DirsNameBean>();
    @NonNull
    private String dirName = "";
    private int k = -1;
    /**
     * Every reply this handler receives is tagged with this name, so one instance serves one
     * folder.
     */
    private String folderName;

    public NettyClientHandlerFilesInnerFolder(String folderName) {
        this.folderName = folderName;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        num++;
        Log.e("收到InnerFolder文件Files", msg);

        // A reply that is not a JSON object, or that lacks "listing", throws here, and then no
        // event is posted.
        JSONObject jsonObject = new JSONObject(msg);
        ArrayList<FilesBean> files = new FilsParse().parseListing(jsonObject.getJSONArray("listing"));
        EventBus.getDefault().post(new ShowInnerFolderEvent(folderName, files));

        ReferenceCountUtil.release(msg);

    }
}
