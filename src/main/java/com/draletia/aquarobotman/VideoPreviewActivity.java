/*
 * Shows a list of device folders, one row per folder, each titled with a date built from the
 * folder name and holding the photo and video paths found for it. onCreate starts DirClient
 * against the address stored under "realIp". The list is only built when a MessageEvent arrives,
 * and events are only received between onStart and onStop, while the screen is registered on
 * EventBus. Rows come from initDatas, which reads the "dirs" list and each folder's file list from
 * LoginSp. A full wake lock is held from onResume to onPause, and onDestroy closes the network
 * clients on a background thread.
 */
package com.draletia.aquarobotman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.base.GlobalConstants;
import com.braladex.pojo.DirBean;
import com.braladex.pojo.FilesBean;
import com.braladex.pojo.MessageEvent;
import com.braladex.pojo.MessageEventStop;
import com.client.DeleteFilesClient;
import com.client.DeleteFilesClientAA;
import com.client.DirClient;
import com.client.FileListClient;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogSure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pribebex.adapters.GridViewAdapter;
import pribebex.adapters.MsgFlowAdapter;
import pribebex.beans.ListViewItem;

import org.cocos2dx.cpp.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen that lists the device's directories grouped by date. The list is built from the
 * MessageEvents received after DirClient is started in onCreate, one per folder with files.
 */
public class VideoPreviewActivity extends Activity {

    // 定义ListView
    private ListView mListView;
    // 列表适配器（每个分组的标题及其对应的数据）
    @Nullable
    private MsgFlowAdapter mMsgFlowAdapter;

    /**
     * Created once in onCreate and stays null when no PowerManager is available; every later use
     * checks for null.
     */
    private PowerManager.WakeLock mWakeLock;

    private RxDialogSure rxDialogSure;

    /**
     * Counts MessageEvent deliveries. Only the first one can show the no-files toast.
     */
    private int eventCount = 0;

