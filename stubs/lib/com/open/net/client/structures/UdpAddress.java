/*
 * Stand-in for open-net's UdpAddress (com.open.net.client), which no registry serves.
 */
package com.open.net.client.structures;

public class UdpAddress {
    public String ip;
    public int port;

    public UdpAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
