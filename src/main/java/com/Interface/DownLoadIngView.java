/*
 * Callbacks of the in-progress screen. The presenter calls initTaskListView once, refreshData
 * every second and alert when a task fails.
 */
package com.Interface;

import com.Entity.DownloadTaskEntity;

import java.util.List;

public interface DownLoadIngView {
    void initTaskListView(List<DownloadTaskEntity> data);

    void startTask(DownloadTaskEntity task);

    void stopTask(DownloadTaskEntity task);

    void openFile(DownloadTaskEntity task);

    void deleTask(DownloadTaskEntity task);

    void refreshData(List<DownloadTaskEntity> data);

    void alert(String message, int type);
}
