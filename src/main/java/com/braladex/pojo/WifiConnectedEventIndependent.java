/*
 * Immutable event carrying one WiFi network name, set in the constructor and read back unchanged.
 */
package com.braladex.pojo;

/**
 * 盒子已连接的WiFi名称
 */
public class WifiConnectedEventIndependent {
    private final String wifiName;

    public WifiConnectedEventIndependent(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiName() {
        return wifiName;
    }
}
