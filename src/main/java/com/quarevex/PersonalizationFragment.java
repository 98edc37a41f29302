/*
 * A settings screen whose controls write either to local preferences or to the device. Once the
 * layout is ready, lazyLoad wires every control. The depth unit, temperature unit and video delay
 * are each pushed to AppActivity and saved in LoginSp, so the next load restores them. Reset and
 * format each ask for confirmation, then start a worker thread. That thread serializes a request
 * bean to JSON, sends it through AppActivity.sendCmd, parses the reply and posts a success or
 * error toast to the main thread. The beginner guide button calls AppActivity.openYindao on a
 * thread and then finishes the activity.
 */
package com.quarevex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.base.LazyLoadFragment;
import com.braladex.pojo.DefaultParam;
import com.braladex.pojo.FormatBean;
import com.draletia.aquarobotman.LoginSp;
import com.draletia.aquarobotman.R;
import com.norvilor.GgoogleJson;
import com.vondear.rxtools.RxLogTool;
import com.vondear.rxtools.view.RxToast;
import com.xw.repo.BubbleSeekBar;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import view.RxDialogSureCancelFormat;

/**
 * The views are looked up only in lazyLoad, and only once isInit is true, so every view field
 * stays null until then.
 */
public class PersonalizationFragment extends LazyLoadFragment {

