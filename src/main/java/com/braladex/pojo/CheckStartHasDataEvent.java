package com.braladex.pojo;

/**
 * 升级界面：启动检测有数据返回事件
 */
public class CheckStartHasDataEvent {
}
