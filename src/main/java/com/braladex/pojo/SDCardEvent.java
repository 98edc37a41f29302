package com.braladex.pojo;

/**
 *
 * 网络中断，网络异常：这两个属于同一种情况，统一提示网络异常，再从网络异常跳转到传输界面之后，点击SD卡刷新按钮浏览文件信息
 *
 */
public class SDCardEvent {
}
