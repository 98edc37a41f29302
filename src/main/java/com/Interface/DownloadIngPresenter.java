/*
 * Actions of the in-progress screen; stopLoop or clearHandler ends the once-a-second refresh.
 */
package com.Interface;

import com.Entity.DownloadTaskEntity;

public interface DownloadIngPresenter {
    void startTask(DownloadTaskEntity task);

    void stopTask(DownloadTaskEntity task);

    void deleTask(DownloadTaskEntity task, boolean deleteFile);

    void stopLoop();

    void clearHandler();
}
