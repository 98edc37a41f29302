package com.braladex.pojo;

/**
 *
 * 传输界面：展示开始文件夹图标事件
 *
 */
public class FoldersEvent {
}
