package com.braladex.pojo;

/**
 *
 * 强制停止监控失败
 *
 */
public class ForcedFailureEvent {
}
