/*
 * Stand-in for open-net's IConnectListener (com.open.net.client), which no registry serves.
 */
package com.open.net.client.structures;

public interface IConnectListener {
    void onConnectionSuccess();

    void onConnectionFailed();
}
