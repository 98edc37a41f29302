/*
 * Fragment that lists the folders cached in LoginSp under "dirsFolders" and the files of a chosen
 * folder, and lets the user delete folders, delete files or download files. lazyLoad looks up the
 * views, calls MainClient with GlobalConstants.CAMERA_IP and PORT1, and fills the outer list from
 * that cache. The EventBus handlers, active only between onStart and onStop, refresh the list,
 * show and hide the delete and bottom bars, and open a folder's inner list. Deleting folders takes
 * two steps: the delete click sends the ticked names through FileListManagerClient and keeps them
 * in fileListDelete, and a later DeleteManagerEvent deletes each cached file. Inner delete and
 * download listeners are rebound on each CheckTrueInner, and downloads report back through
 * addTaskSuccess and addTaskFail.
 */
package com.quarevex;

import FolderAdapter.FolderItemAdapter;
import FolderAdapter.FolderItemInnerFolderAdapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Control.UrlDownLoadPresenterImp;
import com.Interface.UrlDownLoadPresenter;
import com.Interface.UrlDownLoadView;
import com.base.GlobalConstants;
import com.base.LazyLoadFragment;
import com.braladex.pojo.CheckFalse;
import com.braladex.pojo.CheckFalseInner;
import com.braladex.pojo.CheckTrue;
import com.braladex.pojo.CheckTrueInner;
import com.braladex.pojo.DeleteManagerEvent;
import com.braladex.pojo.DirBean;
import com.braladex.pojo.FilesBean;
import com.braladex.pojo.FoldersEvent;
import com.braladex.pojo.ShowDownloadEvent;
import com.braladex.pojo.ShowInnerFolderEvent;
import com.braladex.pojo.SuccessfullyDeletedEvent;
import com.client.FileListInnerDeleteClient;
import com.client.DeleteFilesClientManager;
import com.client.DirFileClient;
import com.client.FileListManagerClient;
import com.client.MainClient;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileManagementHomepage extends LazyLoadFragment implements UrlDownLoadView {
    private ListView listview;
    private Context mContext;
    /**
     * Stays null when the cached folder list is missing or empty at lazyLoad; onFoldersEvent
     * replaces it whenever a non-null list is cached.
     */
    @Nullable
    private FolderItemAdapter mFolderItemAdapter;
    private ListView folder_innner_listview;
    private RelativeLayout folders_delete_layout;
    private RelativeLayout folder_inner_delete;
    /**
     * Adapter carried by the latest CheckTrueInner, used for inner deletes and initMap;
     * mFolderItemInnerFolderAdapter below is built in onShowInnerFolderEvent and is where the
     * download click reads the selection.
     */
    private FolderItemInnerFolderAdapter mFolderItemInnerFolderAdapters;
    /**
     * mList, position, files and deleteList are copied from the latest CheckTrueInner and passed
     * by the inner delete click.
     */
    private List<FilesBean> mList;
    private int position;
    private List<String> files;
    private UrlDownLoadPresenter urlDownLoadPresenter;
    private FolderItemInnerFolderAdapter mFolderItemInnerFolderAdapter;
    private RelativeLayout folder_inner_download;
    /**
     * Download URLs; a new empty list is made on each CheckTrueInner and each download click
     * appends to it.
     */
    private List<String> path;
    private RxDialogLoading rxDialogLoading;
    private TextView folder_name_text;
    private String folderName;
    private LinearLayout folder_img_show_layout;
    private RelativeLayout folder_inner_layout;
    private List<Integer> deleteList;
    private ArrayList<String> isSelected;
    private ArrayList<String> isSelected_two;
    private LinearLayout folder_inner_bottom;
    /**
     * Starts empty, so a DeleteManagerEvent that arrives before any folder delete click loops over
     * nothing.
     */
    private List<String> fileListDelete = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    protected int setContentView() {
        return R.layout.file_management_homepage_fragment;
    }

    /**
     * Registering here and unregistering in onStop means the handlers below run only while the
     * fragment is started, and EventBus is never asked to register this object twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 解除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        // Every view field below is assigned only past this check, and the event handlers rely on
        // those fields.
        if (!isInit) return;
        urlDownLoadPresenter = new UrlDownLoadPresenterImp(FileManagementHomepage.this);
        folder_innner_listview = (ListView) findViewById(R.id.folder_innner_listview);
        folder_inner_delete =  (RelativeLayout) findViewById(R.id.folder_inner_delete);
        folder_inner_download = (RelativeLayout)findViewById(R.id.folder_inner_download);
        folder_name_text = (TextView)findViewById(R.id.folder_name_text);
        folder_inner_layout = (RelativeLayout) findViewById(R.id.folder_inner_layout);
        folder_inner_bottom = (LinearLayout) findViewById(R.id.folder_inner_bottom);
        listview = (ListView) findViewById(R.id.listview);
        folder_img_show_layout = (LinearLayout) findViewById(R.id.folder_img_show_layout);
        // This listener reads folders_delete_layout, which is assigned further down; that works
        // because a click can only come after lazyLoad has returned. The click leaves the inner
        // folder view and shows the outer list again.
        folder_img_show_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listview.setVisibility(View.VISIBLE);
                folders_delete_layout.setVisibility(View.GONE);
                folder_inner_layout.setVisibility(View.GONE);
            }
        });
        // The dialog is cancelled at the end of this block and again in onFoldersEvent, so either
        // path closes it.
        rxDialogLoading  = new RxDialogLoading(mContext);
        rxDialogLoading.show();
        try {
            MainClient.MainClient(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        folders_delete_layout = (RelativeLayout) findViewById(R.id.folders_delete_layout);
        folders_delete_layout.setVisibility(View.GONE);
        rxDialogLoading.cancel();
        // Only a non-empty cached list is shown, reversed in place so the last stored folder comes
        // first; otherwise the list gets no adapter and mFolderItemAdapter stays null.
        ArrayList<DirBean> mDirBeanArraList = (ArrayList<DirBean>) LoginSp.getInstance().getObj("dirsFolders");
        if (mDirBeanArraList!=null && mDirBeanArraList.size()>0){
            Collections.reverse(mDirBeanArraList);
            mFolderItemAdapter = new FolderItemAdapter(mContext,mDirBeanArraList);
            listview.setAdapter(mFolderItemAdapter);
        }

        folders_delete_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the bar is visible, which onCheckTrue sets and onCheckFalse,
                // onFoldersEvent and the navigation clicks clear.
                if (folders_delete_layout.getVisibility() == View.VISIBLE){
                //删除
                fileListDelete = mFolderItemAdapter.getSelectList();
                for (String s : fileListDelete) {
                }
                try {
                    // The selection stays in fileListDelete because the file deletions happen
                    // later, in onDeleteManagerEvent, which reads that field.
                    FileListManagerClient.FileListManagerClient(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1,fileListDelete);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

             }
            }
        });
    }

    /**
     * 主线程
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoldersEvent(FoldersEvent event) {
        rxDialogLoading.cancel();
            // Rebuilds the outer list from the cache, the same way lazyLoad does. Each event
            // rereads the list, so it is reversed once per read; an empty list empties the view,
            // and the delete bar hides until a folder is ticked again.
            folders_delete_layout.setVisibility(View.GONE);
            ArrayList<DirBean> mDirBeanArraList = (ArrayList<DirBean>) LoginSp.getInstance().getObj("dirsFolders");
            if (mDirBeanArraList!=null){
                Collections.reverse(mDirBeanArraList);
                mFolderItemAdapter = new FolderItemAdapter(mContext,mDirBeanArraList);
                listview.setAdapter(mFolderItemAdapter);
            }
       }

    /**
     * FileListManagerClient stores each chosen folder's listing under its name; its files are
     * deleted once, and a second later the folders are listed once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteManagerEvent(DeleteManagerEvent event) {
        // For example, with "F1" in fileListDelete and cached files "a.mp4" and "b.mp4", deletes
        // go out for "F1/a.mp4" and "F1/b.mp4". A folder with no cached list is skipped, with no
        // delete and no refresh.
        for (String dirName : fileListDelete) {
            List<FilesBean> filesBeans = (List<FilesBean>) LoginSp.getInstance().getObj(dirName);
            if (filesBeans != null) {
                // The cache entry is cleared before the requests go out, so a repeated event for
                // the same names finds null and sends nothing.
                LoginSp.getInstance().saveObj(dirName, null);
                for (FilesBean filesBean : filesBeans) {
                    try {
                        DeleteFilesClientManager.DeleteFilesClientManager(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1, dirName + "/" + filesBean.getFilesName());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The one-second wait runs on its own thread because this handler runs on the main
                // thread, where sleeping would freeze the UI; one thread, and so one DirFileClient
                // call, starts per folder that had a cached list.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            DirFileClient.DirFileClient(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

      /**
         * 主线程
         *
         * @param event
         */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTrue(CheckTrue event) {
        folders_delete_layout.setVisibility(View.VISIBLE);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckFalse(CheckFalse event) {
        folders_delete_layout.setVisibility(View.GONE);
    }
    /**
     * 主线程
     *
     * @param showInnerFolderEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowInnerFolderEvent(@NonNull ShowInnerFolderEvent showInnerFolderEvent) {
        // Swaps the outer list for the inner view and hides both bars until a folder or file is
        // ticked again.
        folder_inner_layout.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        folders_delete_layout.setVisibility(View.GONE);
        folderName = showInnerFolderEvent.getName();
        folder_name_text.setText(folderName);
        folder_inner_bottom.setVisibility(View.GONE);
        ArrayList<FilesBean> folderFiles = showInnerFolderEvent.getFiles();
        // With null files the title still changes, but the inner list keeps its previous adapter
        // and the download click keeps reading that adapter's selection.
        if(folderFiles!=null){
            mFolderItemInnerFolderAdapter = new FolderItemInnerFolderAdapter(mContext,folderFiles,folderName);
            folder_innner_listview.setAdapter(mFolderItemInnerFolderAdapter);
        }
    }


    /**
     * 主线程
     *
     * @param event
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onCheckTrueInner(@NonNull CheckTrueInner event) {
        // With sticky = true, a CheckTrueInner posted with postSticky before register runs is
        // delivered at registration. Each event replaces both click listeners and starts a fresh
        // path list.
        folder_inner_bottom.setVisibility(View.VISIBLE);
        mFolderItemInnerFolderAdapters = event.getmFolderItemInnerFolderAdapter();
        mList = event.getmList();
        position = event.getPosition();
        files = mFolderItemInnerFolderAdapters.getSelectList();
        deleteList = mFolderItemInnerFolderAdapters.getDeleteList();
        path = new ArrayList<>();
        folder_inner_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a folder name from onShowInnerFolderEvent no request is sent, but the
                // bar is still hidden.
                if (! "".equals(folderName) && folderName!=null){
                    try {
                        // A copy of files is passed, so names that onSuccessfullyDeletedEvent
                        // later removes from files do not reach the list given to the client.
                        FileListInnerDeleteClient.FileListInnerDeleteClient(GlobalConstants.CAMERA_IP,GlobalConstants.PORT1,new ArrayList<>(files),folderName,mFolderItemInnerFolderAdapters,mList,position,deleteList);
                    } catch (Exception e) {
                        e.printStackTrace();
                   }
                }
              folder_inner_bottom.setVisibility(View.GONE);
            }
        });

        folder_inner_download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                folder_inner_download.setBackgroundResource(R.drawable.downing_or_dete);
                folder_inner_download.setBackgroundResource(R.drawable.un_downing_or_dete);
                for (int i = 0; i <mFolderItemInnerFolderAdapter.getSelectList().size(); i++) {
                    path.add("http://" + GlobalConstants.CAMERA_IP + "/SD/AMBA/"+folderName+
                            "/"+mFolderItemInnerFolderAdapter.getSelectList().get(i));
                }
                // The list is saved under "downloadPath" and then reversed in place; the presenter
                // receives the reversed list and ShowDownloadEvent carries its size.
                LoginSp.getInstance().saveObj("downloadPath",path);
                Collections.reverse(path);
                urlDownLoadPresenter.startTask(path);
                mFolderItemInnerFolderAdapters.initMap();
                EventBus.getDefault().post(new ShowDownloadEvent(path.size()));
                folder_inner_bottom.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 主线程
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessfullyDeletedEvent(@NonNull SuccessfullyDeletedEvent event) {

        List<String> filesName = event.getFilesName();

        // Drops the names the event reports, so a later inner delete click does not send them
        // again.
        files.removeAll(filesName);

    }
    /**
     * Also sticky, so a CheckFalseInner posted with postSticky before registration hides the
     * bottom bar when register runs.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onCheckFalseInner(CheckFalseInner event) {
        folder_inner_bottom.setVisibility(View.GONE);

    }
    @Override
    public void addTaskSuccess() {

    }

    /**
     * Called by the presenter when adding a download task fails; its message is shown as an error
     * toast.
     */
    @Override
    public void addTaskFail(@NonNull String errorInfo) {
        RxToast.error(errorInfo);
    }
}
