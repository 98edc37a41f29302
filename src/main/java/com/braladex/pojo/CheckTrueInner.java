/*
 * Event object that bundles an inner-folder adapter, a FilesBean list and an index, so a single
 * object can carry all three to a receiver.
 */
package com.braladex.pojo;

import FolderAdapter.FolderItemInnerFolderAdapter;

import java.util.List;

/**
 *
 * 文件详细操作界面传递点击状态的实体池
 *
 */
public class CheckTrueInner {
    private FolderItemInnerFolderAdapter mFolderItemInnerFolderAdapter ;
    private List<FilesBean> mList ;
    private int position;

    /**
     * Stores the references as given, so the list is shared with the caller and later changes on
     * either side are seen by both.
     */
    public CheckTrueInner(FolderItemInnerFolderAdapter mFolderItemInnerFolderAdapter, List<FilesBean> mList,int position) {
        this.mFolderItemInnerFolderAdapter = mFolderItemInnerFolderAdapter;
        this.mList = mList;
        this.position=position;
    }

    /**
     * Leaves the adapter and list null and the position at 0 until the setters are called.
     */
    public CheckTrueInner() {
    }

    public FolderItemInnerFolderAdapter getmFolderItemInnerFolderAdapter() {
        return mFolderItemInnerFolderAdapter;
    }

    public void setmFolderItemInnerFolderAdapter(FolderItemInnerFolderAdapter mFolderItemInnerFolderAdapter) {
        this.mFolderItemInnerFolderAdapter = mFolderItemInnerFolderAdapter;
    }

    public List<FilesBean> getmList() {
        return mList;
    }

    public void setmList(List<FilesBean> mList) {
        this.mList = mList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
