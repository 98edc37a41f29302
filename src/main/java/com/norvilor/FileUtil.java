package com.norvilor;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * 外部存储根目录
     */
    public static File getRootPath() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 目录不存在时创建
     */
    public static void initDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
