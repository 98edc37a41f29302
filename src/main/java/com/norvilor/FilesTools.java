package com.norvilor;

import android.support.annotation.NonNull;

import java.util.Locale;

/**
 * 文件大小与类型工具
 */
public class FilesTools {

    @NonNull
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.1f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.1f KB", (float) size / kb);
        }
        return size + " B";
    }

    public static boolean isVideoFile(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        return name.endsWith(".mp4") || name.endsWith(".mov") || name.endsWith(".avi")
                || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".ts");
    }
}
