/*
 * Stand-in for NoHttp's URLError (com.yanzhenjie.nohttp), which no registry serves: a download failed
 * because the address is malformed.
 */
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {

    public URLError(String message) {
        super(message);
    }
}
