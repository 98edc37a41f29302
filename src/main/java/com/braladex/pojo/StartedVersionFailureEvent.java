package com.braladex.pojo;

/**
 *
 * 启动界面：手机端版本与盒子端版本不一致，关闭线程1.tcp
 *
 */
public class StartedVersionFailureEvent {
}
