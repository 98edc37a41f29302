package com.braladex.pojo;

/**
 *
 * 传输界面：点击LWIF按钮刷新文件堵塞读取保存
 * 传输界面：实时监控点击录像保存到SD卡才走
 * 传输界面：点击LWIF按钮刷新文件，如果点击取消按钮会发出消息停止阻塞
 *
 */
public class NoticeCancellationEvent {
}
