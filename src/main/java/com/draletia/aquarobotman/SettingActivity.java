/*
 * Hosts a settings screen whose six fragment pages sit in a pager that changes page only when a
 * radio button is checked, and sends JSON commands through AppActivity.sendCmd. onCreate starts a
 * background thread that gets a token, sends a msg_id 3 request, and stores the token and the
 * parsed video and photo settings in LoginSp. Each onPause starts another thread that joins the
 * first one before sending msg_id 259 with the same token, so the 259 request always follows the
 * msg_id 3 request. A full wake lock is acquired in onResume and released in onPause.
 */
package com.draletia.aquarobotman;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.braladex.pojo.AllSettingBean;
import com.braladex.pojo.AllSettingBeans;
import com.braladex.pojo.Param;
import com.braladex.pojo.VideoAndPhotoSettingBean;
import com.mellatra.StartSessionBean;
import com.quarevex.CalibrationFragment;
import com.quarevex.CameraSettings;
import com.quarevex.LiveFragment;
import com.quarevex.PersonalizationFragment;
import com.quarevex.StatusInformationFragment;
import com.quarevex.UpgradeInfoFragment;
import com.norvilor.AbJsonUtil;
import com.norvilor.GgoogleJson;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;

import view.NoScrollViewPager;
import view.SmartFragmentStatePagerAdapter;

