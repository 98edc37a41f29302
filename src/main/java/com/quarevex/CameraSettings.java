/*
 * Shows a panel of camera options as text rows. Each row opens a bottom wheel picker, and choosing
 * an entry sends that value to the device as a JSON command on a new background thread. Every
 * setter fills a SetVideoResolutionBean with msg_id 2, a type key, a param and a token, serializes
 * it with GgoogleJson and passes it to AppActivity.sendCmd. It counts the reply as a success only
 * when msg_id is 2, rval is 0 and type repeats the key that was sent. lazyLoad builds the labels
 * once from the system language (Chinese for "zh", English otherwise) and then copies the stored
 * "AllSetting" snapshot into the rows. setContentView starts a separate msg_id 260 exchange and
 * returns the layout, and every popup is reached through the shared mCirclePop field.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.LocaleList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.LazyLoadFragment;
import com.braladex.pojo.SetVideoResolutionBean;
import com.braladex.pojo.VideoAndPhotoSettingBean;
import com.mellatra.StartSessionBean;
import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.lib.WheelView;
import com.lvfq.pickerview.listener.OnItemSelectedListener;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.view.popupwindows.RxPopupSingleView;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.Locale;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is driven by LazyLoadFragment: setContentView supplies the layout, and lazyLoad
 * does the real setup only once isInit is true. All the state below lives for the life of the
 * fragment. The option lists, the row TextViews and mCirclePop are written on the main thread in
 * lazyLoad and the click handlers. The send threads only read the lists and the LoginSp token.
 */
public class CameraSettings extends LazyLoadFragment {

    private static ProgressDialog progressDialog;
    /**
     * Each row TextView also holds the current selection. A picker preselects its entry by looking
     * up this text in the matching option list, so the text has to match a list entry exactly. The
     * text comes either from onVideoAndPhotoSettingBean or from the last wheel selection.
     */
    private TextView video_resolution_edit; //视频分辨率
    private TextView photo_pixel_edit;  //照片像素
    private TextView continuous_shooting_mode_edit;  //连拍模式
    private TextView video_watermark_edit; //视频水印
    private TextView delay_shooting_edit;  //延迟拍摄
    private TextView Long_exposure_edit;  //长时曝光
    private TextView Exposure_compensation_value_edit;  //曝光补偿值
    private TextView electronic_image_stabilization_edit;  //电子防抖
    private TextView ISO_edit;  //感光度
    private TextView mic_volume_edit;  //录音音量
    private TextView under_water_edit;  //白平衡
    /**
     * Written only by the thread started in setContentView, which reads it from
     * AppActivity.getToken() and uses it for the msg_id 260 request. The setting commands ignore
     * this field and read the token from LoginSp under "tokenNum".
     */
    private int token;
    /**
     * One popup reference shared by all eleven rows. Each row click replaces it with a new
     * EasyPopup. Each onItemSelected dismisses the popup stored here when it runs, which is the
     * one created by the most recent click.
     */
    private EasyPopup mCirclePop;
    private RxPopupSingleView titlePopup;
    private int lightValue;
    /**
     * Each option list holds the exact labels shown on a wheel. The wheel's selected index is
     * later read back from the same list, both to set the row text and, inside the send thread, to
     * build or translate the param. The lists are never reassigned, only cleared and refilled, so
     * the adapters and threads keep valid references.
     */
    @NonNull
    private ArrayList<String> mListVideoResolution = new ArrayList<>();
    @NonNull
    private ArrayList<String> mListPhotoPixel = new ArrayList<>();
    @NonNull
    private ArrayList<String> mListContinuousShootingMode = new ArrayList<>();
    @NonNull
    private ArrayList<String> mListVideoWatermark = new ArrayList<>();
    @NonNull
    private ArrayList<String> mListDelayShooting = new ArrayList<>();
    @NonNull
    private ArrayList<String> mListLongExposure = new ArrayList<>();
    @NonNull
    private ArrayList<String> mListExposureCompensation = new ArrayList<>();
    @NonNull
    private ArrayList<String> mListElectronicImage = new ArrayList<>();
    @NonNull
    private ArrayList<String> mListISO = new ArrayList<>();
    @NonNull
    private ArrayList<String> mListMicVolume = new ArrayList<>();
    @NonNull
    private ArrayList<String> mListUnderWater = new ArrayList<>();
    /**
     * The language code ("zh", "en" and so on) that lazyLoad takes from the first system locale.
     * It selects which label set goes into the lists, and onVideoAndPhotoSettingBean uses it to
     * decide whether device values need translating to Chinese labels.
     */
    private String language = "";
    /**
     * Holds the raw video_resolution string from the last applied settings snapshot. It is set in
     * onVideoAndPhotoSettingBean.
     */
    private String video_resolution = "";
    private int counter=0;

