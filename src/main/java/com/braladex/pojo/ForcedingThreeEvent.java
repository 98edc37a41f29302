package com.braladex.pojo;

/**
 *
 * Handler线程跳转UI线程，再从UI线程跳截传输界面
 *
 */
public class ForcedingThreeEvent {
}
