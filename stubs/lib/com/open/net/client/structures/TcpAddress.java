/*
 * Stand-in for open-net's TcpAddress (com.open.net.client), which no registry serves.
 */
package com.open.net.client.structures;

public class TcpAddress {
    public String ip;
    public int port;

    public TcpAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }
}
