package com.braladex.pojo;

/**
 *
 * 启动界面：传输过程失败之后，提示是否可以启动实时监控
 *
 */
public class DeepEventFailure {
}
