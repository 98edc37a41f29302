/*
 * Adds each URL through DownloadIngPresenterImp.addTask and reports back once per URL, in order; a
 * URL that fails does not stop the ones after it.
 */
package com.Control;

import android.util.Log;

import com.Interface.UrlDownLoadPresenter;
import com.Interface.UrlDownLoadView;

import java.io.IOException;
import java.util.List;

/**
 * 添加下载任务: each URL becomes a task in the download list and starts at once.
 */
public class UrlDownLoadPresenterImp implements UrlDownLoadPresenter {
    private UrlDownLoadView urlDownLoadView;

    public UrlDownLoadPresenterImp(UrlDownLoadView urlDownLoadView) {
        this.urlDownLoadView = urlDownLoadView;
    }

    @Override
    public void startTask(List<String> urls) {
        for (String url : urls) {
            try {
                DownloadIngPresenterImp.addTask(url);
                // Also reached for a URL that is already queued, since addTask then returns
                // without an error.
                urlDownLoadView.addTaskSuccess();
            } catch (IOException e) {
                Log.e("收到添加下载任务失败", url + " " + e);
                urlDownLoadView.addTaskFail(e.getMessage());
            }
        }
    }
}
