/*
 * Stand-in for NoHttp's TimeoutError (com.yanzhenjie.nohttp), which no registry serves: a download failed
 * because the server did not answer in time.
 */
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {

    public TimeoutError(String message) {
        super(message);
    }
}
