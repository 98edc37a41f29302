/*
 * Event carrying a list of file names; the list is kept as given rather than copied, so later
 * changes to it show through.
 */
package com.braladex.pojo;

import java.util.List;

/**
 * 文件管理：文件夹内文件删除成功事件
 */
public class SuccessfullyDeletedEvent {

    private List<String> filesName;

    public SuccessfullyDeletedEvent(List<String> filesName) {
        this.filesName = filesName;
    }

    public List<String> getFilesName() {
        return filesName;
    }
}
