package com.braladex.pojo;

/**
 *
 * 无网络连接过程返回到启动界面，改变顶部WiFi刷新界面
 *
 */
public class NoWifiConnectedEventRefresh {
}
