package com.braladex.pojo;

/**
 *
 * 格式化：格式化百分之80进度给主线程传递消息
 *
 */
public class EightyPercentEvent {
}
