/*
 * Reads the stored finished-downloads list and deletes entries from it.
 */
package com.Interface;

import com.Entity.DownloadTaskEntity;

import java.util.List;

public interface DownloadSuccessPresenter {
    void deleTask(DownloadTaskEntity task, boolean deleteFile);

    List<DownloadTaskEntity> getDownSuccessTaskList();
}