    /**
     * Returns the layout resource at once and, in parallel, starts a worker thread for the msg_id
     * 260 exchange. The layout is returned without waiting for that thread, so inflation and the
     * network exchange overlap. Nothing in the UI depends on the thread's result; it only logs the
     * outcome.
     */
    @Override
    protected int setContentView() {
        // Runs on its own thread because AppActivity.sendCmd blocks until the device replies, and
        // that wait must stay off the caller's thread.
        new Thread(){
            @Override
            public void run() {
                super.run();

                //得到连接的token
                token = AppActivity.getToken();

                //发送停止取景
                StartSessionBean bpStopVF = new StartSessionBean();
                // The request carries id 260, and the reply check further down expects the same
                // 260 back with rval 0.
                bpStopVF.setMsg_id(260);
                // Uses the token just read from AppActivity, not the LoginSp "tokenNum" value that
                // the setting commands use.
                bpStopVF.setToken(token);
                // Serializes the bean with GgoogleJson. The String is then rebuilt from that
                // text's bytes in the platform default charset, and getBytes() is called again for
                // the actual send.
                String sendStrbpStopVF = new String(new GgoogleJson().ToJsonForGson(bpStopVF).getBytes());

                //发送停止取景-数据打印-发送
                Log.e("发送停VF-收到-", sendStrbpStopVF);

                //接收数据的缓存数组
                byte[] recvBuffStopVF = new byte[2000000];

                //停止取景-接收到的数据长度
                int lenStopVF = AppActivity.sendCmd(sendStrbpStopVF.getBytes(), recvBuffStopVF);

                //停止取景-收到sendCmd底层的长度
                Log.e("收到sendCmd底层的长度-停VF", lenStopVF + "");

                //从数组中提取停止取景的有效数据
                String recvStrStopVF = new String(recvBuffStopVF, 0, lenStopVF);

                //数据打印-停止取景-收到sendCmd的停VF长度
                Log.e("收到sendCmd的停VF长度", recvStrStopVF.length() + "");

                //数据打印-停止取景-收到sendCmd的停VF
                Log.e("收到sendCmd的停VF", recvStrStopVF);
                // Stays null if the reply is not valid JSON. In that case the stack trace is
                // printed and both msg_id and rval keep their default of 0.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(recvStrStopVF);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //得到返回的message_id
                int msg_id = 0;
                // Each field is read in its own try, so a reply with msg_id but no rval still
                // yields msg_id and leaves rval at 0.
                if (jsonObject != null) {
                    try {
                        // getInt throws JSONException when the key is missing or not numeric. That
                        // leaves msg_id at 0, which sends the check below into the failure branch.
                        msg_id = jsonObject.getInt("msg_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //获取状态码
                int rval = 0;
                // rval defaults to 0, so a reply of {"msg_id":260} with no rval still passes the
                // success test below.
                if (jsonObject != null) {
                    try {
                        rval = jsonObject.getInt("rval");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Success needs both values. {"msg_id":260,"rval":0} logs success, while
                // {"msg_id":260,"rval":-1} or unparsable text (msg_id stays 0) logs failure.
                // Neither branch changes any state.
                if (msg_id == 260 && rval == 0) {
                    //数据打印-收到260和0
                    Log.e("收到260和0", "停止VF成功可能要做一些其他的事");

                } else {
                    // The failure path only writes to the log. Nothing is retried, and the
                    // fragment carries on loading normally.
                    Log.e("收到停止VF失败", "停止VF失败可能要做一些其他的事");
                }

            }

        }.start();
        // This layout has to contain every view id that lazyLoad later looks up, or findViewById
        // returns null and the listener setup fails.
        return R.layout.video_photo_fragment;
    }


    /**
     * Builds the option lists, wires one picker per row and applies the stored settings. The whole
     * body runs only when isInit, inherited from LazyLoadFragment, is true. Each call clears and
     * refills the lists and replaces every click listener, so calling it again does not duplicate
     * entries.
     */
    @Override
    protected void lazyLoad() {
        if (isInit) {
            // Reads the first entry of the user's locale list on Android N and later, and the
            // single default locale before that. Only its language code is kept.
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }

            // getLanguage gives the bare code, so every Chinese locale yields "zh" and gets the
            // Chinese labels. Every other language, not only "en", falls through to the English
            // labels.
            language = locale.getLanguage();

            // These five rows are looked up here because their lists are built further down
            // without a findViewById of their own. They must exist before their setOnClickListener
            // calls and before onVideoAndPhotoSettingBean writes to them.
            Long_exposure_edit = (TextView) findViewById(R.id.Long_exposure_edit);
            Exposure_compensation_value_edit = (TextView) findViewById(R.id.Exposure_compensation_value_edit);
            electronic_image_stabilization_edit = (TextView) findViewById(R.id.electronic_image_stabilization_edit);
            ISO_edit = (TextView) findViewById(R.id.ISO_edit);
            mic_volume_edit = (TextView) findViewById(R.id.mic_volume_edit);

            //视频分辨率开始
            video_resolution_edit = (TextView) findViewById(R.id.video_resolution_edit);
            // Cleared first so that a repeated lazyLoad does not append the four resolutions
            // twice. These strings go to the device exactly as shown, with no translation step.
            mListVideoResolution.clear();
            mListVideoResolution.add("3840x2160 30P 16:9");
            mListVideoResolution.add("2704x1520 30P 16:9");
            mListVideoResolution.add("1920x1080 30P 16:9");
            mListVideoResolution.add("1920x1080 120P 16:9");
            // A click builds a new popup around the shared wheel layout. The wheel is bound to
            // mListVideoResolution and preselected from the row's current text.
            video_resolution_edit.setOnClickListener(new View.OnClickListener() {
                // Set in initViews each time a popup is built, so it refers to the wheel of the
                // most recently opened popup for this row.
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    // A new EasyPopup is built on every click and stored in the shared field. The
                    // view listener runs during apply(), so the wheel is configured before
                    // showAtAnchorView displays it.
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    // The wheel id comes from layout_bottom_wheel_option, which
                                    // every row uses. Only the adapter and the preselection differ
                                    // between rows.
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListVideoResolution));
                                    // Non-cyclic, so scrolling stops at the first and last entry
                                    // instead of wrapping around.
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    // Preselection is an exact string lookup. For example, row
                                    // text "1920x1080 30P 16:9" gives index 2. Text not in the
                                    // list, such as an empty label, gives indexOf -1, and that -1
                                    // is passed to setCurrentItem as is.
                                    if (mListVideoResolution != null && video_resolution_edit != null) {
                                        int position = mListVideoResolution.indexOf(video_resolution_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    // Fires for each settled wheel position. Every call updates
                                    // the row, dismisses the popup and starts its own send thread,
                                    // so two quick selections produce two commands.
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // The label is updated before the device confirms
                                            // anything, and it is not reverted if the reply
                                            // reports failure.
                                            video_resolution_edit.setText(mListVideoResolution.get(index));
                                            // Dismisses through the shared field rather than the
                                            // local popup, so this closes the popup created by the
                                            // latest click on any row.
                                            mCirclePop.dismiss();
                                            // This try covers only creating and starting the
                                            // thread. The send, parse and persist steps run later
                                            // on that thread and have their own JSONException
                                            // handler.
                                            try {
                                                new Thread() {
                                                    @SuppressLint("LongLogTag")
                                                    @Override
                                                    public void run() {
                                                        super.run();
                                                        //设置视频分辨率
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        // Every setting row sends msg_id 2 and tells
                                                        // settings apart by the type field; the reply must
                                                        // repeat both.
                                                        bp.setMsg_id(2);
                                                        // The token is read from LoginSp under "tokenNum"
                                                        // and cast to Integer, so it must have been stored
                                                        // as an Integer.
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        // The param is the shown label itself, for example
                                                        // "3840x2160 30P 16:9", because this list has no
                                                        // separate device form.
                                                        bp.setParam(mListVideoResolution.get(index));
                                                        bp.setType("video_resolution");

                                                        // Serialized on this thread, just before sending.
                                                        // The bean holds msg_id, token, param and type.
                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置视频分辨率收到-数据打印-发送
                                                        Log.e("发送设置视频分辨率收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置视频分辨率-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置视频分辨率-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置视频分辨率VF", len + "");

                                                        //从数组中提取设置视频分辨率的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置视频分辨率-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置视频分辨率长度", recvStr.length() + "");

                                                        //数据打印-设置视频分辨率-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置视频分辨率", recvStr);

                                                        // The reply has to parse as a JSON object with
                                                        // msg_id, and with rval and type when msg_id is 2.
                                                        // Any missing key throws JSONException, which skips
                                                        // the persistence step.
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(recvStr);
                                                            int msg_id = jsonObject.getInt("msg_id");
                                                            // A reply whose msg_id is not 2 is logged as the
                                                            // second kind of failure, and rval and type are then
                                                            // not read.
                                                            if (msg_id == 2) {
                                                                int rval = jsonObject.getInt("rval");
                                                                String type = jsonObject.getString("type");
                                                                // The type check makes sure the reply belongs to
                                                                // this setting, not to another command answered on
                                                                // the same channel.
                                                                if (rval == 0 && "video_resolution".equals(type)) {
                                                                    Log.e("收到设置视频分辨率成功", "设置视频分辨率成功");
                                                                    // This is the only row that records a confirmed
                                                                    // choice. It stores the label under
                                                                    // "videoResolution" in LoginSp, and only when rval
                                                                    // is 0 and type matches.
                                                                    LoginSp.getInstance().saveObj("videoResolution", mListVideoResolution.get(index));
                                                                } else {
                                                                    Log.e("收到设置视频分辨率失败1", "设置视频分辨率失败1");
                                                                }
                                                            } else {
                                                                Log.e("收到设置视频分辨率失败2", "设置视频分辨率失败2");
                                                            }
                                                        } catch (JSONException e) {
                                                            // Parse errors are only printed. The row keeps the
                                                            // newly chosen label either way.
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }.start();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }).apply();
                    // Empty callback: closing the popup by tapping outside or by selecting an
                    // entry triggers no extra work.
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    // Shows the popup against the tapped row. This row and the other rows except
                    // white balance pass 0, 0, 0, 30; white balance uses 1, 0, 0, -10.
                    mCirclePop.showAtAnchorView(v, 0, 0, 0, 30);
                }
            });
            //视频分辨率结束。

            //照片像素开始
            photo_pixel_edit = (TextView) findViewById(R.id.photo_pixel_edit);
            // Photo size entries are sent word for word as the param, so each label such as "16M
            // (4608x3456 4:3)" is also the device value.
            mListPhotoPixel.clear();
            mListPhotoPixel.add("16M (4608x3456 4:3)");
            mListPhotoPixel.add("14M (4254x3264 4:3)");
            mListPhotoPixel.add("12M (4000x3000 4:3)");
            mListPhotoPixel.add("8.3M (3840x2160 16:9)");
            // Same picker pattern as the resolution row, bound to mListPhotoPixel and preselected
            // from photo_pixel_edit.
            photo_pixel_edit.setOnClickListener(new View.OnClickListener() {
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListPhotoPixel));
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    if (mListPhotoPixel != null && photo_pixel_edit != null) {
                                        // For example, a row showing "12M (4000x3000 4:3)" opens
                                        // the wheel on index 2. A label read from the settings
                                        // snapshot has to match one of these four strings exactly
                                        // to be preselected.
                                        int position = mListPhotoPixel.indexOf(photo_pixel_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // The row shows the new choice at once, before any
                                            // reply arrives.
                                            photo_pixel_edit.setText(mListPhotoPixel.get(index));
                                            mCirclePop.dismiss();

                                            // Unlike the resolution row, the entire thread body
                                            // here sits inside one catch of Exception. Cast, send,
                                            // decode and parse errors are all printed instead of
                                            // ending the thread with an exception.
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();

                                                    try {
                                                        //设置照片像素
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        bp.setMsg_id(2);
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        // The chosen label is passed through unchanged, for
                                                        // example "8.3M (3840x2160 16:9)".
                                                        bp.setParam(mListPhotoPixel.get(index));
                                                        // The reply has to repeat "photo_size" in its type
                                                        // for the success branch.
                                                        bp.setType("photo_size");

                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置照片像素收到-数据打印-发送
                                                        Log.e("发送设置照片像素收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置照片像素-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置照片像素-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置照片像素VF", len + "");

                                                        //从数组中提取设置照片像素的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置照片像素-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置照片像素长度", recvStr.length() + "");

                                                        //数据打印-设置照片像素-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置照片像素", recvStr);

                                                        JSONObject jsonObject = new JSONObject(recvStr);
                                                        int msg_id = jsonObject.getInt("msg_id");
                                                        if (msg_id == 2) {
                                                            int rval = jsonObject.getInt("rval");
                                                            String type = jsonObject.getString("type");
                                                            // Success is only logged. This row does not write
                                                            // the choice to LoginSp.
                                                            if (rval == 0 && "photo_size".equals(type)) {
                                                                Log.e("收到设置照片像素成功", "设置照片像素成功");
                                                            } else {
                                                                Log.e("收到设置照片像素失败1", "设置照片像素失败1");
                                                            }
                                                        } else {
                                                            Log.e("收到设置照片像素失败2", "设置照片像素失败2");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();

                                        }
                                    });
                                }
                            }).apply();
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    mCirclePop.showAtAnchorView(v, 0, 0, 0, 30);

                }
            });
            //照片像素结束

