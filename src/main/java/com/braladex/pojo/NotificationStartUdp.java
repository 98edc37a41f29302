package com.braladex.pojo;

/**
 *
 * 点击实时监控，开启Udp监听地址访问端口以及IP
 *
 */
public class NotificationStartUdp {
}
