/*
 * Serializable wrapper for a single folder name string, which stays null until setDirsName is
 * called.
 */
package com.braladex.pojo;

import java.io.Serializable;

/**
 * 启动界面：阻塞数据，根据文件夹名称去请求文件夹信息
 *
 */
public class DirsNameBean implements Serializable {
    private String dirsName;

    public String getDirsName() {
        return dirsName;
    }

    public void setDirsName(String dirsName) {
        this.dirsName = dirsName;
    }
}
