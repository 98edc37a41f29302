package com.braladex.pojo;

/**
 *
 * 实时监控点击了截图，在截图过程中需要回显转圈提示，在截图完毕后恢复回显
 *
 */
public class MessageEventDialog {
}
