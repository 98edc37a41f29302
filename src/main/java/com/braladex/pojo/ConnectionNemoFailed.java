package com.braladex.pojo;

/**
 *
 * 启动界面：连接地址使用失败，提示使用192.168.1.2地址可以传输，改为手动点击192.168.1.2，显示传输过程
 *
 */

public class ConnectionNemoFailed {
}
