/*
 * Immutable event carrying a single count fixed at construction.
 */
package com.braladex.pojo;

/**
 * 文件管理：下载数目角标事件
 */
public class ShowDownloadEvent {

    private int num;

    public ShowDownloadEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
