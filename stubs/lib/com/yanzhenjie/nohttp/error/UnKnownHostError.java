/*
 * Stand-in for NoHttp's UnKnownHostError (com.yanzhenjie.nohttp), which no registry serves: a download failed
 * because the host name does not resolve.
 */
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {

    public UnKnownHostError(String message) {
        super(message);
    }
}
