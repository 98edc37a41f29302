package com.braladex.pojo;

/**
 *
 * 从启动界面跳转到格式化界面或者正在格式化转账的时候触发的事件。
 *
 */
public class ForcedingOneEvent {
}
