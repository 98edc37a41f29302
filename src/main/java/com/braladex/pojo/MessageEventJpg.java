package com.braladex.pojo;

/**
 *
 * 加载截图图片到imageview的消息传递
 *
 */

public class MessageEventJpg {
}
