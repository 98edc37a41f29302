package com.braladex.pojo;

/**
 *
 * 传输界面的线程
 *
 */
public class MessageEvent {

}
