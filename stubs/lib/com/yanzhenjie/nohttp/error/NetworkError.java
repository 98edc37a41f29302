/*
 * Stand-in for NoHttp's NetworkError (com.yanzhenjie.nohttp), which no registry serves: a download failed
 * because the connection to the server failed.
 */
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message) {
        super(message);
    }
}
