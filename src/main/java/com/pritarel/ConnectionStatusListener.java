package com.pritarel;

/**
 * Callback methods for notifying about the connection status of a session.
 */
public interface ConnectionStatusListener {
    /**
     * Called when the session's connection is established.
     */
    void onConnected();
    /**
     * Called when the session's connection is lost or closed.
     */
    void onDisconnected();
}
