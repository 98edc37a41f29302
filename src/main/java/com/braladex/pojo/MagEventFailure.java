package com.braladex.pojo;

/**
 *
 * 启动界面：获取不到作为组播的时间传输数据
 * LogFileInfo_Fragment: 线程消息回调
 *
 */
public class MagEventFailure {
}
