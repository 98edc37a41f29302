/*
 * Immutable event carrying one version name string, fixed when the event is built.
 */
package com.braladex.pojo;

/**
 * 升级界面：收到机器人固件版本事件
 */
public class StartedVersionEvent {

    private String versionName;

    public StartedVersionEvent(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }
}
