package com.braladex.pojo;

/**
 *
 * 格式化：格式化成功
 *
 */
public class FormattedSuccessfullyEvent {
}
