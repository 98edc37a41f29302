package com.braladex.pojo;

/**
 *
 * 从文件详细操作界面跳到启动界面之后，点击启动监控，显示传输失败或者传输成功传递消息给主线程
 *
 */
public class CheckStartNoDataEvent {
}
