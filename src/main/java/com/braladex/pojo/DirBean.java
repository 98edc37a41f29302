/*
 * Serializable pair of strings for one folder, its name and a time text; both stay null until set,
 * and neither is checked.
 */
package com.braladex.pojo;

import java.io.Serializable;

/**
 * 传输界面：LWIP文件夹信息池
 *
 */
public class DirBean implements Serializable {

    private String dirName;
    private String dirTime;

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getDirTime() {
        return dirTime;
    }

    public void setDirTime(String dirTime) {
        this.dirTime = dirTime;
    }
}