    /**
     * The views are kept as fields so the anonymous listeners built in lazyLoad can update the
     * same widgets later.
     */
    private Button reset_btn, format_img;
    private ImageView depth_unit_img, temperature_unit_img, beginner_guide_unit_img;
    private BubbleSeekBar mBubbleSeekBar;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     * Click handlers read it and hand it to the background threads they start.
     */
    @Nullable private Activity mCtx;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCtx = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCtx = null;
    }

    @Override
    protected int setContentView() {
        return R.layout.personalization_fragment;
    }

    @Override
    protected void lazyLoad() {
        // If lazyLoad runs again with isInit true, the views are found again, the saved settings
        // are reapplied and each listener is replaced.
        if (isInit) {
            //恢复出厂设置
            reset_btn = (Button) findViewById(R.id.test);
            reset_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final RxDialogSureCancelFormat rxDialogSureCancel = new RxDialogSureCancelFormat(getActivity());
                    // The dialog is built on getActivity(), but its text is read through mCtx, so
                    // both depend on the fragment being attached when the button is tapped.
                    rxDialogSureCancel.getTv_content().setText(mCtx.getResources().getText(R.string.reset_sure));
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The command and its reply run off the main thread. The dialog is
                            // closed right after the thread starts, without waiting for the reply.
                            // The activity is kept for the thread, as onDetach clears mCtx.
                            final Activity ctx = mCtx;
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        // 定义一个DefaultParam类对象
                                        DefaultParam bp = new DefaultParam();
                                        // 设置
                                        bp.setToken(AppActivity.getToken());
                                        // msg_id 2, type default_setting and param "on" make up
                                        // the reset request; the reply is judged on rval alone,
                                        // with no check of the echoed msg_id.
                                        bp.setMsg_id(2);
                                        bp.setParam("on");
                                        bp.setType("default_setting");
                                        // 将json字符串转换为比特数组
                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());
                                        Log.e("发送恢复出厂设置-收到-", sendStr);
                                        // sendCmd fills recvBuf, and len is then used as the
                                        // number of reply bytes counted from the start of the
                                        // buffer.
                                        byte[] recvBuf = new byte[2000000];
                                        // 发送cmd命令
                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);
                                        Log.e("收到sendCmd底层的长度-恢复出厂设置量", len + "");
                                        String recvStr = new String(recvBuf, 0, len);
                                        Log.e("收到sendCmd的恢复出厂设置长度", recvStr.length() + "");
                                        Log.e("收到sendCmd的恢复出厂设置", recvStr);

                                        JSONObject jsonObject = new JSONObject(recvStr);
                                        int rval = jsonObject.getInt("rval");
                                        // rval 0 means success; any other value, or a reply without
                                        // one, shows the failure toast.
                                        if (rval == 0) {
                                            // The toast has to be shown on the UI thread, so it is
                                            // posted through the captured activity rather than
                                            // shown from this worker thread.
                                            ctx.runOnUiThread(new Runnable() {
                                                @Override public void run() {
                                                    RxToast.success(ctx.getResources().getString(R.string.reset_success));
                                                }
                                            });
                                        } else {
                                            ctx.runOnUiThread(new Runnable() {
                                                @Override public void run() {
                                                    RxToast.error(ctx.getResources().getString(R.string.reset_failed));
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        // Only JSONException is caught here, while the format
                                        // handler catches every Exception.
                                        e.printStackTrace();
                                        ctx.runOnUiThread(new Runnable() {
                                            @Override public void run() {
                                                RxToast.error(ctx.getResources().getString(R.string.reset_failed));
                                            }
                                        });
                                    }
                                }
                            }.start();
                            rxDialogSureCancel.cancel();
                        }
                    });
                    rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSureCancel.cancel();
                        }
                    });
                    rxDialogSureCancel.show();
                }
            });

            findViewById(R.id.personalization_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button finishes the host activity through mCtx, not through
                    // getActivity() as the other screens do.
                    mCtx.finish();
                }
            });

            //深度单位
            depth_unit_img = (ImageView) findViewById(R.id.depth_unit_img);
            // A missing DeepUnit entry counts as 0 and is written back, so the key exists after
            // the first load. A stored value other than 0 or 1 leaves the image and AppActivity
            // untouched. Example: a stored 1 shows depth_right, calls setDeepUnit(1) and saves 1
            // again.
            if (LoginSp.getInstance().getObj("DeepUnit") == null) {
                depth_unit_img.setImageResource(R.drawable.depth_left);
                AppActivity.setDeepUnit(0);
                LoginSp.getInstance().saveObj("DeepUnit", 0);
            } else {
                // The stored object is cast to Integer, so the DeepUnit key must always hold an
                // Integer.
                if (((Integer) LoginSp.getInstance().getObj("DeepUnit")) == 0) {
                    depth_unit_img.setImageResource(R.drawable.depth_left);
                    AppActivity.setDeepUnit(0);
                    LoginSp.getInstance().saveObj("DeepUnit", 0);
                } else if (((Integer) LoginSp.getInstance().getObj("DeepUnit")) == 1) {
                    depth_unit_img.setImageResource(R.drawable.depth_right);
                    AppActivity.setDeepUnit(1);
                    LoginSp.getInstance().saveObj("DeepUnit", 1);
                }
            }

            // Each tap flips the unit between 0 and 1 in the image, in AppActivity and in LoginSp.
            // A missing entry is read as 0, so the first tap selects 1. Example: stored 0 →
            // depth_right and 1 is saved; the next tap → depth_left and 0 is saved.
            depth_unit_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginSp.getInstance().getObj("DeepUnit") == null) {
                        depth_unit_img.setImageResource(R.drawable.depth_right);
                        AppActivity.setDeepUnit(1);
                        LoginSp.getInstance().saveObj("DeepUnit", 1);
                    } else {
                        if (((Integer) LoginSp.getInstance().getObj("DeepUnit")) == 0) {
                            depth_unit_img.setImageResource(R.drawable.depth_right);
                            AppActivity.setDeepUnit(1);
                            LoginSp.getInstance().saveObj("DeepUnit", 1);
                        } else if (((Integer) LoginSp.getInstance().getObj("DeepUnit")) == 1) {
                            depth_unit_img.setImageResource(R.drawable.depth_left);
                            AppActivity.setDeepUnit(0);
                            LoginSp.getInstance().saveObj("DeepUnit", 0);
                        }
                    }
                }
            });

            //温度单位的切换
            temperature_unit_img = (ImageView) findViewById(R.id.temperature_unit_img);

            // The temperature unit uses the same scheme as the depth unit: a missing entry or 0
            // shows temperature_left, 1 shows temperature_right, and the value is mirrored to
            // AppActivity.setTempUnit.
            if (LoginSp.getInstance().getObj("TempUnit") == null) {
                temperature_unit_img.setImageResource(R.drawable.temperature_left);
                AppActivity.setTempUnit(0);
                LoginSp.getInstance().saveObj("TempUnit", 0);
            } else {
                if (((Integer) LoginSp.getInstance().getObj("TempUnit")) == 0) {
                    temperature_unit_img.setImageResource(R.drawable.temperature_left);
                    AppActivity.setTempUnit(0);
                    LoginSp.getInstance().saveObj("TempUnit", 0);
                } else if (((Integer) LoginSp.getInstance().getObj("TempUnit")) == 1) {
                    temperature_unit_img.setImageResource(R.drawable.temperature_right);
                    AppActivity.setTempUnit(1);
                    LoginSp.getInstance().saveObj("TempUnit", 1);
                }
            }

            // The tap toggles 0 and 1 exactly as the depth toggle does, treating a missing
            // TempUnit entry as 0, so the first tap sets 1.
            temperature_unit_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginSp.getInstance().getObj("TempUnit") == null) {
                        temperature_unit_img.setImageResource(R.drawable.temperature_right);
                        AppActivity.setTempUnit(1);
                        LoginSp.getInstance().saveObj("TempUnit", 1);
                    } else {
                        if (((Integer) LoginSp.getInstance().getObj("TempUnit")) == 0) {
                            temperature_unit_img.setImageResource(R.drawable.temperature_right);
                            AppActivity.setTempUnit(1);
                            LoginSp.getInstance().saveObj("TempUnit", 1);
                        } else if (((Integer) LoginSp.getInstance().getObj("TempUnit")) == 1) {
                            temperature_unit_img.setImageResource(R.drawable.temperature_left);
                            AppActivity.setTempUnit(0);
                            LoginSp.getInstance().saveObj("TempUnit", 0);
                        }
                    }
                }
            });

            mBubbleSeekBar = (BubbleSeekBar) findViewById(R.id.demo_4_seek_bar_3);
            // The progress is set before the listener is attached, so restoring it calls no
            // listener method. The default of 2000 is not sent to AppActivity or saved until the
            // user moves the bar.
            if (LoginSp.getInstance().getObj("VideoDelay") == null) {
                mBubbleSeekBar.setProgress(2000f);
            } else {
                // The saved VideoDelay must be an Integer for this cast to succeed, which matches
                // the int progress saved by the listener below.
                int videoDelayTime = (Integer) LoginSp.getInstance().getObj("VideoDelay");
                mBubbleSeekBar.setProgress(videoDelayTime);
            }

            mBubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                }

                @Override public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                }

                // Only the final value is applied. The two other callbacks are left empty, so
                // dragging changes nothing until the bar reports its final progress.
                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    RxLogTool.e("videoDelayTime "+progress);
                    AppActivity.setVideoDelay(progress);
                    LoginSp.getInstance().saveObj("VideoDelay", progress);
                }
            });

            //新手引导
            beginner_guide_unit_img = (ImageView) findViewById(R.id.beginner_guide_unit_img);
            beginner_guide_unit_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is captured before the thread starts because onDetach can clear
                    // mCtx. The activity is finished only after openYindao returns on the worker
                    // thread.
                    final Activity ctx = mCtx;
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            AppActivity.openYindao();
                            ctx.finish();
                        }
                    }.start();
                }
            });

            //格式化
            format_img = (Button) findViewById(R.id.format_img);
            format_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No content text is set here, unlike the reset dialog, so this dialog shows
                    // whatever RxDialogSureCancelFormat provides by default.
                    final RxDialogSureCancelFormat rxDialogSureCancel = new RxDialogSureCancelFormat(getActivity());
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Activity ctx = mCtx;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // 定义一个FormatBean类对象
                                        FormatBean bp = new FormatBean();
                                        // 设置
                                        bp.setToken((Integer) LoginSp.getInstance().getObj("tokenNum"));
                                        // msg_id 4 with param "C" is the format request. Success
                                        // needs rval 0 and also an echoed msg_id of 4; any other
                                        // pair shows the failure toast.
                                        bp.setMsg_id(4);
                                        bp.setParam("C");
                                        // 将json字符串转换为比特数组
                                        String sendStr = new String(new GgoogleJson().ToJsonForGson(bp).getBytes());
                                        Log.e("发送格式化SD卡收到-", sendStr);
                                        byte[] recvBuf = new byte[2000000];
                                        // 发送cmd命令
                                        int len = AppActivity.sendCmd(sendStr.getBytes(), recvBuf);
                                        Log.e("收到sendCmd底层的长度-格式化SD卡", len + "");
                                        String recvStr = new String(recvBuf, 0, len);
                                        Log.e("收到sendCmd的格式化SD卡长度", recvStr.length() + "");
                                        Log.e("收到sendCmd的格式化SD卡", recvStr);

                                        JSONObject jsonObject = new JSONObject(recvStr);
                                        int msg_id = jsonObject.getInt("msg_id");//回复的消息ID
                                        int rval = jsonObject.getInt("rval");//小于0错误
                                        if (rval == 0 && msg_id == 4) {
                                            Log.e("收到", "格式化成功persion");
                                            // A main-looper Handler reaches the UI thread without
                                            // going through the activity, although the toast text
                                            // is still read from ctx.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RxToast.success(ctx.getResources().getString(R.string.format_success));
                                                }
                                            });
                                        } else {
                                            Log.e("收到", "格式化失败");
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RxToast.error(ctx.getResources().getString(R.string.format_failure));
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                RxToast.error(ctx.getResources().getString(R.string.format_failure));
                                            }
                                        });
                                    }
                                }
                            }).start();
                            // The dialog closes as soon as the thread starts, and the outcome
                            // arrives later only as a toast.
                            rxDialogSureCancel.cancel();
                        }
                    });
                    rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSureCancel.cancel();
                        }
                    });
                    rxDialogSureCancel.show();
                }
            });
        }
    }
}
