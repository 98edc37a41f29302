package com.mellatra;

import FolderAdapter.FolderItemInnerFolderAdapter;

import com.braladex.pojo.FilesBean;

import java.util.List;

public class NettyClientBootstrapFilesInnerDelete extends NettyClientBootstrap {

    public NettyClientBootstrapFilesInnerDelete(int port, String host, List<String> filesName, String folderName, FolderItemInnerFolderAdapter mFolderItemInnerFolderAdapter, List<FilesBean> mList, int position, List<Integer> deleteList) throws InterruptedException {
        super(port, host, new NettyClientHandlerFilesInnerDelete(filesName, folderName, mFolderItemInnerFolderAdapter, mList, position, deleteList));
    }
}
