/*
 * Keeps finished downloads as one list stored in LoginSp under a single key. Each read, addition
 * or removal loads a fresh copy, edits it and saves the whole list back. Entries are matched by
 * local path, so a file that finishes again replaces its older entry.
 */
package com.Control;

import com.Entity.DownloadTaskEntity;
import com.Interface.DownLoadSuccessView;
import com.Interface.DownloadSuccessPresenter;
import com.draletia.aquarobotman.LoginSp;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载完成列表, kept in LoginSp so it lasts.
 */
public class DownloadSuccessPresenterImp implements DownloadSuccessPresenter {
    private static final String KEY = "downloadSuccess";
    private DownLoadSuccessView downLoadSuccessView;

    public DownloadSuccessPresenterImp(DownLoadSuccessView downLoadSuccessView) {
        this.downLoadSuccessView = downLoadSuccessView;
        downLoadSuccessView.initTaskListViewSuccess(getDownSuccessTaskList());
    }

    @Override
    public List<DownloadTaskEntity> getDownSuccessTaskList() {
        // A new copy each call, so edits to the returned list are not saved.
        return load();
    }

    @Override
    public void deleTask(DownloadTaskEntity task, boolean deleteFile) {
        // Uses the same monitor as the static synchronized addFinished, so concurrent
        // load-edit-save cycles can't drop each other's changes.
        synchronized (DownloadSuccessPresenterImp.class) {
            List<DownloadTaskEntity> list = load();
            remove(list, task.getmLocalPath());
            LoginSp.getInstance().saveObj(KEY, list);
        }
        if (deleteFile) {
            new File(task.getmLocalPath()).delete();
        }
        // Reports with the file name and type 0, whether or not the file was deleted.
        downLoadSuccessView.alertSuccess(task.getmFileName(), 0);
    }

    static synchronized void addFinished(DownloadTaskEntity task) {
        List<DownloadTaskEntity> list = load();
        remove(list, task.getmLocalPath());
        list.add(task);
        LoginSp.getInstance().saveObj(KEY, list);
    }

    @SuppressWarnings("unchecked")
    private static List<DownloadTaskEntity> load() {
        Object stored = LoginSp.getInstance().getObj(KEY);
        // An empty list when nothing is stored yet.
        return stored == null ? new ArrayList<DownloadTaskEntity>() : (List<DownloadTaskEntity>) stored;
    }

    private static void remove(List<DownloadTaskEntity> list, String localPath) {
        for (Iterator<DownloadTaskEntity> it = list.iterator(); it.hasNext(); ) {
            // Compares paths rather than objects because each load builds new objects; every match
            // is removed.
            if (it.next().getmLocalPath().equals(localPath)) {
                it.remove();
            }
        }
    }
}