public class SettingActivity extends FragmentActivity {
    private RadioGroup rg;
    private NoScrollViewPager vp;
    /**
     * Written by tokenThread and read by onPause's thread only after join(), and join makes that
     * write visible to the reader.
     */
    private int token;
    /**
     * Kept in a field so every later onPause thread can join the same startup thread; once it has
     * ended, join returns at once.
     */
    private Thread tokenThread;
    private Fragment mShowFragment;//记录当前展示的fragment
    private RadioGroup mBottomMenuRg;
    private CalibrationFragment mCalibrationFragment;
    private CameraSettings mCameraSettings;
    private StatusInformationFragment mStatusInformationFragment;
    private PersonalizationFragment mPersonalizationFragment;
    private UpgradeInfoFragment mUpgradeInfoFragment;
    private LiveFragment mLiveFragment;
    /**
     * Stays null when the power service is unavailable, and every use checks for that.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Must run after setContentView, because it looks up views in that layout.
     */
    private void assignViews() {
        rg = findViewById(R.id.rg);
        vp = findViewById(R.id.vp);
        vp.setNoScroll(true);
        // This check happens before initData attaches the listener, so it fires no callback and
        // the pager stays on its default first page.
        rg.check(R.id.rb_find);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_setting);
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        Log.e ("收到","SettingActivity的onStart");
        // Runs the blocking native calls off the main thread, so the views are laid out while the
        // request is still pending.
        tokenThread = new Thread () {
            @Override
            public void run () {
                super.run ();
                token = AppActivity.getToken ();
                Log.e ("收到token值", token + "");
                // onPause waits for this thread and sends this token in its own request.
                LoginSp.getInstance ().saveObj("tokenNum",token);


                try {
                    // Builds the "get all settings" request: msg_id 3 plus the token just fetched.
                    AllSettingBean bp = new AllSettingBean();
                    bp.setToken (token);
                    bp.setMsg_id (3);
                    Log.e ("发送获取所有设置-收到-", new String (new GgoogleJson ().ToJsonForGson (bp).getBytes ()));
                    // The Gson JSON goes to bytes and back to a String with the platform charset,
                    // then to bytes again for sendCmd.
                    String sendStr = new String (new GgoogleJson ().ToJsonForGson (bp).getBytes ());
                    // The reply buffer holds up to 2,000,000 bytes, and sendCmd returns how many
                    // it filled. A negative or too-large length makes new String throw, which the
                    // catch below only logs.
                    byte[] recvBuff = new byte[2000000];
                    int len = AppActivity.sendCmd (sendStr.getBytes (), recvBuff);
                    Log.e ("收到sendCmd底层的长度", len + "");
                    String recvStr = new String (recvBuff, 0, len);
                    Log.e ("收到sendCmd的所有设置长度", recvStr.length () + "");
                    Log.e ("收到sendCmd的所有设置", recvStr);
                    // A null result skips everything below, so nothing is written under
                    // "AllSetting".
                    AllSettingBeans mAllSettingBean = AbJsonUtil.fromJson (recvStr, AllSettingBeans.class);
                    if (mAllSettingBean != null) {
                        List<Param> param = mAllSettingBean.getParam ();

                        VideoAndPhotoSettingBean mVideoAndPhotoSettingBean = new VideoAndPhotoSettingBean();
                        // Each field is read from a fixed position in the list, for example video
                        // resolution at 0, photo size at 1, EIS at 6, AWB at 30 and software
                        // version at 44. Each Param entry supplies one setting.
                        if (param != null && param.size () > 0) {
                            String video_resolution = param.get (0).getVideo_resolution ();
                            Log.e ("收到解析的视频分辨率", video_resolution);
                            mVideoAndPhotoSettingBean.setVideo_resolution (video_resolution);
                            String photo_size = param.get (1).getPhoto_size ();
                            Log.e ("收到解析的照片像素", photo_size);
                            mVideoAndPhotoSettingBean.setPhoto_size (photo_size);
                            String photo_burstRate = param.get (15).getPhoto_burstRate ();
                            Log.e ("收到解析的连拍模式", photo_burstRate);
                            mVideoAndPhotoSettingBean.setPhoto_burstRate (photo_burstRate);
                            String video_stamp = param.get (10).getVideo_stamp ();
                            Log.e ("收到解析的视频水印", video_stamp);
                            mVideoAndPhotoSettingBean.setVideo_stamp (video_stamp);
                            String getPhoto_selfTimer = param.get (14).getPhoto_selfTimer ();
                            Log.e ("收到解析的延时拍照", getPhoto_selfTimer);
                            mVideoAndPhotoSettingBean.setGetPhoto_selfTimer (getPhoto_selfTimer);
                            String AWB = param.get (30).getAWB ();
                            Log.e ("收到解析的白平衡实际去掉水下模式", AWB);
                            // A white balance of "water" is stored as "auto". Any other value,
                            // including null, is stored unchanged.
                            if ("water".equals (AWB)) {
                                mVideoAndPhotoSettingBean.setAWB ("auto");
                            } else {
                                mVideoAndPhotoSettingBean.setAWB (AWB);
                            }
                            String sw_version = param.get (44).getSw_version ();
                            Log.e ("收到视频版固件版本其实是软件版本", sw_version);
                            mVideoAndPhotoSettingBean.setSw_version (sw_version);
                            String EIS = param.get (6).getEIS ();
                            Log.e ("收到电子防抖开关", EIS);
                            mVideoAndPhotoSettingBean.setEIS (EIS);
                            String Long_Exposure = param.get (8).getLong_Exposure ();
                            Log.e ("收到长时曝光", Long_Exposure);
                            mVideoAndPhotoSettingBean.setLong_Exposure (Long_Exposure);
                            String Mic_Volume = param.get (28).getMic_Volume ();
                            Log.e ("收到Mic录制音量", Mic_Volume);
                            mVideoAndPhotoSettingBean.setMic_Volume (Mic_Volume);
                            String EV_Value = param.get (31).getEV_Value ();
                            Log.e ("收到曝光补偿值", EV_Value);
                            mVideoAndPhotoSettingBean.setEV_Value (EV_Value);
                            String ISO = param.get (34).getISO ();
                            Log.e ("收到感光度ISO", ISO);
                            mVideoAndPhotoSettingBean.setISO (ISO);
                            // The merged bean is written only when the list is non-empty and every
                            // indexed read above succeeded.
                            LoginSp.getInstance ().saveObj("AllSetting",mVideoAndPhotoSettingBean);
                            Log.e ("收到", "解析并存放AllSetting的数据");
                        }
                    }


                } catch (Exception e) {
                    // Any failure, such as a parse error or an index out of range, is only logged.
                    // The token was already saved before the try.
                    e.printStackTrace ();
                    Log.e ("收到发送所有设置时的错误", e.getMessage ());
                }


            }
        };
        // Started before assignViews and initData, so the UI setup does not wait for the native
        // round trip.
        tokenThread.start ();

