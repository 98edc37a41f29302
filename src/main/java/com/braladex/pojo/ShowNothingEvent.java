package com.braladex.pojo;

/**
 *
 * 传输界面：没有文件信息提示
 *
 */
public class ShowNothingEvent {
}
