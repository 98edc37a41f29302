/*
 * Stand-in for RxTools' RxDataTool (com.vondear.rxtools), which no registry serves: data formatting.
 */
package com.vondear.rxtools;

import java.util.Locale;

public class RxDataTool {

    /** A byte count in the largest unit that keeps it at 1 or more: B, KB, MB or GB. */
    public static String byte2FitSize(long byteNum) {
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < 1024) {
            return String.format(Locale.getDefault(), "%.3fB", (double) byteNum);
        } else if (byteNum < 1024L * 1024) {
            return String.format(Locale.getDefault(), "%.3fKB", byteNum / 1024d);
        } else if (byteNum < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.3fMB", byteNum / (1024d * 1024));
        }
        return String.format(Locale.getDefault(), "%.3fGB", byteNum / (1024d * 1024 * 1024));
    }
}
