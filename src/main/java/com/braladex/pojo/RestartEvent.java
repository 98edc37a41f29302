package com.braladex.pojo;

/**
 *
 * 传输界面：点击LWIF按钮刷新文件，结束阻塞之后改为开始传输状态
 * 传输界面：实时监控按钮录像保存到SD卡，结束阻塞之后继续实时监控
 *
 */
public class RestartEvent {
}
