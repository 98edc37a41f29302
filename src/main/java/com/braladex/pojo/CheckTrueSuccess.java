package com.braladex.pojo;

/**
 *
 * 文件详细操作界面停止点击非UI线程传递的实体池
 *
 */
public class CheckTrueSuccess {
}
