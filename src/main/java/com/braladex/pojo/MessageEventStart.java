package com.braladex.pojo;

/**
 *
 * Udp开盒推送视频推流地址，需要开启手机Udp监听地址访问端口以及IP
 *
 */
public class MessageEventStart {
}
