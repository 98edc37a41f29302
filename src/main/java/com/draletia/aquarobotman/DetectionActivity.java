/*
 * Gates entry to the cocos2d-x AppActivity on two network checks against the device whose address
 * arrives in the "liveBoxIp" intent extra. onResume calls noUsbPing, which starts two
 * self-reposting loops on WeakHandlers. On each tick, a handler starts a worker thread that calls
 * RxNetTool and posts the result back to the UI thread. The battery result sets batteryOk. The
 * confirm button first asks EasyPermission for permissions, and only a successful request with
 * batteryOk true sets the video delay and opens AppActivity. A full wake lock is held from
 * onResume to onPause, and onPause removes both loops.
 */
package com.draletia.aquarobotman;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.vondear.rxtools.RxNetTool;
import com.vondear.rxtools.view.RxToast;

import easypermission.davidinchina.com.easylibrary.EasyPermission;
import easypermission.davidinchina.com.easylibrary.annotation.OnEasyPermissionFailed;
import easypermission.davidinchina.com.easylibrary.annotation.OnEasyPermissionSuccess;

import java.util.ArrayList;
import java.util.Map;

import library.SimpleTimerTaskHandler;

import org.cocos2dx.cpp.AppActivity;

public class DetectionActivity extends AppCompatActivity {

    // USB状态改变广播Action
    private static final String ACTION = "android.hardware.usb.action.USB_STATE";
    private static final int READ_CONTACTS_CODE = 10;
    private static final int REQUEST_CODES = 102;
    private TextView yes_btn;
    private ImageView wifi_img;
    private ImageView battery_img;
    @NonNull
    private static Handler handlerWifi = new Handler();
    private TextView con_wifi_img;
    @NonNull
    private static Handler handlerBattery = new Handler();
    private SimpleTimerTaskHandler handler;
    private SimpleTimerTaskHandler handlers;
    private TextView tip_wifi;
    private TextView tip_battery;
    private ImageView detect_img;
    private TextView follow_text;
    /**
     * Stays null if POWER_SERVICE returns no PowerManager, which is why every use is null-checked.
     */
    private PowerManager.WakeLock mWakeLock;

    private String liveBoxIp;
    @NonNull
    private ArrayList<Map<String, Object>> arpList = new ArrayList<>();

