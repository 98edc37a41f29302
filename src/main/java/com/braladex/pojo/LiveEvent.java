/*
 * Mutable carrier of one RTMP address string, read and replaced through its getter and setter.
 */
package com.braladex.pojo;

/**
 * 直播地址, 从设置的直播页传给直播界面
 */
public class LiveEvent {

    private String rtmpUrl;

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }
}