            //连拍模式开始
            continuous_shooting_mode_edit = (TextView) findViewById(R.id.continuous_shooting_mode_edit);
            // The Chinese list uses "关", "3张/秒" and "5张/秒". The English list, used for "en" and
            // any other language, uses "off", "3FPS" and "5FPS". The send thread maps both sets to
            // the same device values.
            if ("en".equals(language)) {
                //英文状态下
                mListContinuousShootingMode.clear();
                mListContinuousShootingMode.add("off");
                mListContinuousShootingMode.add("3FPS");
                mListContinuousShootingMode.add("5FPS");
            } else if ("zh".equals(language)) {
                //中文状态下
                mListContinuousShootingMode.clear();
                mListContinuousShootingMode.add("关");
                mListContinuousShootingMode.add("3张/秒");
                mListContinuousShootingMode.add("5张/秒");
            } else {
                //默认英文状态
                mListContinuousShootingMode.clear();
                mListContinuousShootingMode.add("off");
                mListContinuousShootingMode.add("3FPS");
                mListContinuousShootingMode.add("5FPS");
            }

            // The wheel is preselected from the current row text. A "10张/秒" or "10FPS" label set
            // by onVideoAndPhotoSettingBean is not in this list, so indexOf returns -1 for it.
            continuous_shooting_mode_edit.setOnClickListener(new View.OnClickListener() {
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListContinuousShootingMode));
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    if (mListContinuousShootingMode != null && continuous_shooting_mode_edit != null) {
                                        // For example, the text "5FPS" gives index 2 in the
                                        // English list. The same text gives -1 when the Chinese
                                        // list is loaded.
                                        int position = mListContinuousShootingMode.indexOf(continuous_shooting_mode_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // The localized label is displayed here. The device
                                            // value is worked out separately on the send thread.
                                            continuous_shooting_mode_edit.setText(mListContinuousShootingMode.get(index));
                                            mCirclePop.dismiss();

                                            // The label-to-device translation runs inside the
                                            // thread, right before the command is built.
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();

                                                    // Stays empty if the label matches none of the six
                                                    // cases, and then an empty param is sent.
                                                    String str = "";

                                                    // Both label sets are checked, so the mapping works
                                                    // whichever language filled the list. For example,
                                                    // "3张/秒" and "3FPS" both become "3p", and "关" and
                                                    // "off" both become "off".
                                                    if ("关".equals(mListContinuousShootingMode.get(index))) {
                                                        str = "off";
                                                    } else if ("3张/秒".equals(mListContinuousShootingMode.get(index))) {
                                                        str = "3p";
                                                    } else if ("5张/秒".equals(mListContinuousShootingMode.get(index))) {
                                                        str = "5p";
                                                    } else if ("off".equals(mListContinuousShootingMode.get(index))) {
                                                        str = "off";
                                                    } else if ("3FPS".equals(mListContinuousShootingMode.get(index))) {
                                                        str = "3p";
                                                    } else if ("5FPS".equals(mListContinuousShootingMode.get(index))) {
                                                        str = "5p";
                                                    }

                                                    try {

                                                        //设置连拍模式
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        bp.setMsg_id(2);
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        bp.setParam(str);
                                                        // The burst rate key. The reply has to repeat
                                                        // "photo_burstRate" to count as success.
                                                        bp.setType("photo_burstRate");

                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置连拍模式收到-数据打印-发送
                                                        Log.e("发送设置连拍模式收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置连拍模式-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置连拍模式-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置连拍模式VF", len + "");

                                                        //从数组中提取设置连拍模式的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置连拍模式-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置连拍模式长度", recvStr.length() + "");

                                                        //数据打印-设置连拍模式-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置连拍模式", recvStr);

                                                        JSONObject jsonObject = new JSONObject(recvStr);
                                                        int msg_id = jsonObject.getInt("msg_id");
                                                        if (msg_id == 2) {
                                                            int rval = jsonObject.getInt("rval");
                                                            String type = jsonObject.getString("type");
                                                            // Success is only logged, and nothing is stored in
                                                            // LoginSp.
                                                            if (rval == 0 && "photo_burstRate".equals(type)) {
                                                                Log.e("收到设置连拍模式成功", "设置连拍模式成功");
                                                            } else {
                                                                Log.e("收到设置连拍模式失败1", "设置连拍模式失败1");
                                                            }
                                                        } else {
                                                            Log.e("收到设置连拍模式失败2", "设置连拍模式失败2");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();
                                        }
                                    });
                                }
                            }).apply();
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    mCirclePop.showAtAnchorView(v, 0, 0, 0, 30);

                }
            });
            //连拍模式结束


            //视频水印开始
            video_watermark_edit = (TextView) findViewById(R.id.video_watermark_edit);
            // Only two options. Chinese uses "关"/"开", and every other language uses "off"/"on".
            if ("en".equals(language)) {
                //英文状态下
                mListVideoWatermark.clear();
                mListVideoWatermark.add("off");
                mListVideoWatermark.add("on");
            } else if ("zh".equals(language)) {
                //中文状态下
                mListVideoWatermark.clear();
                mListVideoWatermark.add("关");
                mListVideoWatermark.add("开");
            } else {
                //默认英文状态
                mListVideoWatermark.clear();
                mListVideoWatermark.add("off");
                mListVideoWatermark.add("on");
            }
            // Same picker pattern, bound to mListVideoWatermark and preselected from
            // video_watermark_edit.
            video_watermark_edit.setOnClickListener(new View.OnClickListener() {
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListVideoWatermark));
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    if (mListVideoWatermark != null && video_watermark_edit != null) {
                                        // onVideoAndPhotoSettingBean always writes one of this
                                        // list's two labels, for either language, so the snapshot
                                        // value can be preselected unless the list was built for
                                        // the other language.
                                        int position = mListVideoWatermark.indexOf(video_watermark_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // The row shows the localized word. The device
                                            // receives a different value, worked out below.
                                            video_watermark_edit.setText(mListVideoWatermark.get(index));
                                            mCirclePop.dismiss();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    // Empty unless one of the four labels matches.
                                                    String str = "";
                                                    // The "on" choice in either language is sent as
                                                    // "time", not "on". For example, "开" becomes "time"
                                                    // and "off" stays "off".
                                                    if ("关".equals(mListVideoWatermark.get(index))) {
                                                        str = "off";
                                                    } else if ("开".equals(mListVideoWatermark.get(index))) {
                                                        str = "time";
                                                    } else if ("off".equals(mListVideoWatermark.get(index))) {
                                                        str = "off";
                                                    } else if ("on".equals(mListVideoWatermark.get(index))) {
                                                        str = "time";
                                                    }
                                                    try {
                                                        //设置视频水印
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        bp.setMsg_id(2);
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        bp.setParam(str);
                                                        // Watermark key. The snapshot reader treats any
                                                        // value other than "off" as on.
                                                        bp.setType("video_stamp");

                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置视频水印收到-数据打印-发送
                                                        Log.e("发送设置视频水印收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置视频水印-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置视频水印-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置视频水印VF", len + "");

                                                        //从数组中提取设置视频水印的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置视频水印-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置视频水印长度", recvStr.length() + "");

                                                        //数据打印-设置视频水印-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置视频水印", recvStr);

                                                        JSONObject jsonObject = new JSONObject(recvStr);
                                                        int msg_id = jsonObject.getInt("msg_id");
                                                        if (msg_id == 2) {
                                                            int rval = jsonObject.getInt("rval");
                                                            String type = jsonObject.getString("type");
                                                            // Only a reply with rval 0 and type "video_stamp" is
                                                            // logged as success.
                                                            if (rval == 0 && "video_stamp".equals(type)) {
                                                                Log.e("收到设置视频水印成功", "设置视频水印成功");
                                                            } else {
                                                                Log.e("收到设置视频水印失败1", "设置视频水印失败1");
                                                            }
                                                        } else {
                                                            Log.e("收到设置视频水印失败2", "设置视频水印失败2");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();
                                        }
                                    });
                                }
                            }).apply();
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    mCirclePop.showAtAnchorView(v, 0, 0, 0, 30);

                }
            });
            //视频水印结束


            //延迟拍照开始。
            delay_shooting_edit = (TextView) findViewById(R.id.delay_shooting_edit);
            // Seven timer choices. The Chinese labels use the 秒 suffix ("2秒") and the English
            // labels use "s" ("2s"). The English labels are the same strings the device uses.
            if ("en".equals(language)) {
                //英文状态下
                mListDelayShooting.clear();
                mListDelayShooting.add("off");
                mListDelayShooting.add("2s");
                mListDelayShooting.add("3s");
                mListDelayShooting.add("5s");
                mListDelayShooting.add("10s");
                mListDelayShooting.add("30s");
                mListDelayShooting.add("60s");
            } else if ("zh".equals(language)) {
                //中文状态下
                mListDelayShooting.clear();
                mListDelayShooting.add("关");
                mListDelayShooting.add("2秒");
                mListDelayShooting.add("3秒");
                mListDelayShooting.add("5秒");
                mListDelayShooting.add("10秒");
                mListDelayShooting.add("30秒");
                mListDelayShooting.add("60秒");
            } else {
                //默认英文状态
                mListDelayShooting.clear();
                mListDelayShooting.add("off");
                mListDelayShooting.add("2s");
                mListDelayShooting.add("3s");
                mListDelayShooting.add("5s");
                mListDelayShooting.add("10s");
                mListDelayShooting.add("30s");
                mListDelayShooting.add("60s");
            }
            // Same picker pattern, bound to mListDelayShooting and preselected from
            // delay_shooting_edit.
            delay_shooting_edit.setOnClickListener(new View.OnClickListener() {
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListDelayShooting));
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    if (mListDelayShooting != null && delay_shooting_edit != null) {
                                        // With English labels the row may hold a raw device value
                                        // copied from the snapshot, for example "10s", which is
                                        // index 4 here.
                                        int position = mListDelayShooting.indexOf(delay_shooting_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // Shows the chosen label. The send thread then
                                            // converts it to the device form.
                                            delay_shooting_edit.setText(mListDelayShooting.get(index));
                                            mCirclePop.dismiss();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    // Stays empty if the label is neither a Chinese nor
                                                    // an English timer entry.
                                                    String str = "";
                                                    // Chinese labels are turned into device strings, for
                                                    // example "30秒" becomes "30s". English labels map to
                                                    // themselves, so "30s" stays "30s".
                                                    if ("关".equals(mListDelayShooting.get(index))) {
                                                        str = "off";
                                                    } else if ("2秒".equals(mListDelayShooting.get(index))) {
                                                        str = "2s";
                                                    } else if ("3秒".equals(mListDelayShooting.get(index))) {
                                                        str = "3s";
                                                    } else if ("5秒".equals(mListDelayShooting.get(index))) {
                                                        str = "5s";
                                                    } else if ("10秒".equals(mListDelayShooting.get(index))) {
                                                        str = "10s";
                                                    } else if ("30秒".equals(mListDelayShooting.get(index))) {
                                                        str = "30s";
                                                    } else if ("60秒".equals(mListDelayShooting.get(index))) {
                                                        str = "60s";
                                                    } else if ("off".equals(mListDelayShooting.get(index))) {
                                                        str = "off";
                                                    } else if ("2s".equals(mListDelayShooting.get(index))) {
                                                        str = "2s";
                                                    } else if ("3s".equals(mListDelayShooting.get(index))) {
                                                        str = "3s";
                                                    } else if ("5s".equals(mListDelayShooting.get(index))) {
                                                        str = "5s";
                                                    } else if ("10s".equals(mListDelayShooting.get(index))) {
                                                        str = "10s";
                                                    } else if ("30s".equals(mListDelayShooting.get(index))) {
                                                        str = "30s";
                                                    } else if ("60s".equals(mListDelayShooting.get(index))) {
                                                        str = "60s";
                                                    }

                                                    try {

                                                        //设置延时拍照
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        bp.setMsg_id(2);
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        bp.setParam(str);
                                                        // Self-timer key, echoed back in the reply's type on
                                                        // success.
                                                        bp.setType("photo_selfTimer");

                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置延时拍照收到-数据打印-发送
                                                        Log.e("发送设置延时拍照收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置延时拍照-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置延时拍照-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置延时拍照VF", len + "");

                                                        //从数组中提取设置延时拍照的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置延时拍照-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置延时拍照长度", recvStr.length() + "");

                                                        //数据打印-设置延时拍照-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置延时拍照", recvStr);

                                                        JSONObject jsonObject = new JSONObject(recvStr);
                                                        int msg_id = jsonObject.getInt("msg_id");
                                                        if (msg_id == 2) {
                                                            int rval = jsonObject.getInt("rval");
                                                            String type = jsonObject.getString("type");
                                                            // The success check needs rval 0 together with the
                                                            // echoed "photo_selfTimer" type.
                                                            if (rval == 0 && "photo_selfTimer".equals(type)) {
                                                                Log.e("收到设置延时拍照成功", "设置延时拍照成功");
                                                            } else {
                                                                Log.e("收到设置延时拍照失败1", "设置延时拍照失败1");
                                                            }
                                                        } else {
                                                            Log.e("收到设置延时拍照失败2", "设置延时拍照失败2");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();
                                        }
                                    });
                                }
                            }).apply();
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    mCirclePop.showAtAnchorView(v, 0, 0, 0, 30);

                }
            });
            //延迟拍照结束。


            //长时曝光开始。
            if ("en".equals(language)) {
                //英文状态下
                mListLongExposure.clear();
                // English exposure labels double as device values ("1/30s", "1s" ... "30s"), while
                // the Chinese list uses 秒 instead of "s" ("1/30秒"). The row view itself was looked
                // up at the top of lazyLoad.
                mListLongExposure.add("off");
                mListLongExposure.add("1/30s");
                mListLongExposure.add("1s");
                mListLongExposure.add("2s");
                mListLongExposure.add("5s");
                mListLongExposure.add("10s");
                mListLongExposure.add("30s");
            } else if ("zh".equals(language)) {
                //中文状态下
                mListLongExposure.clear();
                mListLongExposure.add("关");
                mListLongExposure.add("1/30秒");
                mListLongExposure.add("1秒");
                mListLongExposure.add("2秒");
                mListLongExposure.add("5秒");
                mListLongExposure.add("10秒");
                mListLongExposure.add("30秒");
            } else {
                //默认英文状态
                mListLongExposure.clear();
                mListLongExposure.add("off");
                mListLongExposure.add("1/30s");
                mListLongExposure.add("1s");
                mListLongExposure.add("2s");
                mListLongExposure.add("5s");
                mListLongExposure.add("10s");
                mListLongExposure.add("30s");
            }
            // Same picker pattern, bound to mListLongExposure and preselected from
            // Long_exposure_edit.
            Long_exposure_edit.setOnClickListener(new View.OnClickListener() {
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListLongExposure));
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    if (mListLongExposure != null && Long_exposure_edit != null) {
                                        // For example, "1/30s" gives index 1. A Chinese row whose
                                        // snapshot value matched no case keeps its previous text,
                                        // which may then be missing from the list.
                                        int position = mListLongExposure.indexOf(Long_exposure_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // Updates the row. The device value is worked out on
                                            // the send thread.
                                            Long_exposure_edit.setText(mListLongExposure.get(index));
                                            mCirclePop.dismiss();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    // Stays empty for a label outside both sets.
                                                    String str = "";
                                                    // The Chinese labels are checked first, then the
                                                    // English ones. For example, "1/30秒" becomes "1/30s"
                                                    // and "5s" stays "5s".
                                                    if ("关".equals(mListLongExposure.get(index))) {
                                                        str = "off";
                                                    } else if ("1/30秒".equals(mListLongExposure.get(index))) {
                                                        str = "1/30s";
                                                    } else if ("1秒".equals(mListLongExposure.get(index))) {
                                                        str = "1s";
                                                    } else if ("2秒".equals(mListLongExposure.get(index))) {
                                                        str = "2s";
                                                    } else if ("5秒".equals(mListLongExposure.get(index))) {
                                                        str = "5s";
                                                    } else if ("10秒".equals(mListLongExposure.get(index))) {
                                                        str = "10s";
                                                    } else if ("30秒".equals(mListLongExposure.get(index))) {
                                                        str = "30s";
                                                    } else if ("off".equals(mListLongExposure.get(index))) {
                                                        str = "off";
                                                    } else if ("1/30s".equals(mListLongExposure.get(index))) {
                                                        str = "1/30s";
                                                    } else if ("1s".equals(mListLongExposure.get(index))) {
                                                        str = "1s";
                                                    } else if ("2s".equals(mListLongExposure.get(index))) {
                                                        str = "2s";
                                                    } else if ("5s".equals(mListLongExposure.get(index))) {
                                                        str = "5s";
                                                    } else if ("10s".equals(mListLongExposure.get(index))) {
                                                        str = "10s";
                                                    } else if ("30s".equals(mListLongExposure.get(index))) {
                                                        str = "30s";
                                                    }

                                                    try {

                                                        //设置长时曝光
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        bp.setMsg_id(2);
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        bp.setParam(str);
                                                        // The reply must repeat this exact type string,
                                                        // including its case.
                                                        bp.setType("Long_Exposure");

                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置长时曝光收到-数据打印-发送
                                                        Log.e("发送设置长时曝光收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置长时曝光-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置长时曝光-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置长时曝光", len + "");

                                                        //从数组中提取设置长时曝光的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置长时曝光-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置长时曝光长度", recvStr.length() + "");

                                                        //数据打印-设置长时曝光-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置长时曝光", recvStr);

                                                        JSONObject jsonObject = new JSONObject(recvStr);
                                                        int msg_id = jsonObject.getInt("msg_id");
                                                        if (msg_id == 2) {
                                                            int rval = jsonObject.getInt("rval");
                                                            String type = jsonObject.getString("type");
                                                            // Success is only logged; nothing is stored in
                                                            // LoginSp.
                                                            if (rval == 0 && "Long_Exposure".equals(type)) {
                                                                Log.e("收到设置长时曝光成功", "设置长时曝光成功");
                                                            } else {
                                                                Log.e("收到设置长时曝光失败1", "设置长时曝光失败1");
                                                            }
                                                        } else {
                                                            Log.e("收到设置长时曝光失败2", "设置长时曝光失败2");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();
                                        }
                                    });
                                }
                            }).apply();
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    mCirclePop.showAtAnchorView(v, 0, 0, 0, 30);

                }
            });
            //长时曝光结束。

            //曝光补偿值开始。
            mListExposureCompensation.clear();
            // Thirteen fixed steps from -2.0 to +2.0, with 0.0 at index 6. These labels are sent
            // without change and are the same for every language.
            mListExposureCompensation.add("-2.0");
            mListExposureCompensation.add("-1.7");
            mListExposureCompensation.add("-1.3");
            mListExposureCompensation.add("-1.0");
            mListExposureCompensation.add("-0.7");
            mListExposureCompensation.add("-0.3");
            mListExposureCompensation.add("0.0");
            mListExposureCompensation.add("+0.3");
            mListExposureCompensation.add("+0.7");
            mListExposureCompensation.add("+1.0");
            mListExposureCompensation.add("+1.3");
            mListExposureCompensation.add("+1.7");
            mListExposureCompensation.add("+2.0");
            // Same picker pattern, bound to mListExposureCompensation and preselected from
            // Exposure_compensation_value_edit.
            Exposure_compensation_value_edit.setOnClickListener(new View.OnClickListener() {
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListExposureCompensation));
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    if (mListExposureCompensation != null && Exposure_compensation_value_edit != null) {
                                        // The snapshot's EV_Value is written straight into this
                                        // row. It is preselected only if it matches a label
                                        // exactly: "+0.3" matches index 7, but "0.3" without the
                                        // sign gives -1.
                                        int position = mListExposureCompensation.indexOf(Exposure_compensation_value_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // Shows the chosen step right away, and that same
                                            // string becomes the param.
                                            Exposure_compensation_value_edit.setText(mListExposureCompensation.get(index));
                                            mCirclePop.dismiss();
                                            // This row has no translation step. The thread sends
                                            // the list entry at index directly.
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    // One catch of Exception covers the token cast, the
                                                    // send and the JSON parsing.
                                                    try {
                                                        //设置曝光补偿值
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        bp.setMsg_id(2);
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        // Sent unchanged, for example "-0.7".
                                                        bp.setParam(mListExposureCompensation.get(index));
                                                        // Exposure compensation key, expected back in the
                                                        // reply's type.
                                                        bp.setType("EV_Value");

                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置曝光补偿值收到-数据打印-发送
                                                        Log.e("发送设置曝光补偿值收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置曝光补偿值-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置曝光补偿值-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置曝光补偿值", len + "");

                                                        //从数组中提取设置曝光补偿值的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置曝光补偿值-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置曝光补偿值长度", recvStr.length() + "");

                                                        //数据打印-设置曝光补偿值-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置曝光补偿值", recvStr);

                                                        JSONObject jsonObject = new JSONObject(recvStr);
                                                        int msg_id = jsonObject.getInt("msg_id");
                                                        if (msg_id == 2) {
                                                            int rval = jsonObject.getInt("rval");
                                                            String type = jsonObject.getString("type");
                                                            // Success needs rval 0 with type "EV_Value"; it is
                                                            // only logged.
                                                            if (rval == 0 && "EV_Value".equals(type)) {
                                                                Log.e("收到设置曝光补偿值成功", "设置曝光补偿值成功");
                                                            } else {
                                                                Log.e("收到设置曝光补偿值失败1", "设置曝光补偿值失败1");
                                                            }
                                                        } else {
                                                            Log.e("收到设置曝光补偿值失败2", "设置曝光补偿值失败2");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();

                                        }
                                    });
                                }
                            }).apply();
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    mCirclePop.showAtAnchorView(v, 0, 0, 0, 30);

                }
            });
            //曝光补偿值结束。

            //电子防抖开始。
            if ("en".equals(language)) {
                //英文状态下
                mListElectronicImage.clear();
                // The Chinese labels for this row are "关闭"/"打开", not the "关"/"开" used by the
                // watermark row. The reader and the send mapping below use this same pair.
                mListElectronicImage.add("off");
                mListElectronicImage.add("on");
            } else if ("zh".equals(language)) {
                //中文状态下
                mListElectronicImage.clear();
                mListElectronicImage.add("关闭");
                mListElectronicImage.add("打开");
            } else {
                //默认英文状态
                mListElectronicImage.clear();
                mListElectronicImage.add("off");
                mListElectronicImage.add("on");
            }

            // Same picker pattern, bound to mListElectronicImage and preselected from
            // electronic_image_stabilization_edit.
            electronic_image_stabilization_edit.setOnClickListener(new View.OnClickListener() {
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListElectronicImage));
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    if (mListElectronicImage != null && electronic_image_stabilization_edit != null) {
                                        // In the English branch the snapshot value is shown raw,
                                        // so it is preselected only if the device reported exactly
                                        // "off" or "on".
                                        int position = mListElectronicImage.indexOf(electronic_image_stabilization_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // Updates the row before the command is sent.
                                            electronic_image_stabilization_edit.setText(mListElectronicImage.get(index));
                                            mCirclePop.dismiss();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    // Stays empty if the label matches none of the four
                                                    // cases.
                                                    String str = "";
                                                    // Both language pairs collapse to "off"/"on". For
                                                    // example, "打开" becomes "on".
                                                    if ("关闭".equals(mListElectronicImage.get(index))) {
                                                        str = "off";
                                                    } else if ("打开".equals(mListElectronicImage.get(index))) {
                                                        str = "on";
                                                    } else if ("off".equals(mListElectronicImage.get(index))) {
                                                        str = "off";
                                                    } else if ("on".equals(mListElectronicImage.get(index))) {
                                                        str = "on";
                                                    }
                                                    try {

                                                        //设置电子防抖
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        bp.setMsg_id(2);
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        bp.setParam(str);
                                                        // Stabilization key; the reply must repeat "EIS".
                                                        bp.setType("EIS");

                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置电子防抖收到-数据打印-发送
                                                        Log.e("发送设置电子防抖收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置电子防抖-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置电子防抖-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置电子防抖", len + "");

                                                        //从数组中提取设置电子防抖的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置电子防抖-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置电子防抖长度", recvStr.length() + "");

                                                        //数据打印-设置电子防抖-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置电子防抖", recvStr);

                                                        JSONObject jsonObject = new JSONObject(recvStr);
                                                        int msg_id = jsonObject.getInt("msg_id");
                                                        if (msg_id == 2) {
                                                            int rval = jsonObject.getInt("rval");
                                                            String type = jsonObject.getString("type");
                                                            // Success is only logged.
                                                            if (rval == 0 && "EIS".equals(type)) {
                                                                Log.e("收到设置电子防抖成功", "设置电子防抖成功");
                                                            } else {
                                                                Log.e("收到设置电子防抖失败1", "设置电子防抖失败1");
                                                            }
                                                        } else {
                                                            Log.e("收到设置电子防抖失败2", "设置电子防抖失败2");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();
                                        }
                                    });
                                }
                            }).apply();
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    mCirclePop.showAtAnchorView(v, 0, 0, 0, 30);

                }
            });
            //电子防抖结束。

            //感光度开始。
            if ("en".equals(language)) {
                //英文状态下
                mListISO.clear();
                // Only the first entry differs by language ("auto" or "自动"). The numeric speeds
                // are the same strings in both lists and on the device.
                mListISO.add("auto");
                mListISO.add("100");
                mListISO.add("200");
                mListISO.add("400");
                mListISO.add("800");
                mListISO.add("1600");
                mListISO.add("3200");
            } else if ("zh".equals(language)) {
                //中文状态下
                mListISO.clear();
                mListISO.add("自动");
                mListISO.add("100");
                mListISO.add("200");
                mListISO.add("400");
                mListISO.add("800");
                mListISO.add("1600");
                mListISO.add("3200");
            } else {
                //默认英文状态
                mListISO.clear();
                mListISO.add("auto");
                mListISO.add("100");
                mListISO.add("200");
                mListISO.add("400");
                mListISO.add("800");
                mListISO.add("1600");
                mListISO.add("3200");
            }

            // Same picker pattern, bound to mListISO and preselected from ISO_edit.
            ISO_edit.setOnClickListener(new View.OnClickListener() {
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListISO));
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    if (mListISO != null && ISO_edit != null) {
                                        // For example, "800" gives index 4 in either language.
                                        // "auto" is found only in the English list and "自动" only
                                        // in the Chinese one.
                                        int position = mListISO.indexOf(ISO_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // Shows the chosen label; the thread then derives the
                                            // device value.
                                            ISO_edit.setText(mListISO.get(index));
                                            mCirclePop.dismiss();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    // Stays empty for any label outside the eight listed
                                                    // cases.
                                                    String str = "";
                                                    // Only "自动" actually changes, to "auto". Every other
                                                    // case passes the label through unchanged, for
                                                    // example "1600" to "1600".
                                                    if ("自动".equals(mListISO.get(index))) {
                                                        str = "auto";
                                                    } else if ("auto".equals(mListISO.get(index))) {
                                                        str = "auto";
                                                    } else if ("100".equals(mListISO.get(index))) {
                                                        str = "100";
                                                    } else if ("200".equals(mListISO.get(index))) {
                                                        str = "200";
                                                    } else if ("400".equals(mListISO.get(index))) {
                                                        str = "400";
                                                    } else if ("800".equals(mListISO.get(index))) {
                                                        str = "800";
                                                    } else if ("1600".equals(mListISO.get(index))) {
                                                        str = "1600";
                                                    } else if ("3200".equals(mListISO.get(index))) {
                                                        str = "3200";
                                                    }
                                                    try {

                                                        //设置感光度
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        bp.setMsg_id(2);
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        bp.setParam(str);
                                                        // Sensitivity key, expected back in the reply's
                                                        // type.
                                                        bp.setType("ISO");

                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置感光度收到-数据打印-发送
                                                        Log.e("发送设置感光度收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置感光度-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置感光度-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置感光度", len + "");

                                                        //从数组中提取设置感光度的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置感光度-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置感光度长度", recvStr.length() + "");

                                                        //数据打印-设置感光度-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置感光度", recvStr);

                                                        JSONObject jsonObject = new JSONObject(recvStr);
                                                        int msg_id = jsonObject.getInt("msg_id");
                                                        if (msg_id == 2) {
                                                            int rval = jsonObject.getInt("rval");
                                                            String type = jsonObject.getString("type");
                                                            // Success needs rval 0 and type "ISO" and is only
                                                            // logged.
                                                            if (rval == 0 && "ISO".equals(type)) {
                                                                Log.e("收到设置感光度成功", "设置感光度成功");
                                                            } else {
                                                                Log.e("收到设置感光度失败1", "设置感光度失败1");
                                                            }
                                                        } else {
                                                            Log.e("收到设置感光度失败2", "设置感光度失败2");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();
                                        }
                                    });
                                }
                            }).apply();
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    mCirclePop.showAtAnchorView(v, 0, 0, 0, 30);

                }
            });
            //感光度结束。

            //录制音量开始。
            if ("en".equals(language)) {
                //英文状态下
                mListMicVolume.clear();
                // Volume steps are the same percentage strings in both languages. Only the first
                // entry differs, "off" or "关".
                mListMicVolume.add("off");
                mListMicVolume.add("50%");
                mListMicVolume.add("60%");
                mListMicVolume.add("70%");
                mListMicVolume.add("80%");
                mListMicVolume.add("90%");
                mListMicVolume.add("100%");
            } else if ("zh".equals(language)) {
                //中文状态下
                mListMicVolume.clear();
                mListMicVolume.add("关");
                mListMicVolume.add("50%");
                mListMicVolume.add("60%");
                mListMicVolume.add("70%");
                mListMicVolume.add("80%");
                mListMicVolume.add("90%");
                mListMicVolume.add("100%");
            } else {
                //默认英文状态
                mListMicVolume.clear();
                mListMicVolume.add("off");
                mListMicVolume.add("50%");
                mListMicVolume.add("60%");
                mListMicVolume.add("70%");
                mListMicVolume.add("80%");
                mListMicVolume.add("90%");
                mListMicVolume.add("100%");
            }
            // Same picker pattern, bound to mListMicVolume and preselected from mic_volume_edit.
            mic_volume_edit.setOnClickListener(new View.OnClickListener() {
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListMicVolume));
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    if (mListMicVolume != null && mic_volume_edit != null) {
                                        // For example, "70%" gives index 3. A snapshot value with
                                        // a different format, such as "70", gives -1.
                                        int position = mListMicVolume.indexOf(mic_volume_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // Updates the row; the value sent is worked out below.
                                            mic_volume_edit.setText(mListMicVolume.get(index));
                                            mCirclePop.dismiss();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    // Stays empty unless one of the eight labels
                                                    // matches.
                                                    String str = "";
                                                    // "关" and "off" both become "off", and the
                                                    // percentages pass through unchanged, for example
                                                    // "90%" to "90%".
                                                    if ("关".equals(mListMicVolume.get(index))) {
                                                        str = "off";
                                                    } else if ("off".equals(mListMicVolume.get(index))) {
                                                        str = "off";
                                                    } else if ("50%".equals(mListMicVolume.get(index))) {
                                                        str = "50%";
                                                    } else if ("60%".equals(mListMicVolume.get(index))) {
                                                        str = "60%";
                                                    } else if ("70%".equals(mListMicVolume.get(index))) {
                                                        str = "70%";
                                                    } else if ("80%".equals(mListMicVolume.get(index))) {
                                                        str = "80%";
                                                    } else if ("90%".equals(mListMicVolume.get(index))) {
                                                        str = "90%";
                                                    } else if ("100%".equals(mListMicVolume.get(index))) {
                                                        str = "100%";
                                                    }
                                                    try {

                                                        //设置录制音量
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        bp.setMsg_id(2);
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        bp.setParam(str);
                                                        // Recording volume key; the reply must repeat
                                                        // "Mic_Volume".
                                                        bp.setType("Mic_Volume");

                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置录制音量收到-数据打印-发送
                                                        Log.e("发送设置录制音量收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置录制音量-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置录制音量-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置录制音量", len + "");

                                                        //从数组中提取设置录制音量的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置录制音量-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置录制音量长度", recvStr.length() + "");

                                                        //数据打印-设置录制音量-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置录制音量", recvStr);

                                                        JSONObject jsonObject = new JSONObject(recvStr);
                                                        int msg_id = jsonObject.getInt("msg_id");
                                                        if (msg_id == 2) {
                                                            int rval = jsonObject.getInt("rval");
                                                            String type = jsonObject.getString("type");
                                                            // Success is only logged.
                                                            if (rval == 0 && "Mic_Volume".equals(type)) {
                                                                Log.e("收到设置录制音量成功", "设置录制音量成功");
                                                            } else {
                                                                Log.e("收到设置录制音量失败1", "设置录制音量失败1");
                                                            }
                                                        } else {
                                                            Log.e("收到设置录制音量失败2", "设置录制音量失败2");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();
                                        }
                                    });
                                }
                            }).apply();
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    mCirclePop.showAtAnchorView(v, 0, 0, 0, 30);

                }
            });
            //录制音量结束。


            under_water_edit = (TextView) findViewById(R.id.under_water_edit);
            if ("en".equals(language)) {
                //英文状态下
                mListUnderWater.clear();
                // Six white balance modes. The English labels are used as device values, spelling
                // included (for example "clouldy"), and the Chinese labels are translated back to
                // those strings when sent.
                mListUnderWater.add("auto");
                mListUnderWater.add("incandescent");
                mListUnderWater.add("sunny");
                mListUnderWater.add("clouldy");
                mListUnderWater.add("fluorescent");
                mListUnderWater.add("outdoor");
            } else if ("zh".equals(language)) {
                //中文状态下
                mListUnderWater.clear();
                mListUnderWater.add("自动");
                mListUnderWater.add("白炽灯");
                mListUnderWater.add("晴天");
                mListUnderWater.add("多云");
                mListUnderWater.add("荧光灯");
                mListUnderWater.add("户外");
            } else {
                //默认英文状态
                mListUnderWater.clear();
                mListUnderWater.add("auto");
                mListUnderWater.add("incandescent");
                mListUnderWater.add("sunny");
                mListUnderWater.add("clouldy");
                mListUnderWater.add("fluorescent");
                mListUnderWater.add("outdoor");
            }

            // Same picker pattern, bound to mListUnderWater and preselected from under_water_edit.
            // This row sends the type "AWB".
            under_water_edit.setOnClickListener(new View.OnClickListener() {
                @Nullable
                private WheelView wv_option = null;

                @Override
                public void onClick(@NonNull View v) {
                    mCirclePop = EasyPopup.create()
                            .setContentView(getActivity(), R.layout.layout_bottom_wheel_option)
                            //是否允许点击PopWindow之外的地方消失
                            .setFocusAndOutsideEnable(true)
                            .setOnViewListener(new EasyPopup.OnViewListener() {
                                @Override
                                public void initViews(@NonNull View view, EasyPopup popup) {
                                    wv_option = (WheelView) view.findViewById(R.id.wv_option);
                                    wv_option.setAdapter(new ArrayWheelAdapter<String>(mListUnderWater));
                                    wv_option.setCyclic(false);
                                    wv_option.setTextSize(12);
                                    if (mListUnderWater != null && under_water_edit != null) {
                                        // For example, "sunny" gives index 2. A label like "闪关灯",
                                        // which the snapshot reader can set, is not in the list
                                        // and gives -1.
                                        int position = mListUnderWater.indexOf(under_water_edit.getText().toString());
                                        wv_option.setCurrentItem(position);
                                    }
                                    wv_option.setOnItemSelectedListener(new OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(int index) {
                                            // Updates the row; the device value is worked out
                                            // below.
                                            under_water_edit.setText(mListUnderWater.get(index));
                                            mCirclePop.dismiss();
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    // Stays empty unless one of the twelve labels
                                                    // matches.
                                                    String str = "";

                                                    // Each Chinese label maps to the same device string
                                                    // as its English twin. For example, "多云" becomes
                                                    // "clouldy" and "户外" becomes "outdoor".
                                                    if ("自动".equals(mListUnderWater.get(index))) {
                                                        str = "auto";
                                                    } else if ("白炽灯".equals(mListUnderWater.get(index))) {
                                                        str = "incandescent";
                                                    } else if ("晴天".equals(mListUnderWater.get(index))) {
                                                        str = "sunny";
                                                    } else if ("多云".equals(mListUnderWater.get(index))) {
                                                        str = "clouldy";
                                                    } else if ("荧光灯".equals(mListUnderWater.get(index))) {
                                                        str = "fluorescent";
                                                    } else if ("户外".equals(mListUnderWater.get(index))) {
                                                        str = "outdoor";
                                                    } else if ("auto".equals(mListUnderWater.get(index))) {
                                                        str = "auto";
                                                    } else if ("incandescent".equals(mListUnderWater.get(index))) {
                                                        str = "incandescent";
                                                    } else if ("sunny".equals(mListUnderWater.get(index))) {
                                                        str = "sunny";
                                                    } else if ("clouldy".equals(mListUnderWater.get(index))) {
                                                        str = "clouldy";
                                                    } else if ("fluorescent".equals(mListUnderWater.get(index))) {
                                                        str = "fluorescent";
                                                    } else if ("outdoor".equals(mListUnderWater.get(index))) {
                                                        str = "outdoor";
                                                    }
                                                    try {
                                                        //设置白平衡
                                                        SetVideoResolutionBean bp = new SetVideoResolutionBean();
                                                        bp.setMsg_id(2);
                                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                                        bp.setParam(str);
                                                        // White balance key, expected back in the reply's
                                                        // type.
                                                        bp.setType("AWB");

                                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());

                                                        //发送设置白平衡收到-数据打印-发送
                                                        Log.e("发送设置白平衡收到-", sendStr);

                                                        //接收数据的缓存数组
                                                        byte[] recvBuf = new byte[2000000];

                                                        //设置白平衡-接收到的数据长度
                                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);

                                                        //设置白平衡-收到sendCmd底层的长度
                                                        Log.e("收到sendCmd底层的长度-设置白平衡", len + "");

                                                        //从数组中提取设置白平衡的有效数据
                                                        String recvStr = new String(recvBuf, 0, len);

                                                        //数据打印-设置白平衡-收到sendCmd的数据长度
                                                        Log.e("收到sendCmd的设置白平衡长度", recvStr.length() + "");

                                                        //数据打印-设置白平衡-收到sendCmd的数据
                                                        Log.e("收到sendCmd的设置白平衡", recvStr);

                                                        JSONObject jsonObject = new JSONObject(recvStr);
                                                        int msg_id = jsonObject.getInt("msg_id");
                                                        if (msg_id == 2) {
                                                            int rval = jsonObject.getInt("rval");
                                                            String type = jsonObject.getString("type");
                                                            // Success needs rval 0 and type "AWB" and is only
                                                            // logged.
                                                            if (rval == 0 && "AWB".equals(type)) {
                                                                Log.e("收到设置白平衡成功", "设置白平衡成功");
                                                            } else {
                                                                Log.e("收到设置白平衡失败1", "设置白平衡失败1");
                                                            }
                                                        } else {
                                                            Log.e("收到设置白平衡失败2", "设置白平衡失败2");
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();

                                        }
                                    });
                                }
                            }).apply();
                    mCirclePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onDismiss() {
                        }
                    });
                    // This row anchors its popup with 1, 0, 0, -10 instead of the 0, 0, 0, 30 used
                    // by the other rows.
                    mCirclePop.showAtAnchorView(v, 1, 0, 0, -10);

                }
            });

            //顶部->关闭按钮
            findViewById(R.id.video_photo_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the panel finishes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            });

            //获取外部sp的视频配置数据
            onVideoAndPhotoSettingBean((VideoAndPhotoSettingBean) LoginSp.getInstance().getObj("AllSetting"));

        }
    }

    /**
     * Copies a stored settings snapshot into the row labels. A null snapshot changes nothing.
     * Resolution, photo size and EV are shown raw. The Chinese branch translates device values
     * into the same Chinese labels the pickers use, and the other branch mostly shows raw device
     * values, which equal the English labels. It has to run after lazyLoad has looked up all
     * eleven row views.
     */
    private void onVideoAndPhotoSettingBean(@Nullable VideoAndPhotoSettingBean event) {
        if (event != null) {

            //得到视频分辨率
            video_resolution = event.getVideo_resolution();
            //视频分辨率
            video_resolution_edit.setText(event.getVideo_resolution());
            //照片像素
            photo_pixel_edit.setText(event.getPhoto_size());
            //曝光补偿
            Exposure_compensation_value_edit.setText(event.getEV_Value());

            //中文状态下
            if ("zh".equals(language)) {
                //连拍
                if ("off".equals(event.getPhoto_burstRate())) {
                    // For the Chinese language each known burst value gets its Chinese label, for
                    // example "3p" becomes "3张/秒". "10p" becomes "10张/秒", which
                    // mListContinuousShootingMode does not contain.
                    continuous_shooting_mode_edit.setText("关");
                } else if ("3p".equals(event.getPhoto_burstRate())) {
                    continuous_shooting_mode_edit.setText("3张/秒");
                } else if ("5p".equals(event.getPhoto_burstRate())) {
                    continuous_shooting_mode_edit.setText("5张/秒");
                } else if ("10p".equals(event.getPhoto_burstRate())) {
                    continuous_shooting_mode_edit.setText("10张/秒");
                } else {
                    // An unrecognized or null burst value clears the row, so the picker has
                    // nothing to preselect.
                    continuous_shooting_mode_edit.setText("");
                }
                //视频水印
                if ("off".equals(event.getVideo_stamp())) {
                    // Only "off" shows "关". Any other value, including null or "time", shows "开".
                    video_watermark_edit.setText("关");
                } else {
                    video_watermark_edit.setText("开");
                }
                //延迟拍照
                if ("off".equals(event.getGetPhoto_selfTimer())) {
                    // Self-timer values become 秒 labels, for example "10s" becomes "10秒". Unknown
                    // values clear the row.
                    delay_shooting_edit.setText("关");
                } else if ("2s".equals(event.getGetPhoto_selfTimer())) {
                    delay_shooting_edit.setText("2秒");
                } else if ("3s".equals(event.getGetPhoto_selfTimer())) {
                    delay_shooting_edit.setText("3秒");
                } else if ("5s".equals(event.getGetPhoto_selfTimer())) {
                    delay_shooting_edit.setText("5秒");
                } else if ("10s".equals(event.getGetPhoto_selfTimer())) {
                    delay_shooting_edit.setText("10秒");
                } else if ("30s".equals(event.getGetPhoto_selfTimer())) {
                    delay_shooting_edit.setText("30秒");
                } else if ("60s".equals(event.getGetPhoto_selfTimer())) {
                    delay_shooting_edit.setText("60秒");
                } else {
                    delay_shooting_edit.setText("");
                }
                //长时曝光
                if ("off".equals(event.getLong_Exposure())) {
                    // There is no final else here. An unrecognized exposure value leaves whatever
                    // the row already showed.
                    Long_exposure_edit.setText("关");
                } else if ("1/30s".equals(event.getLong_Exposure())) {
                    Long_exposure_edit.setText("1/30秒");
                } else if ("1s".equals(event.getLong_Exposure())) {
                    Long_exposure_edit.setText("1秒");
                } else if ("2s".equals(event.getLong_Exposure())) {
                    Long_exposure_edit.setText("2秒");
                } else if ("5s".equals(event.getLong_Exposure())) {
                    Long_exposure_edit.setText("5秒");
                } else if ("10s".equals(event.getLong_Exposure())) {
                    Long_exposure_edit.setText("10秒");
                } else if ("30s".equals(event.getLong_Exposure())) {
                    Long_exposure_edit.setText("30秒");
                }

                //电子防抖
                if ("off".equals(event.getEIS())) {
                    // Uses the "关闭"/"打开" pair, matching mListElectronicImage. Any value other than
                    // "off" counts as on.
                    electronic_image_stabilization_edit.setText("关闭");
                } else {
                    electronic_image_stabilization_edit.setText("打开");
                }
                //感光度
                if ("auto".equals(event.getISO())) {
                    // Only "auto" is translated. Numeric speeds such as "400" are shown as is and
                    // match the Chinese list directly.
                    ISO_edit.setText("自动");
                } else {
                    ISO_edit.setText(event.getISO());
                }
                //录制音量
                if ("off".equals(event.getMic_Volume())) {
                    // Only "off" is translated. Percentages such as "80%" are shown as is and
                    // match the list directly.
                    mic_volume_edit.setText("关");
                } else {
                    mic_volume_edit.setText(event.getMic_Volume());
                }
                //自动白平衡
                if ("water".equals(event.getAWB())) {
                    // Both "water" and "auto" display as "自动". Every other known mode gets its
                    // Chinese name, and an unknown mode leaves the row unchanged.
                    under_water_edit.setText("自动");
                } else if ("incandescent".equals(event.getAWB())) {
                    under_water_edit.setText("白炽灯");
                } else if ("sunny".equals(event.getAWB())) {
                    under_water_edit.setText("晴天");
                } else if ("clouldy".equals(event.getAWB())) {
                    under_water_edit.setText("多云");
                } else if ("flash".equals(event.getAWB())) {
                    // "flash" has no entry in mListUnderWater, so this label cannot be preselected
                    // by the picker.
                    under_water_edit.setText("闪关灯");
                } else if ("fluorescent".equals(event.getAWB())) {
                    under_water_edit.setText("荧光灯");
                } else if ("outdoor".equals(event.getAWB())) {
                    under_water_edit.setText("户外");
                } else if ("auto".equals(event.getAWB())) {
                    under_water_edit.setText("自动");
                }

            } else {   //非中文状态下
                //连拍
                if ("off".equals(event.getPhoto_burstRate())) {
                    // In the non-Chinese branch burst values are turned into FPS labels, for
                    // example "5p" becomes "5FPS". As in Chinese, "10p" gives a label ("10FPS")
                    // that the picker list lacks.
                    continuous_shooting_mode_edit.setText("off");
                } else if ("3p".equals(event.getPhoto_burstRate())) {
                    continuous_shooting_mode_edit.setText("3FPS");
                } else if ("5p".equals(event.getPhoto_burstRate())) {
                    continuous_shooting_mode_edit.setText("5FPS");
                } else if ("10p".equals(event.getPhoto_burstRate())) {
                    continuous_shooting_mode_edit.setText("10FPS");
                } else {
                    continuous_shooting_mode_edit.setText("");
                }
                //视频水印
                if ("off".equals(event.getVideo_stamp())) {
                    // Any watermark value other than "off" is shown as "on", the English label
                    // that maps back to "time" when sent.
                    video_watermark_edit.setText("off");
                } else {
                    video_watermark_edit.setText("on");
                }

                // These five rows show the device strings as is, because the English option lists
                // use the same strings. For example, a timer of "30s" or an ISO of "auto" matches
                // its list entry directly.
                delay_shooting_edit.setText(event.getGetPhoto_selfTimer());
                Long_exposure_edit.setText(event.getLong_Exposure());
                electronic_image_stabilization_edit.setText(event.getEIS());
                ISO_edit.setText(event.getISO());
                mic_volume_edit.setText(event.getMic_Volume());
                //自动白平衡
                if ("water".equals(event.getAWB())) {
                    // "water" is shown as "auto". Every other AWB value, known or not, is copied
                    // to the row raw.
                    under_water_edit.setText("auto");
                } else {
                    under_water_edit.setText(event.getAWB());
                }

            }

        }
    }


    /**
     * Only calls the superclass. Popups, threads and lists are not cleaned up here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
