/*
 * Stand-in for NoHttp's ServerError (com.yanzhenjie.nohttp), which no registry serves: a download failed
 * because the server answered with an error code.
 */
package com.yanzhenjie.nohttp.error;

public class ServerError extends Exception {

    public ServerError(String message) {
        super(message);
    }
}
