package com.braladex.pojo;

/**
 *
 * 无网络连接过程返回到启动界面，改变顶部WiFi状态
 *
 */
public class NoWifiConnectedEventIndependent {
}
