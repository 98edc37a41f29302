package com.braladex.pojo;

/**
 *
 * 强制停止监控成功
 *
 */
public class ForcedSuccessEvent {
}