    @NonNull
    private String ip = "";
    @NonNull
    private String realIp = "";
    private boolean flagNoUsb = false;
    private boolean flagUsb = false;
    /**
     * Written only inside UI-thread runnables of the battery loop, so it reflects the latest
     * finished battery ping; onBasicPermissionSuccess reads it to decide whether to navigate.
     */
    private boolean batteryOk = false;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection);
        // Can be null if the starting intent lacks the extra; it is passed unchanged to both
        // pings.
        liveBoxIp=getIntent().getStringExtra("liveBoxIp");
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            // FULL_WAKE_LOCK keeps the screen and keyboard on at full brightness; it is only
            // created here and is acquired in onResume.
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
        initViews();
    }

    // Wi-Fi check: pings the live box and updates the Wi-Fi indicator
    private WeakHandler wifiPingHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            // Only message code 1 is handled; any other code returns false, leaving it unhandled
            // by this callback.
            switch (msg.what) {
                case 1:
                    // The ping blocks, so it runs on its own thread and touches views only through
                    // runOnUiThread. A new thread starts every tick, so slow pings can overlap;
                    // whichever finishes last sets the icon.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            if (RxNetTool.pingWifi(liveBoxIp)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        wifi_img.setImageResource(R.drawable.check_live_box);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        wifi_img.setImageResource(R.drawable.blue_circle);
                                    }
                                });

                            }
                        }
                    }.start();
                    handled = true;
                    break;

            }
            return handled;
        }

    });

    // Battery check: pings the battery and enables the confirm button on success
    private WeakHandler batteryPingHandler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            switch (msg.what) {
                case 2:
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Same pattern as the Wi-Fi loop, but the outcome also drives the
                            // confirm button's look and the batteryOk gate.
                            if (RxNetTool.pingBattery(liveBoxIp)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        battery_img.setImageResource(R.drawable.check_live_box);
                                        yes_btn.setBackgroundResource(R.drawable.yes_blue);
                                        yes_btn.setTextColor(getResources().getColor(R.color.white));
                                        batteryOk = true;
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        battery_img.setImageResource(R.drawable.blue_circle);
                                        yes_btn.setBackgroundResource(R.drawable.circle);
                                        yes_btn.setTextColor(getResources().getColor(R.color.check_text));
                                        // A failed ping clears the flag again, so losing the
                                        // battery after a success blocks navigation from the next
                                        // finished tick on.
                                        batteryOk = false;
                                    }
                                });

                            }
                        }
                    }.start();
                    handled = true;
                    break;

            }
            return handled;
        }

    });

    /**
     * The Wi-Fi loop starts at once and repeats every 1000 ms. The battery loop first fires after
     * 10000 ms and then every 1000 ms, so for roughly the first 10 s batteryOk stays false and the
     * confirm button only shows an error toast.
     */
    private void noUsbPing(String liveBoxIp) {
        // post with no delay, so the first Wi-Fi ping is sent as soon as onResume runs.
        wifiPingHandler.post(new Runnable() {
            @Override
            public void run() {
                wifiPingHandler.sendEmptyMessage(1);
                // Re-posting this runnable keeps the loop alive. Only removeCallbacksAndMessages
                // in onPause or onDestroy stops it; the next onResume starts it again.
                wifiPingHandler.postDelayed(this, 1000);
            }
        });
        batteryPingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                batteryPingHandler.sendEmptyMessage(2);
                batteryPingHandler.postDelayed(this, 1000);
            }
        }, 10000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume starts fresh loops; onPause clears both handlers first, so loops do not
        // pile up across pause and resume.
        noUsbPing(liveBoxIp);
        if (mWakeLock != null) {
            // Without reference counting, the single release() in onPause drops the lock no matter
            // how many times acquire() ran on earlier resumes.
            mWakeLock.setReferenceCounted(false);
            // Acquired with no timeout, so the lock is held until onPause releases it.
            mWakeLock.acquire();
        }
        Log.e("收到","onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        // A null token removes every pending runnable and message, which stops the repeating
        // loops. Ping threads already started still finish and post their UI updates.
        wifiPingHandler.removeCallbacksAndMessages(null);
        batteryPingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiPingHandler != null) {
            wifiPingHandler.removeCallbacksAndMessages(null);
        }
        if (batteryPingHandler != null) {
            batteryPingHandler.removeCallbacksAndMessages(null);
        }
    }


    private void initViews() {
        yes_btn = (TextView) findViewById(R.id.yes_btn);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onRequestPermissionsResult, and EasyPermission
                // dispatches it to the method annotated with REQUEST_CODES.
                EasyPermission.with(DetectionActivity.this)
                        .code(REQUEST_CODES)
                        .request();
            }
        });
        wifi_img = (ImageView) findViewById(R.id.wifi_img);
        battery_img = (ImageView) findViewById(R.id.battery_img);
        detect_img = (ImageView) findViewById(R.id.detect_img);
        follow_text = (TextView) findViewById(R.id.follow_text);
        follow_text.setText(getResources().getString(R.string.confirm_operating));
        con_wifi_img = (TextView) findViewById(R.id.con_wifi_img);
        con_wifi_img.setText(getResources().getString(R.string.connect_wifi_text));
        tip_wifi = (TextView) findViewById(R.id.tip_wifi);
        tip_wifi.setText(getResources().getString(R.string.wifi_tip_text));
        battery_text = (TextView) findViewById(R.id.battery_text);
        battery_text.setText(getResources().getString(R.string.battery_tip_text));
        tip_battery = (TextView) findViewById(R.id.tip_battery);
        tip_battery.setText(getResources().getString(R.string.install_tip_text));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result is forwarded, and EasyPermission matches requestCode against the
        // annotated handlers below.
        EasyPermission.handleResult(this, requestCode, permissions, grantResults);
    }


    @OnEasyPermissionSuccess(REQUEST_CODES)
    public void onBasicPermissionSuccess() {
        // With batteryOk false, for example in the first 10 s or after a failed battery ping, the
        // user gets a toast and stays on this screen.
        if (batteryOk) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The stored value must be an Integer: the cast unboxes it. With nothing
                    // stored, the delay defaults to 2000.
                    Object obj = LoginSp.getInstance().getObj("VideoDelay");
                    if (obj == null) {
                        AppActivity.setVideoDelay(2000);
                    } else {
                        AppActivity.setVideoDelay((int) obj);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The button shows next_circle while AppActivity starts; the second
                            // runnable, queued after finish(), sets it back to yes_blue.
                            yes_btn.setBackgroundResource(R.drawable.next_circle);
                        }
                    });
                    Intent it = new Intent(DetectionActivity.this, AppActivity.class);
                    startActivity(it);
                    // Finishing removes this screen from the back stack, and its onPause and
                    // onDestroy then stop both ping loops.
                    finish();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            yes_btn.setBackgroundResource(R.drawable.yes_blue);
                        }
                    });

                }
            }.start();
        } else {
            RxToast.error(getResources().getString(R.string.install_tip_text));
            Log.e("收到","Battery ping 失败-不跳转");
        }
    }

    @OnEasyPermissionFailed(REQUEST_CODES)
    public void onBasicPermissionFailed() {
        // Shown when the permission request fails. The positive button opens this app's system
        // details page, and the negative button only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.add_authorization))
                .setPositiveButton(getResources().getString(R.string.deauthorize), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" scheme with this app's own package name makes the settings
                        // intent target this app's page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 1);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }

    /**
     * Assigned and filled with battery_tip_text in initViews, like the other views.
     */
    private TextView battery_text;
}
