/*
 * Callback pair for a connection being established or lost.
 */
package com.jalleBex;

public interface ConnectionStatusListener {
    void onConnected();

    void onDisconnected();
}