        assignViews ();
        initData ();

    }


    /**
     * Creates new fragment instances on every onCreate. A page's index matches its position in
     * this list and the child index of its radio button.
     */
    private void initData () {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CalibrationFragment ());//校准
        fragments.add(new CameraSettings ());//摄像机设置
        fragments.add(new StatusInformationFragment ());//状态信息
        fragments.add(new PersonalizationFragment ());//个性化
        fragments.add(new UpgradeInfoFragment ());//升级信息
        fragments.add(new LiveFragment ());//直播

        //设置 ViewPager 页面左右或者上下滑动时的对其他页面的缓存数量
        vp.setOffscreenPageLimit(0);
        // getItem returns the instance from the list, so each page keeps the same object for this
        // activity's lifetime.
        vp.setAdapter(new SmartFragmentStatePagerAdapter (getSupportFragmentManager()) {
            @Override
            public Fragment getItem (int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount () {
                return fragments.size();
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged (@NonNull RadioGroup radioGroup, int checkedId) {
                // Converts the checked button to its child index in the group, so the nth child
                // shows the nth fragment. For example, checking the third button shows
                // StatusInformationFragment.
                vp.setCurrentItem(radioGroup.indexOfChild(radioGroup.findViewById(checkedId)));
            }
        });

    }


    /**
     * 不调用父类方法，不保存实例状态。
     *
     * @param outState
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState (Bundle outState) {
    }

    @Override
    public void onStart () {
        super.onStart ();
    }

    @Override
    public void onStop () {
        super.onStop ();
        Log.e ("收到", "SettingActivity的onStop");
    }

    @Override
    protected void onDestroy () {
        super.onDestroy ();
        Log.e ("收到", "SettingActivity的onDestroy");
        // Tells the native side the activity is leaving, after the framework has torn down the
        // fragments.
        AppActivity.leaveActivity ();

    }


    @Override
    protected void onPause () {
        super.onPause ();
        // Releases the wake lock while paused; onResume takes it again.
        if (mWakeLock != null) {
            mWakeLock.release();
        }

        // Runs on every pause. It sends msg_id 0x0103, which is 259 in decimal, with the token
        // that onCreate's thread got, once that thread is done.
        new Thread () {
            @Override
            public void run () {
                super.run ();
                try {
                            // Blocks until the startup thread ends, so the token has its value. If
                            // the wait is interrupted, the exception goes to the catch and nothing
                            // is sent.
                            tokenThread.join ();
                            StartSessionBean bp = new StartSessionBean();
                            bp.setToken (token);
                            bp.setMsg_id (0x0103);


                            String sendStrbpStopVF = new String (new GgoogleJson ().ToJsonForGson (bp).getBytes ());
                            Log.e ("发送重置VF-收到-", sendStrbpStopVF);
                            byte[] recvBuffStopVF = new byte[2000000];
                            int lenStopVF = AppActivity.sendCmd (sendStrbpStopVF.getBytes (), recvBuffStopVF);
                            Log.e ("收到sendCmd底层的长度-重置VF", lenStopVF + "");
                            String recvStrStopVF = new String (recvBuffStopVF, 0, lenStopVF);
                            Log.e ("收到sendCmd的重置VF长度", recvStrStopVF.length () + "");
                            Log.e ("收到sendCmd的重置VF", recvStrStopVF);
                            // The reply must be JSON with integer msg_id and rval fields. A
                            // missing field makes getInt throw into the catch.
                            JSONObject jsonObject = new JSONObject(recvStrStopVF);
                            int msg_id = jsonObject.getInt("msg_id");
                            int rval = jsonObject.getInt("rval");

                            // Success means the reply echoes id 259 with rval 0. Both branches
                            // only log.
                            if (msg_id == 259 && rval == 0) {
                                Log.e ("收到259和0", "重置VF成功可能要做一些其他的事");

                            } else {
                                Log.e ("收到重置VF失败", "重置VF失败可能要做一些其他的事");
                            }


                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        }.start ();
        Log.e ("收到", "SettingActivity的onPause");
    }

    @Override
    protected void onRestart () {
        super.onRestart ();
        Log.e ("收到", "SettingActivity的onRestart");
    }

    @Override
    protected void onResume () {
        super.onResume ();
        if (mWakeLock != null) {
            // Turning off reference counting means the single release in onPause frees the lock,
            // however many times onResume has acquired it.
            mWakeLock.setReferenceCounted(false);
            mWakeLock.acquire();
        }

        Log.e ("收到", "SettingActivity的onResume");
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // 按下返回键时关闭页面，所有按键事件都被消费
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish ();
        }
        return true;
    }
}
