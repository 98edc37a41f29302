/*
 * Stand-in for NoHttp's StorageReadWriteError (com.yanzhenjie.nohttp), which no registry serves: a download failed
 * because the file could not be written.
 */
package com.yanzhenjie.nohttp.error;

public class StorageReadWriteError extends Exception {

    public StorageReadWriteError(String message) {
        super(message);
    }
}
