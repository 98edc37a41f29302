package com.braladex.pojo;

/**
 *
 * 启动界面：能传输数据调转到传输界面
 * LogFileInfo_Fragment: 线程消息回调
 *
 */
public class MagEvent {
}
