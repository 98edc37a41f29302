/*
 * Shows two lists of download tasks on one screen. The list of tasks still downloading is fed by a
 * DownloadIngPresenterImp, created on the UI thread after lazyLoad returns. The list of finished
 * tasks is fed by a DownloadSuccessPresenterImp, created inside lazyLoad. The fragment implements
 * both view interfaces, so initTaskListView and initTaskListViewSuccess build each list and
 * adapter, and refreshData and refreshDataSuccess refill the same list objects in place. Between
 * onStart and onStop it also takes EventBus events: a message of type 2 reloads the finished list,
 * CheckTrueSuccess shows a delete bar for the selected finished tasks, and CheckFalseSuccess hides
 * it.
 */
package com.quarevex;

import FolderAdapter.DownloadSuccessListAdapter;
import FolderAdapter.DownloadingListAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Common.MessagesEvent;
import com.Common.Msg;
import com.Control.DownloadIngPresenterImp;
import com.Control.DownloadSuccessPresenterImp;
import com.Entity.DownloadTaskEntity;
import com.Interface.DownLoadIngView;
import com.Interface.DownLoadSuccessView;
import com.Interface.DownloadIngPresenter;
import com.Interface.DownloadSuccessPresenter;
import com.base.LazyLoadFragment;
import com.braladex.pojo.CheckFalseSuccess;
import com.braladex.pojo.CheckTrueSuccess;
import com.braladex.pojo.ShowNothingEvent;
import com.draletia.aquarobotman.R;
import com.draletia.aquarobotman.SimplePlayer;
import com.draletia.aquarobotman.SimpleSampleActivity;
import com.norvilor.FilesTools;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载列表的管理
 */

public class FileManagementDownloadFragment extends LazyLoadFragment implements DownLoadIngView, DownLoadSuccessView {
    /**
     * Set in onAttach; lazyLoad casts it to Activity to reach runOnUiThread, and it supplies the
     * resources for the count headers.
     */
    private Context mContext;
    private RecyclerView recyclerView;
    private TextView downloading_text_num;
    /**
     * Built in initTaskListView; refreshData calls notifyDataSetChanged on it after refilling
     * list.
     */
    @Nullable
    private DownloadingListAdapter downloadingListAdapter = null;
    /**
     * Null until the runnable in lazyLoad runs; startTask, stopTask and deleTask use it without a
     * check, so they need that runnable to have run first.
     */
    private DownloadIngPresenter downloadIngPresenter;
    /**
     * The same object the downloading adapter shows, so refreshData must clear and refill it
     * rather than replace it; it is null until initTaskListView runs.
     */
    @Nullable
    private List<DownloadTaskEntity> list = null;

    private TextView downloadSuccessful_id;
    private RecyclerView downloadSuccessList_id;
    @Nullable
    private DownloadSuccessListAdapter downloadSuccessListAdapter = null;
    /**
     * Delete bar for selected finished tasks; it is hidden and shown only by the CheckTrueSuccess
     * and CheckFalseSuccess handlers.
     */
    private RelativeLayout downloadSuccessful_delete_layout;
    private DownloadSuccessPresenter downloadSuccessPresenter;
    /**
     * Shared with the finished adapter in the same way that list is shared with the downloading
     * one.
     */
    @Nullable
    private List<DownloadTaskEntity> listSuccess = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected int setContentView() {
        return R.layout.file_management_download_fragment;
    }

