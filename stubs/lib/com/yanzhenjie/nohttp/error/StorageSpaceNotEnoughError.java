/*
 * Stand-in for NoHttp's StorageSpaceNotEnoughError (com.yanzhenjie.nohttp), which no registry serves: a download failed
 * because the disk has too little free space for the file.
 */
package com.yanzhenjie.nohttp.error;

public class StorageSpaceNotEnoughError extends Exception {

    public StorageSpaceNotEnoughError(String message) {
        super(message);
    }
}
