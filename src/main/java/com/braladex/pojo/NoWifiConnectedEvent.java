package com.braladex.pojo;

/**
 *
 * 切换无网络连接返回到启动界面，改变顶部WiFi状态
 *
 */
public class NoWifiConnectedEvent {


}