    @Override
    protected void lazyLoad() {
        if (isInit) {
            this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
            this.downloading_text_num = (TextView) findViewById(R.id.downloading_text_num);
            // downloadIngPresenter stays null until this runnable runs on the UI thread, after
            // lazyLoad has returned; onDestroy checks for that, and none is made once the
            // fragment is gone, as no onDestroy would stop it then.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // one refresh loop, however often the tab is visited
                            if (downloadIngPresenter != null) {
                                downloadIngPresenter.stopLoop();
                            }
                            if (isAdded()) {
                                downloadIngPresenter = new DownloadIngPresenterImp(FileManagementDownloadFragment.this);
                            }
                        }
                    });
                }
            }.start();

            //下载完成列表*********************************************************
            this.downloadSuccessful_id = (TextView) findViewById(R.id.downloadSuccessful_id);
            this.downloadSuccessList_id = (RecyclerView) findViewById(R.id.downloadSuccessList_id);
            this.downloadSuccessful_delete_layout = (RelativeLayout) findViewById(R.id.downloadSuccessful_delete_layout);
            // Built at once, unlike the downloading presenter, and given this fragment as its
            // view.
            downloadSuccessPresenter = new DownloadSuccessPresenterImp(FileManagementDownloadFragment.this);

        }
    }

    @Override
    public void initTaskListView(@Nullable List<DownloadTaskEntity> data) {
        // Null or empty data is swapped for a new empty list, so the adapter always gets a
        // non-null list that refreshData can fill. Non-empty data is kept as the same object, so
        // later clears also change the caller's list.
        if (data != null && data.size() > 0) {
            this.list = data;
        } else {
            this.list = new ArrayList<>();
        }
        // A new vertical, non-reversed layout manager is set on every call.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(mLayoutManager);
        if (list != null && list.size() > 0) {
        }
        this.downloadingListAdapter = new DownloadingListAdapter(this.getContext(), this, this.list);
        this.recyclerView.setAdapter(downloadingListAdapter);
    }



    @Override
    public void startTask(DownloadTaskEntity task) {
        downloadIngPresenter.startTask(task);
    }

    @Override
    public void stopTask(DownloadTaskEntity task) {
        downloadIngPresenter.stopTask(task);
    }

    @Override
    public void openFile(@NonNull DownloadTaskEntity task) {
        // Takes the text after the last dot and uppercases it, so "clip.mp4" gives "MP4"; a name
        // without a dot gets lastIndexOf -1 and yields the whole name uppercased.
        String extension = task.getmFileName().substring(task.getmFileName().lastIndexOf(".") + 1).toUpperCase();
        // Torrent files are skipped first, then every non-video file, so from the downloading list
        // only videos open.
        if ("TORRENT".equals(extension)) {
            return;
        }
        if (!FilesTools.isVideoFile(task.getmFileName())) {
            return;
        }
        openFileSuccess(task);
    }

    @Override
    public void deleTask(DownloadTaskEntity task) {
        downloadIngPresenter.deleTask(task, true);
    }

    @Override
    public void refreshData(@NonNull List<DownloadTaskEntity> data) {
        // Does nothing before initTaskListView. With 3 tasks the header reads the downloading
        // string followed by "(3)"; an empty result also posts ShowNothingEvent.
        if (list != null) {
            list.clear();
            list.addAll(data);
            downloading_text_num.setText(this.mContext.getResources().getText(R.string.downloading) + "(" + list.size() + ")");
            downloadingListAdapter.notifyDataSetChanged();
            if (list.size()<=0){
                EventBus.getDefault().post(new ShowNothingEvent());
            }
        }
    }


    @Override
    public void alert(@NonNull String str, int type) {
        // The type argument is ignored; every alert becomes an info toast.
        RxToast.info(str);
    }

    @Override
    public void onStart() {
        // The check keeps a second onStart from registering twice; events arrive only between
        // onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Both calls are skipped when the presenter was never created, for example when the
        // fragment is destroyed before the runnable in lazyLoad runs.
        if (downloadIngPresenter!=null){
            downloadIngPresenter.stopLoop();
        }
        if (downloadIngPresenter != null) {
            downloadIngPresenter.clearHandler();
        }
        super.onDestroy();
    }

    //下载完成列表*********************************************************


    @Override
    public void initTaskListViewSuccess(@Nullable List<DownloadTaskEntity> data) {
        // Same empty-input rule as initTaskListView: null or empty data becomes a fresh list.
        if (data != null && data.size() > 0) {
            this.listSuccess = data;
        } else {
            this.listSuccess = new ArrayList<>();
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        downloadSuccessList_id.setLayoutManager(mLayoutManager);
        this.downloadSuccessListAdapter = new DownloadSuccessListAdapter(this.getContext(), this, listSuccess);
        this.downloadSuccessList_id.setAdapter(downloadSuccessListAdapter);
    }

    @Override
    public void deleTaskSuccess(DownloadTaskEntity task) {
        downloadSuccessPresenter.deleTask(task, true);
    }

    @Override
    public void openFileSuccess(@NonNull DownloadTaskEntity task) {
        // A video plays in SimplePlayer, anything else is shown as a photo.
        Intent intent;
        if (FilesTools.isVideoFile(task.getmFileName())) {
            intent = new Intent(mContext, SimplePlayer.class);
            // Videos pass the local path under "VideoName", while other files pass it under
            // "imgPath".
            intent.putExtra("VideoName", task.getmLocalPath());
        } else {
            intent = new Intent(mContext, SimpleSampleActivity.class);
            intent.putExtra("imgPath", task.getmLocalPath());
        }
        startActivity(intent);
    }

    @Override
    public void refreshDataSuccess() {
        // Does nothing until initTaskListViewSuccess has set listSuccess and the adapter (the
        // presenter lists the finished tasks itself then). Reloads the whole list from the presenter.
        if (listSuccess != null) {
            listSuccess.clear();
            listSuccess.addAll(downloadSuccessPresenter.getDownSuccessTaskList());
            downloadSuccessListAdapter.notifyDataSetChanged();
            downloadSuccessful_id.setText(mContext.getResources().getText(R.string.downloadSuccessful)+"("+listSuccess.size()+")");
        }
    }

    @Override
    public void alertSuccess(String str, int type) {
        // The message and type are unused; any alert from the finished presenter reloads the whole
        // list.
        refreshDataSuccess();
    }

    //eventBus 接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesEvent(@NonNull MessagesEvent event) {
        Msg msg = event.getMessage();
        // Only messages of type 2 trigger a reload; others are ignored. Delivery is on the main
        // thread, so the adapter is updated safely from here.
        if (msg.getType() == 2) {
            refreshDataSuccess();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTrueSuccess(CheckTrueSuccess event){
        // The click listener is set again on every CheckTrueSuccess, replacing the old one. A tap
        // deletes each selected finished task one at a time, then hides the bar.
        downloadSuccessful_delete_layout.setVisibility(View.VISIBLE);
        downloadSuccessful_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the adapter, so initTaskListViewSuccess must have run before the bar is
                // tapped.
                List<DownloadTaskEntity> downloadTaskEntities = downloadSuccessListAdapter.getSelectList();
                for (DownloadTaskEntity downloadTaskEntity : downloadTaskEntities) {
                    deleTaskSuccess(downloadTaskEntity);
                }
                downloadSuccessful_delete_layout.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFalseSuccess(CheckFalseSuccess event){
        // Hides the bar without deleting anything.
        downloadSuccessful_delete_layout.setVisibility(View.GONE);
    }

}
