/*
 * Serializable wrapper for one file name. CheckTrueInner and ShowInnerFolderEvent hold these in
 * lists. The name is null until set.
 */
package com.braladex.pojo;

import java.io.Serializable;

/**LWIF文件夹内部文件名称信息池
 * 传输界面：LWIP文件夹名称
 *
 */
public class FilesBean implements Serializable {
    private String filesName;

    public String getFilesName() {
        return filesName;
    }

    public void setFilesName(String filesName) {
        this.filesName = filesName;
    }
}
