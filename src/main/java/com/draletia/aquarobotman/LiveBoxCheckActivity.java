/*
 * Drives a screen that checks a live box over USB and a shell session, lets the user pick which
 * wifi network the box should join, and then opens DetectionActivity. A USB-state broadcast
 * receiver updates the cable indicator, while three session controllers (com.pritarel,
 * com.valvoZo, com.jalleBex) connect to the stored address `realIp` on port 22. Once connected,
 * they run `iwconfig`, `iwinfo ath0 scan` and `uci` commands on the box. EventBus handlers on the
 * main thread react to wifi-connected and no-wifi events: they fill the list from the stored
 * "wifi" SSIDs and enable or disable the confirm button through `canConfirm`. State shared between
 * handlers, UI callbacks and worker threads includes `realIp`, `mPosition`, `chosenSsid`,
 * `canConfirm` and `mDialogLoading`, and every session is disconnected again in `onDestroy`.
 */
package com.draletia.aquarobotman;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ajax.AjaxListViewController;
import com.base.BaseActivity;
import com.base.GlobalConstants;
import com.braladex.pojo.NoWifiConnectedEvent;
import com.braladex.pojo.NoWifiConnectedEventIndependent;
import com.braladex.pojo.NoWifiConnectedEventRefresh;
import com.braladex.pojo.WifiConnectedEvent;
import com.braladex.pojo.WifiConnectedEventIndependent;
import com.braladex.pojo.WifiConnectedEventRefresh;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pritarel.BroadcastReceive;
import com.pritarel.SessionController;
import com.pritarel.SessionUserInfo;
import com.jalleBex.ConnectionStatusListener;
import com.norvilor.SPUtil;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import java.util.Collections;
import java.util.List;

import pribebex.adapters.WifiAdapter;

import org.cocos2dx.cpp.AppActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:直播盒子检查
 */
public class LiveBoxCheckActivity extends BaseActivity {

    /**
     * Creates a BroadcastReceive bound to this activity and starts it; the reference is held only
     * in a local variable, so the activity keeps no handle to it afterwards.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        BroadcastReceive mBroadcastReceive = new BroadcastReceive(this);
        mBroadcastReceive.start();
    }

    @Override
    public int bindLayout() {
        // Layout that supplies every view id looked up in `initView`.
        return R.layout.activity_live_box_check;
    }

    private ImageView wifi_img;
    private TextView yes_btn;
    private ListView liveboxListView;
    private RxDialogLoading mDialogLoading;
    /**
     * SSID of the last tapped list row; it is written on a worker thread just before the uci
     * command is built from it.
     */
    private String chosenSsid;
    /**
     * Set to 22 by each handler that builds a com.pritarel SessionUserInfo, so every session here
     * uses port 22.
     */
    private int port;
    private ImageView live_box_back_img;
    private RefreshLayout refreshLayout;
    /**
     * Row showing the currently joined network; it is shown by `onWifiConnectedEventIndependent`
     * and hidden by the refresh, scan, disconnect and USB-unplug paths.
     */
    private RelativeLayout connected_wifi;
    private TextView wifi_list_name;
    private ImageView wifi_icon;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        wifi_img = findViewById(R.id.wifi_img);
        yes_btn = findViewById(R.id.yes_btn);
        yes_btn.setOnClickListener(this);
        liveboxListView = findViewById(R.id.liveboxListView);
        // Wraps the list so a single row can later be redrawn by position through `refreshItem`,
        // once an adapter is given to it with `setRefreshCallback`.
        controller = new AjaxListViewController(liveboxListView);
        live_box_back_img = findViewById(R.id.live_box_back_img);
        live_box_back_img.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh tears down every session and reconnects only through the com.jalleBex
        // controller, which then queries the box with `iwconfig`.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // View.postDelayed runs the body on the UI thread after 2000 ms, so the sleep and
                // the reconnect below also run there.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each controller is disconnected in its own try block, so a failure in
                        // one still lets the other two be closed.
                        try {
                            if (com.pritarel.SessionController.isConnected()) {
                                com.pritarel.SessionController.getSessionController().disconnect();
                            }

                        } catch (Throwable t) {
                            Log.e("收到断开SSH失败", "Disconnect exception " + t.getMessage());
                        }

