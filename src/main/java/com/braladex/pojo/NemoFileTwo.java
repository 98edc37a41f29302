package com.braladex.pojo;

/**
 *
 *  75%：提示关闭监控
 * player：线程缓存
 *
 */
public class NemoFileTwo {
}
