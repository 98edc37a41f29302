/*
 * Builds a file-management screen with three fragment tabs (home, download, format) in a ViewPager
 * that is kept in sync with a CommonTabLayout. tl_1 needs the tab entities from initData and the
 * pager from initView, so both must run before doBusiness. Between onStart and onStop, EventBus
 * events set a badge on the download tab and swap the back button for a cancel button while items
 * are selected. When the screen is destroyed, a background thread calls ResetVFClient.closeMain,
 * waits one second and reconnects to the camera address.
 */
package com.draletia.aquarobotman;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.BaseActivity;
import com.base.GlobalConstants;
import com.braladex.pojo.CheckFalseInner;
import com.braladex.pojo.CheckTrueInner;
import com.braladex.pojo.ShowDownloadEvent;
import com.braladex.pojo.ShowNothingEvent;
import com.client.ResetVFClient;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quarevex.FileManagementDownloadFragment;
import com.quarevex.FileManagementFormattingFragment;
import com.quarevex.FileManagementHomepage;
import com.norvilor.TabEntity;
import com.norvilor.ViewFindUtils;
import com.vondear.rxtools.view.RxToast;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentManagement extends BaseActivity {

    private CommonTabLayout mTabLayout_1;

    private FileManagementHomepage mFileManagementHomepage;
    private FileManagementDownloadFragment mFileManagementDownloadFragment;
    private FileManagementFormattingFragment mFileManagementFormattingFragment;
    /**
     * List order fixes the tab positions 0 to 2, which must match the title and icon arrays by
     * index.
     */
    @NonNull
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @NonNull
    private String[] mTitles = {"主页", "下载", "格式化"};
    @NonNull
    private String[] mTitlesEn = {"HOME", "DOWNLOAD", "FORMAT"};

    /**
     * Parallel to mIconSelectIds and both title arrays: index i gives tab i its unselected icon.
     */
    @NonNull
    private int[] mIconUnselectIds = {
            R.drawable.home_gray, R.drawable.download_gray,
            R.drawable.format_gray};
    @NonNull
    private int[] mIconSelectIds = {
            R.drawable.home_blue, R.drawable.download_blue,
            R.drawable.format_blue};
    @NonNull
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private View mDecorView;
    private ViewPager mViewPager;
    private ImageView doc_back;

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void initData(@Nullable Bundle bundle) {
        // If anything here throws, a fileList_client error toast is shown, and mFragments and
        // mTabEntities may be left partly filled.
        try {
            mFileManagementHomepage = new FileManagementHomepage();
            mFragments.add(mFileManagementHomepage);
            mFileManagementDownloadFragment = new FileManagementDownloadFragment();
            mFragments.add(mFileManagementDownloadFragment);
            mFileManagementFormattingFragment = new FileManagementFormattingFragment();
            mFragments.add(mFileManagementFormattingFragment);
            Locale locale;
            // On API 24 and later, the first LocaleList entry is the user's top preferred locale;
            // older versions fall back to Locale.getDefault().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            language = locale.getLanguage();
            // Only "zh" gets the Chinese titles. "en" and every other language build the same
            // English tabs, so, for example, "fr" shows HOME, DOWNLOAD and FORMAT.
            if ("zh".equals(language)) {
                for (int i = 0; i < mTitles.length; i++) {
                    mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
                }
            } else if ("en".equals(language)) {
                for (int i = 0; i < mTitlesEn.length; i++) {
                    mTabEntities.add(new TabEntity(mTitlesEn[i], mIconSelectIds[i], mIconUnselectIds[i]));
                }
            } else {
                for (int i = 0; i < mTitlesEn.length; i++) {
                    mTabEntities.add(new TabEntity(mTitlesEn[i], mIconSelectIds[i], mIconUnselectIds[i]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RxToast.error(getResources().getString(R.string.fileList_client));
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_document_management;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        mDecorView = getWindow().getDecorView();
        mViewPager = (ViewPager) ViewFindUtils.find(mDecorView, R.id.vp_2);
        // MyPagerAdapter reads mFragments, so initData must already have filled it when this runs.
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout_1 = (CommonTabLayout) ViewFindUtils.find(mDecorView, R.id.tl_1);
        doc_back = (ImageView) findViewById(R.id.doc_back);
        doc_back.setOnClickListener(this);
        // Hidden or shown by the CheckTrueInner and CheckFalseInner events instead of being set up
        // here.
        files_cancel = (TextView) findViewById(R.id.files_cancel);
    }

    @Override
    public void doBusiness() {
        tl_1();
    }

    @NonNull
    private String language = "";


    private void tl_1() {

        // Tab i must line up with page i of the adapter; both come from arrays that share the same
        // index order.
        mTabLayout_1.setTabData(mTabEntities);
        mTabLayout_1.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab listener moves the pager, and the page listener below moves the tab, so
                // swipes and taps stay in sync both ways.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout_1.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the homepage tab, position 0.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onWidgetClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.doc_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These calls take an IP and port and include a 1000 ms sleep, so they run off the main
        // thread. Exceptions are only printed.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    ResetVFClient.closeMain();
                    Thread.sleep(1000);
                    ResetVFClient.ResetVFClient(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Page count and pages come straight from mFragments, so adding a tab means adding a fragment,
     * a title in both arrays and both icons at the same index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the Chinese title for the position whatever the locale, unlike the tab
            // entities built in initData.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribers receive events only between onStart and onStop. Sticky CheckTrueInner and
        // CheckFalseInner events posted while stopped are delivered on registration, so the latest
        // one applies when the screen returns.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDownloadEvent(@NonNull ShowDownloadEvent event) {
        // Index 1 is the download tab; the badge shows the count carried by the event.
        mTabLayout_1.showMsg(1, event.getNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNothingEvent(ShowNothingEvent event) {
        mTabLayout_1.hideMsg(1);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckTrueInner(@NonNull final CheckTrueInner event) {
        // Selection mode: cancel replaces back until a CheckFalseInner event arrives.
        files_cancel.setVisibility(View.VISIBLE);
        doc_back.setVisibility(View.GONE);
        files_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on every event, so cancel always resets the adapter
                // carried by the latest CheckTrueInner.
                event.getmFolderItemInnerFolderAdapter().initMap();
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckFalseInner(CheckFalseInner event) {
        files_cancel.setVisibility(View.GONE);
        doc_back.setVisibility(View.VISIBLE);
    }

    private TextView files_cancel;
}
