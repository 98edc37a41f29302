package com.braladex.pojo;

/**
 *
 * 主线程加入网络，实时监控界面改变WiFi状态
 * 切换加入WiFi状态到启动界面，改变顶部WiFi状态
 *
 */
public class WifiConnectedEvent {

}