    /**
     * 保持屏幕常亮
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        // Any Throwable in the steps below is only printed, and the steps after the failing one do
        // not run.
        try {
            // PowerManager 用于创建
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // 一旦获取了wakelock ，则屏幕保持高亮或键盘保持点亮，也有其它选择，看API文档。
                // 一定要记得在合适的地点释放这个类（通常是在onPause或onStop中广播接收器onReceive）
                mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 连接设备获取目录列表
            try {
                // Asks the device for its folder list at the stored IP and GlobalConstants.PORT1;
                // the replies come back as the MessageEvents handled in onMessageEvent. The cast
                // assumes "realIp" holds a String.
                DirClient.DirClient((String) LoginSp.getInstance().getObj("realIp"), GlobalConstants.PORT1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 绑定XML中的ID
            mListView = (ListView) findViewById(R.id.my_listview);

            // Back finishes the screen, which leads to onDestroy and the client shutdown there.
            findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }});

        }catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // 运行时时刻保持屏幕常亮
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mWakeLock != null) {
                // With reference counting off, the acquire calls from several onResume passes are
                // all undone by the single release in onPause.
                mWakeLock.setReferenceCounted(false);
                mWakeLock.acquire();
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 界面暂停时释放WakeLock
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mWakeLock != null) {
                // Pairs with the acquire in onResume, so the screen may turn off while this
                // activity is not in the foreground.
                mWakeLock.release();
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The screen is registered only from onStart to onStop, so MessageEvents posted while
            // it is stopped are not delivered here.
            EventBus.getDefault().register(this);
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 解除注册
        try {
            EventBus.getDefault().unregister(this);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // leaveActivity runs on the main thread, before any client is closed.
        AppActivity.leaveActivity();
        // The closing work runs on a new thread so onDestroy returns at once. Clients close in
        // this order: DirClient, FileListClient, then both delete clients, with one-second gaps.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A single try covers all four closes, so a Throwable from one skips the closes
                // after it and is only logged.
                try {
                    DirClient.closeMain();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    FileListClient.closeMain();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    DeleteFilesClient.closeMain();
                    DeleteFilesClientAA.closeMain();
                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.e("收到关闭各种tcp失败", String.valueOf(e.getMessage()));
                }
                Log.e("收到","VideoPreviewActivity的onDestroy");
            }}.start();
    }

    // 此事件在此处无需处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventStop(MessageEventStop event) {

    }

    // 服务器返回后的某天下拥有的图片和视频集合
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        try {
            // GridView的适配器
            GridViewAdapter mGridViewAdapter = new GridViewAdapter(VideoPreviewActivity.this);
            // Every event is counted, including those for which no rows are built.
            eventCount++;

            // Each folder's reply brings new media, so later events rebuild the rows from what is
            // stored now.
            if (eventCount > 1) {
                mMsgFlowAdapter = new MsgFlowAdapter(VideoPreviewActivity.this, initDatas());
                mListView.setAdapter(mMsgFlowAdapter);
            } else {
                Log.e("收到", "视频缩略图下载都成功");
                // Only on the first event, when "dirs" is null or empty, is the no-files toast
                // shown instead of setting rows.
                @SuppressWarnings("unchecked")
                ArrayList<DirBean> mlist = (ArrayList<DirBean>) LoginSp.getInstance().getObj("dirs");
                if (mlist != null && mlist.size() > 0) {
                    // 解析数据源
                    mMsgFlowAdapter = new MsgFlowAdapter(VideoPreviewActivity.this, initDatas());
                    // 适配器关联
                    mListView.setAdapter(mMsgFlowAdapter);
                } else {
                    RxToast.error(SampleApplicationLike.getInstance().getResources().getString(R.string.no_files_and_exit));
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化数据源
     *
     * @return List<ListViewItem> 数据源
     */
    @Nullable
    private List<ListViewItem> initDatas() {
        // Stays null if a Throwable occurs before the list is created; a failure later returns the
        // rows built so far.
        List<ListViewItem> items = null;
        try {
            @SuppressWarnings("unchecked")
            ArrayList<DirBean> mlist = (ArrayList<DirBean>) LoginSp.getInstance().getObj("dirs");
            // Rows appear in the reverse of the stored order. A null "dirs" makes this throw, and
            // the catch below handles it.
            Collections.reverse(mlist);

            items = new ArrayList<>();
            for (int i = 0; i < mlist.size(); i++) {
                ListViewItem item = new ListViewItem();
                String name = mlist.get(i).getDirName();

                // The last three characters of the name are dropped. When six characters YYMMDD
                // remain, year is characters 0-1, month 2-3 and day 4-5, so a name "YYMMDDabc"
                // gives the title "20YY/MM/DD". Other lengths give overlapping pieces, and a name
                // shorter than three characters throws.
                String namesub = name.substring(0, name.length() - 3);
                Log.e("初始化", namesub);
                String year = namesub.substring(0, namesub.length() - 4);
                Log.e("初始化年", year);
                String month = namesub.substring(2, namesub.length() - 2);
                Log.e("初始化月", month);
                String day = namesub.substring(4, namesub.length());
                Log.e("初始化号", day);
                String newName = "20" + year + "/" + month + "/" + day;
                Log.e("初始化日期", newName);

                item.mText = newName;
                @SuppressWarnings("unchecked")
                ArrayList<FilesBean> files = (ArrayList<FilesBean>) LoginSp.getInstance().getObj(name);
                if (files != null && files.size() > 0) {
                    for (int k = 0; k < files.size(); k++) {
                        Log.e("初始化文件", files.get(k).getFilesName());
                        String filesName = files.get(k).getFilesName();
                        // Only names ending in upper-case ".JPG" are added, as the path
                        // folder/file.
                        if (filesName.endsWith(".JPG")) {
                            item.mImages.add(name + "/" + filesName);
                            Log.e("初始化图片", name + "/" + filesName);
                        }
                        if (filesName.endsWith(".MP4") && filesName.length() >= 8) {
                            // A video is kept only if its first eight characters end in "AB". Its
                            // path uses that prefix plus ".MP4", so "123456AB_1.MP4" becomes
                            // "123456AB.MP4". A shorter name is skipped.
                            String newFilesName = filesName.substring(0, 8);
                            if (newFilesName.endsWith("AB")) {
                                item.mImages.add(name + "/" + newFilesName + ".MP4");
                                Log.e("初始化视频", newFilesName);
                            }
                        }
                    }
                }
                // A row is added even when its folder holds no matching files.
                items.add(item);
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
        return items;
    }
}
