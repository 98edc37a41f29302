package com.braladex.pojo;

/**
 *
 * 文件详细操作界面传递点击状态的实体池
 *
 */
public class CheckTrue {
}
