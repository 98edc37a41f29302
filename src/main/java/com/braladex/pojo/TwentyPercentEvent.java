package com.braladex.pojo;

/**
 *
 * 格式化：格式化百分之20进度给主线程传递消息
 *
 */
public class TwentyPercentEvent {
}
