/*
 * Stand-in for RxTools' RxLogTool (com.vondear.rxtools), which no registry serves: logs to Logcat.
 */
package com.vondear.rxtools;

import android.util.Log;

public class RxLogTool {

    public static void e(Object msg) {
        Log.e("RxLogTool", String.valueOf(msg));
    }
}
