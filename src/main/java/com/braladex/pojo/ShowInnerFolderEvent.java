/*
 * Event object carrying a folder name, a position and a list of FilesBean. Each constructor fills
 * only some of these fields, so a receiver must check for null or 0 in whichever fields that form
 * left unset.
 */
package com.braladex.pojo;

import java.util.ArrayList;

/**
 * 传输界面==文件夹内部中文件跳转===监听线程回调
 *
 */
public class ShowInnerFolderEvent {

    private String name;
    private int position;
    private ArrayList<FilesBean> files;

    public ArrayList<FilesBean> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<FilesBean> files) {
        this.files = files;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ShowInnerFolderEvent() {
    }

    /**
     * name stays null and position stays 0.
     */
    public ShowInnerFolderEvent(ArrayList<FilesBean> files) {
        this.files = files;
    }

    /**
     * files stays null, so getFiles on an event built this way returns null.
     */
    public ShowInnerFolderEvent(int position, String name) {
        this.position = position;
        this.name = name;
    }

    public ShowInnerFolderEvent(String name, ArrayList<FilesBean> files) {
        this.name = name;
        this.files = files;
    }

}
