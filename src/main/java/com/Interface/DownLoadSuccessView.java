/*
 * Callbacks of the finished-downloads screen. The presenter fills it and reports deletions through
 * alertSuccess; row taps reach openFileSuccess.
 */
package com.Interface;

import com.Entity.DownloadTaskEntity;

import java.util.List;

public interface DownLoadSuccessView {
    void initTaskListViewSuccess(List<DownloadTaskEntity> data);

    void deleTaskSuccess(DownloadTaskEntity task);

    void openFileSuccess(DownloadTaskEntity task);

    void refreshDataSuccess();

    void alertSuccess(String message, int type);
}
