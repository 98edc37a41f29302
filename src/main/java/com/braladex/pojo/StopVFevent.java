package com.braladex.pojo;

/**
 * Udp开盒推送视频推流地址，存在激活图标，需要清除激活图标
 *
 */
public class StopVFevent {
}