                        try {
                            if (com.valvoZo.SessionController.isConnected()) {
                                com.valvoZo.SessionController.getSessionController().disconnect();
                            }

                        } catch (Throwable t) {
                            Log.e("收到断开SSH失败Independent", "Disconnect exception " + t.getMessage());
                        }

                        try {
                            if (com.jalleBex.SessionController.isConnected()) {
                                com.jalleBex.SessionController.getSessionController().disconnect();
                            }

                        } catch (Throwable t) {
                            Log.e("收到断开SSH失败Refresh", "Disconnect exception " + t.getMessage());
                        }

                        // Pauses one second between tearing the sessions down and reading the
                        // address for the new connection.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The box address is re-read from the "realIps" key on every refresh; when
                        // it is absent, the refresh animation is stopped and a warning is shown
                        // instead of connecting.
                        realIp = (String) LoginSp.getInstance().getObj("realIps");
                        if (realIp == null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.resetNoMoreData();
                            RxToast.warning(getResources().getString(R.string.request_failed));
                        }else {
                            // Builds the com.jalleBex login with the box user and password
                            // constants, the stored address and port 22.
                            mSUIRefresh = new com.jalleBex.SessionUserInfo(GlobalConstants.BOX_USER,
                                    realIp, GlobalConstants.BOX_PASSWORD, 22);
                            com.jalleBex.SessionController.getSessionController().setUserInfo(mSUIRefresh);
                            com.jalleBex.SessionController.getSessionController().connect();

                            // The listener is installed after `connect()` is called. In
                            // `onConnected`, the list's connected row is hidden and the confirm
                            // button takes its grey `circle` look before `iwconfig` is sent.
                            com.jalleBex.SessionController.getSessionController().setConnectionStatusListener(new ConnectionStatusListener() {
                                @Override
                                public void onDisconnected() {

                                }

                                @Override
                                public void onConnected() {
                                    runOnUiThread(new Runnable() {
                                        @SuppressLint("ResourceAsColor")
                                        @Override
                                        public void run() {
                                            connected_wifi.setVisibility(View.GONE);
                                            yes_btn.setBackgroundResource(R.drawable.circle);
                                            yes_btn.setTextColor(getResources().getColor(R.color.check_text));
                                        }
                                    });
                                    com.jalleBex.SessionController.getSessionController().executeCommand("iwconfig");
                                }
                            });

                            // The refresh indicator is closed as soon as the connect call returns,
                            // without waiting for `onConnected`.
                            refreshLayout.finishRefresh();
                            refreshLayout.resetNoMoreData();
                        }
                    }
                }, 2000);
            }
        });
        // These lookups come after the refresh listener is registered, which is fine because the
        // listener body only reads these fields when a pull happens later.
        connected_wifi = (RelativeLayout) findViewById(R.id.connected_wifi);
        wifi_list_name = (TextView) findViewById(R.id.wifi_list_name);
        wifi_icon = (ImageView) findViewById(R.id.wifi_icon);
        // The connected-network row starts hidden until a connected event shows it.
        connected_wifi.setVisibility(View.GONE);

    }

    /**
     * Intent action for USB state changes; the receiver reads its boolean "connected" extra.
     */
    private static final String ACTION = "android.hardware.usb.action.USB_STATE";

    @Override
    public void doBusiness() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        // Pairs with the `unregisterReceiver` call in `onDestroy`; the receiver updates `wifi_img`
        // and `connected_wifi`.
        registerReceiver(usbBroadcastReceiver, filter);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onWidgetClick(@NonNull View view) {
        // The back image closes the screen; the confirm button navigates only when `canConfirm` is
        // true and does nothing otherwise.
        switch (view.getId()) {
            case R.id.live_box_back_img:
                finish();
                break;
            case R.id.yes_btn:
                // canConfirm is cleared before the thread starts, so repeated taps start only one
                // navigation thread. Only the two WifiConnected handlers set it back to true.
                if (canConfirm) {
                    canConfirm = false;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Gives this worker thread a Looper for the calls below. Its loop
                            // runs what they posted to it and ends, as it is quit first.
                            Looper.prepare();
                            Log.e("收到", "Battery ping 成功-跳转");
                            // The same stored address is passed as both arguments to AppActivity.
                            AppActivity.setLiveIp(realIp, realIp);
                            // "isFirstLogin" starts out false, so the guide is opened once and the
                            // flag is then stored as true; later confirmations skip it.
                            if (!SPUtil.getBoolean("isFirstLogin", false)) {
                                SPUtil.put("isFirstLogin", true);
                                AppActivity.openYindao();

                            }
                            // The chosen box address travels to DetectionActivity as the
                            // "liveBoxIp" extra, and this screen finishes so back navigation does
                            // not return to it.
                            Intent it = new Intent(LiveBoxCheckActivity.this,
                                    DetectionActivity.class);
                            it.putExtra("liveBoxIp", realIp);
                            startActivity(it);
                            finish();
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        }
                    }.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here pairs with the unregister call in `onStop`, so the @Subscribe handlers
        // only receive events while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume re-reads the stored address and reconnects the com.valvoZo session.
        refreshIndependent();
    }

    private void refreshIndependent() {
        try {
            // Runs on the main thread from `onResume`, so the screen waits one second before the
            // stored address is read.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Assigns the shared `realIp` field, which the no-wifi handlers and the confirm button
        // later read without re-fetching it.
        realIp = (String) LoginSp.getInstance().getObj("realIps");
        if (realIp == null) {
            RxToast.warning(getResources().getString(R.string.request_failed));
        }else {
            // Login for the com.valvoZo controller, built from the same user, password and port 22
            // as the other sessions.
            mSUIindependent = new com.valvoZo.SessionUserInfo
                    (GlobalConstants.BOX_USER, realIp, GlobalConstants.BOX_PASSWORD,
                            22);
            com.valvoZo.SessionController.getSessionController().setUserInfo(mSUIindependent);
            com.valvoZo.SessionController.getSessionController().connect();

            // On connect, only `iwconfig` is sent; this path does not touch any view.
            com.valvoZo.SessionController.getSessionController().
                    setConnectionStatusListener(new com.valvoZo.ConnectionStatusListener() {
                @Override
                public void onDisconnected() {

                }

                @Override
                public void onConnected() {
                    com.valvoZo.SessionController.getSessionController().executeCommand("iwconfig");
                }
            });
        }

    }

    @Override
    protected void onPause() {
        // Adds nothing beyond the base class; sessions and receivers stay open until `onStop` and
        // `onDestroy`.
        super.onPause();
    }

    /**
     * 当前是否可以点击
     */
    private boolean canConfirm = false;
    /**
     * Created in `initView`; the scan handlers give it their WifiAdapter so `refreshItem` can
     * redraw one row.
     */
    private AjaxListViewController controller;
    /**
     * Stays -1 until a list row has been tapped and its worker thread has finished the 45-second
     * wait; `onWifiConnectedEvent` ignores events until then.
     */
    private int mPosition = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ResourceAsColor")
    public void onWifiConnectedEvent(WifiConnectedEvent event) {
        // `mPosition` becomes non-negative only inside a row-click thread, and that click first
        // assigns `mDialogLoading`, so the dismiss below always has a dialog.
        if (mPosition != -1) {
            refreshLayout.getLayout().setVisibility(View.VISIBLE);
            connected_wifi.setVisibility(View.GONE);
            Log.e("收到position", mPosition + "");
            yes_btn.setBackgroundResource(R.drawable.real_blue_circle);
            yes_btn.setTextColor(getResources().getColor(R.color.white));
            canConfirm = true;
            // If the chosen row has scrolled out of view, the first visible row is redrawn
            // instead; for example, with rows 3 to 9 visible and `mPosition` 12, row 3 gets the
            // `wifi_icon` refresh.
            int firstPos = liveboxListView.getFirstVisiblePosition();
            int lastPos = liveboxListView.getLastVisiblePosition();
            Log.e("收到firstPos", firstPos + "");
            Log.e("收到lastPos", lastPos + "");
            if ((mPosition > lastPos) || (mPosition < firstPos)) {
                mPosition = firstPos;
            }
            // Redraws only the `wifi_icon` view of that row through the controller and its adapter
            // callback.
            controller.refreshItem(mPosition, R.id.wifi_icon);
            mDialogLoading.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoWifiConnectedEvent(NoWifiConnectedEvent event) {
        // Closes the loading dialog opened by a row tap and reports that the box failed to join
        // the network.
        mDialogLoading.dismiss();
        RxToast.error(getResources().getString(R.string.Connection_failed));
    }

    /**
     * Login for the com.pritarel controller; it is rebuilt by each of the three handlers that
     * connect through com.pritarel.
     */
    private SessionUserInfo mSUI;
    private com.jalleBex.SessionUserInfo mSUIRefresh;
    private com.valvoZo.SessionUserInfo mSUIindependent;
    /**
     * Null means no address is stored under "realIps"; every connecting path checks it and shows a
     * warning instead of connecting.
     */
    @Nullable
    private String realIp = "";

    /**
     * 转义单引号, 使其可以安全放入 shell 的单引号字符串中
     */
    private static String escapeSingleQuotes(String value) {
        // Closes the quote, adds an escaped quote and reopens it, so `Bob's` becomes `Bob'\''s`
        // and the shell reads `ssid='Bob'\''s'` as the single word "Bob's".
        return value == null ? null : value.replace("'", "'\\''");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoWifiConnectedEventIndependent(NoWifiConnectedEventIndependent event) {
        // Reuses the `realIp` last read by `refreshIndependent` or the refresh handler rather than
        // reading it again.
        if (realIp == null) {
            RxToast.warning(getResources().getString(R.string.request_failed));
        }else {
            port = 22;
            mSUI = new SessionUserInfo(GlobalConstants.BOX_USER, realIp, GlobalConstants.BOX_PASSWORD, port);
            com.pritarel.SessionController.getSessionController()
                    .setUserInfo(mSUI);
            com.pritarel.SessionController.getSessionController()
                    .connect();
            // On connect, the box scans with `iwinfo ath0 scan`, and after two seconds the SSID
            // list stored under "wifi" is read back.
            com.pritarel.SessionController.getSessionController().setConnectionStatusListener(new com.pritarel.ConnectionStatusListener() {
                @Override
                public void onDisconnected() {

                }

                @Override
                public void onConnected() {
                    com.pritarel.SessionController.getSessionController().executeCommand("iwinfo ath0 scan");
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final List<String> ssid = (List<String>) LoginSp.getInstance().getObj("wifi");
                    // A missing or empty list leaves the current list view and its click handling
                    // unchanged.
                    if (ssid != null && ssid.size() > 0) {
                        // The list is reversed so the last stored SSID appears at the top; for
                        // example, [A, B, C] becomes [C, B, A].
                        Collections.reverse(ssid);
                        // The adapter and the click listener share this same reversed list, so
                        // `ssid.get(position)` returns the SSID shown in the tapped row.
                        final WifiAdapter mWifiAdapter = new WifiAdapter(LiveBoxCheckActivity.this, ssid);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Adapter changes are posted to the UI thread, since this listener
                                // callback is not known to run there.
                                connected_wifi.setVisibility(View.GONE);
                                liveboxListView.setAdapter(mWifiAdapter);
                                controller.setRefreshCallback(mWifiAdapter);
                            }
                        });
                        liveboxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // A loading dialog covers the 45-second wait and is dismissed by
                                // the connected or no-wifi event handler.
                                mDialogLoading = new RxDialogLoading(LiveBoxCheckActivity.this);
                                mDialogLoading.show();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        chosenSsid = ssid.get(position);
                                        // Sends four newline-separated commands: set interface 0's
                                        // SSID, set its encryption to none, commit the uci
                                        // changes, and reload the network so they take effect.
                                        String newCmd = "uci set wireless.@wifi-iface[0].ssid='" + escapeSingleQuotes(chosenSsid) +
                                                "'\nuci set wireless.@wifi-iface[0].encryption='none'\n" +
                                                "uci commit\n/etc/init.d/network reload";
                                        Log.e("LINE收到", newCmd);

                                        com.pritarel.SessionController.getSessionController()
                                                .executeCommand(newCmd);
                                        try {
                                            // Waits 45 seconds for the network reload before
                                            // `iwconfig` checks which network the box has joined.
                                            Thread.sleep(45000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        com.pritarel.SessionController.getSessionController()
                                                .executeCommand("iwconfig");
                                        // Stored only after the wait, so `onWifiConnectedEvent`
                                        // refers to this row only for events that arrive after the
                                        // check.
                                        mPosition = position;
                                    }
                                }.start();
                            }

                        });
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ResourceAsColor")
    public void onWifiConnectedEventIndependent(@Nullable WifiConnectedEventIndependent event) {
        // Enables the confirm button and shows the joined network; a null event leaves the name
        // empty.
        canConfirm = true;
        connected_wifi.setVisibility(View.VISIBLE);
        if (event != null) {
            wifi_list_name.setText(event.getWifiName());
        }else {
            wifi_list_name.setText("");
        }
        // The row gets a checkmark, and the button switches to the blue enabled look that matches
        // `canConfirm` being true.
        wifi_icon.setImageResource(R.drawable.checkmark);
        yes_btn.setBackgroundResource(R.drawable.real_blue_circle);
        yes_btn.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * Same scan-and-choose flow as `onNoWifiConnectedEventIndependent`, except that the UI update
     * also greys the confirm button back to `circle`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoWifiConnectedEventRefresh(NoWifiConnectedEventRefresh event) {
        if (realIp == null) {
            RxToast.warning(getResources().getString(R.string.request_failed));
        }else {
            port = 22;
            mSUI = new SessionUserInfo(GlobalConstants.BOX_USER, realIp, GlobalConstants.BOX_PASSWORD, port);
            com.pritarel.SessionController.getSessionController()
                    .setUserInfo(mSUI);
            com.pritarel.SessionController.getSessionController()
                    .connect();
            com.pritarel.SessionController.getSessionController().setConnectionStatusListener(new com.pritarel.ConnectionStatusListener() {
                @Override
                public void onDisconnected() {

                }

                @Override
                public void onConnected() {
                    com.pritarel.SessionController.getSessionController().executeCommand("iwinfo ath0 scan");
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final List<String> ssid = (List<String>) LoginSp.getInstance().getObj("wifi");
                    if (ssid != null && ssid.size() > 0) {
                        Collections.reverse(ssid);
                        final WifiAdapter mWifiAdapter = new WifiAdapter(LiveBoxCheckActivity.this, ssid);
                        runOnUiThread(new Runnable() {
                            @SuppressLint("ResourceAsColor")
                            @Override
                            public void run() {
                                connected_wifi.setVisibility(View.GONE);
                                liveboxListView.setAdapter(mWifiAdapter);
                                controller.setRefreshCallback(mWifiAdapter);
                                // Only the look changes here; `canConfirm` keeps whatever value
                                // the last connected event gave it.
                                yes_btn.setBackgroundResource(R.drawable.circle);
                                yes_btn.setTextColor(getResources().getColor(R.color.check_text));
                            }
                        });
                        liveboxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                mDialogLoading = new RxDialogLoading(LiveBoxCheckActivity.this);
                                mDialogLoading.show();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        chosenSsid = ssid.get(position);
                                        String newCmd = "uci set wireless.@wifi-iface[0].ssid='" + escapeSingleQuotes(chosenSsid) +
                                                "'\nuci set wireless.@wifi-iface[0].encryption='none'\n" +
                                                "uci commit\n/etc/init.d/network reload";
                                        Log.e("LINE收到", newCmd);

                                        com.pritarel.SessionController.getSessionController()
                                                .executeCommand(newCmd);
                                        try {
                                            Thread.sleep(45000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        com.pritarel.SessionController.getSessionController()
                                                .executeCommand("iwconfig");
                                        mPosition = position;
                                    }
                                }.start();
                            }

                        });
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiConnectedEventRefresh(WifiConnectedEventRefresh event) {
        // Unlike the no-wifi handlers, this one re-reads the address before connecting.
        realIp = (String) LoginSp.getInstance().getObj("realIps");
        if (realIp == null) {
            RxToast.warning(getResources().getString(R.string.request_failed));
        }else {
            port = 22;
            mSUI = new SessionUserInfo(GlobalConstants.BOX_USER, realIp, GlobalConstants.BOX_PASSWORD, port);
            com.pritarel.SessionController.getSessionController()
                    .setUserInfo(mSUI);
            com.pritarel.SessionController.getSessionController()
                    .connect();

            com.pritarel.SessionController.getSessionController().setConnectionStatusListener(
                    new com.pritarel.ConnectionStatusListener() {
                        @Override
                        public void onDisconnected() {
                            // When the session drops, the connected-network row is hidden on the
                            // UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    connected_wifi.setVisibility(View.GONE);
                                }
                            });

                        }

                        @Override
                        public void onConnected() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                            // Before scanning, the box is switched to a fixed open network through
                            // the same set, commit and reload sequence; the SSID is fixed text and
                            // is not escaped.
                            String fixedSsidCmd = "uci set wireless.@wifi-iface[0].ssid='Z39F_A2E6_U4M8_X'\n" +
                                    "uci set wireless.@wifi-iface[0].encryption='none'\nuci commit\n/etc/init.d/network reload";
                            com.pritarel.SessionController.getSessionController()
                                    .executeCommand(fixedSsidCmd);
                            //等待睡眠
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // The scan starts one second after the reload, and the list is read 18
                            // seconds later.
                            com.pritarel.SessionController.getSessionController().executeCommand("iwinfo ath0 " +
                                    "scan");
                            //等待睡眠
                            try {
                                Thread.sleep(18000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            final List<String> ssid = (List<String>) LoginSp.getInstance().getObj("wifi");
                            if (ssid != null && ssid.size() > 0) {
                                Collections.reverse(ssid);
                                final WifiAdapter mWifiAdapter = new WifiAdapter(LiveBoxCheckActivity.this, ssid);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        connected_wifi.setVisibility(View.GONE);
                                        liveboxListView.setAdapter(mWifiAdapter);
                                        controller.setRefreshCallback(mWifiAdapter);
                                    }
                                });
                                liveboxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        mDialogLoading = new RxDialogLoading(LiveBoxCheckActivity.this);
                                        mDialogLoading.show();
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                chosenSsid = ssid.get(position);
                                                // Besides building the command, this path also
                                                // stores the chosen SSID under the "cmd" key.
                                                LoginSp.getInstance().saveObj("cmd", chosenSsid);
                                                String newCmd = "uci set wireless.@wifi-iface[0].ssid='" + escapeSingleQuotes(chosenSsid) +
                                                        "'\nuci set wireless.@wifi-iface[0].encryption='none'\n" +
                                                        "uci commit\n/etc/init.d/network reload";
                                                Log.e("LINE收到", newCmd);

                                                com.pritarel.SessionController.getSessionController()
                                                        .executeCommand(newCmd);
                                                try {
                                                    Thread.sleep(45000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }

                                                com.pritarel.SessionController.getSessionController()
                                                        .executeCommand("iwconfig");
                                                mPosition = position;
                                            }
                                        }.start();
                                    }

                                });
                            }
                        }
                    }
            );
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here stops EventBus delivery while the activity is stopped; `onStart`
        // registers again when it returns.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Undoes the registration made in `doBusiness`.
        unregisterReceiver(usbBroadcastReceiver);
        //断开连接
        try {
            if (com.pritarel.SessionController.isConnected()) {
                com.pritarel.SessionController.getSessionController().disconnect();
            }
        } catch (Throwable t) {
            Log.e("收到断开SSH失败", "Disconnect exception " + t.getMessage());
        }

        // Each session is closed in its own try block, as in the pull-to-refresh path, so a
        // failing disconnect does not leave the rest open.
        try {
            if (com.valvoZo.SessionController.isConnected()) {
                com.valvoZo.SessionController.getSessionController().disconnect();
            }
        } catch (Throwable t) {
            Log.e("收到断开SSH失败Independent", "Disconnect exception " + t.getMessage());
        }

        try {
            if (com.jalleBex.SessionController.isConnected()) {
                com.jalleBex.SessionController.getSessionController().disconnect();
            }
        } catch (Throwable t) {
            Log.e("收到断开SSH失败Refresh", "Disconnect exception " + t.getMessage());
        }
    }

    @NonNull
    private BroadcastReceiver usbBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION)) {
                // The boolean "connected" extra chooses between the check image and the unplugged
                // state, which also warns about the cable and hides the connected-network row.
                boolean connected = intent.getExtras().getBoolean("connected");
                if (connected) {
                    Log.e("收到", "USB Connected!");
                    wifi_img.setImageResource(R.drawable.check);
                } else {
                    Log.e("收到", "USB DisConnected!");
                    wifi_img.setImageResource(R.drawable.blue_circle);
                    RxToast.error(getResources().getString(R.string.USB_cable));
                    connected_wifi.setVisibility(View.GONE);
                }

            }
        }
    };
}
