package com.braladex.pojo;

/**
 *
 * 主线程与辅助线程的回调，从传输界面跳转到启动界面
 *
 */
public class DeepEvent {
}
