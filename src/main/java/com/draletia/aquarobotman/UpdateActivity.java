/*
 * Runs a firmware update screen for a device reached over the network. On each start it registers
 * for EventBus events and begins a chain of pings. Once the device answers, a TCP client connects,
 * and a successful connection starts a UDP exchange after a delay. EventBus handlers on the main
 * thread switch the layout between detecting, upgrade-offered, progress and result states. A
 * RestartEvent makes selfs() ping again, open a second TCP client, send the bundled firmware asset
 * and notify the device over UDP 20 s later. Progress is one shared counter, advanced by one
 * replaceable background thread per stage, each stopping at its own ceiling of 20, 40, 60 or 90.
 */
package com.draletia.aquarobotman;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.BaseActivity;
import com.base.GlobalConstants;
import com.braladex.pojo.CheckStartHasDataEvent;
import com.braladex.pojo.CheckStartNoDataEvent;
import com.braladex.pojo.ConnectionNemoFailed;
import com.braladex.pojo.EightyPercentEvent;
import com.braladex.pojo.FortyPercentEvent;
import com.braladex.pojo.NemoFileOne;
import com.braladex.pojo.NemoFileTwo;
import com.braladex.pojo.NotificationStartUdp;
import com.braladex.pojo.RestartEvent;
import com.braladex.pojo.SixtyPercentEvent;
import com.braladex.pojo.StartedVersionEvent;
import com.braladex.pojo.StartedVersionFailureEvent;
import com.braladex.pojo.TwentyPercentEvent;
import com.open.net.client.impl.tcp.bio.BioClient;
import com.open.net.client.structures.BaseClient;
import com.open.net.client.structures.BaseMessageProcessor;
import com.open.net.client.structures.IConnectListener;
import com.open.net.client.structures.TcpAddress;
import com.open.net.client.structures.message.Message;
import com.taltarex.UdpClient;
import com.taltarex.UdpClientAgain;
import com.taltarex.UdpClientReset;
import com.vondear.rxtools.RxLogTool;
import com.vondear.rxtools.RxNetTool;
import com.vondear.rxtools.model.ActionItem;
import com.vondear.rxtools.view.RxRoundProgress;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.popupwindows.RxPopupSingleView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import view.UpdateRxDialogSureCancel;

public class UpdateActivity extends BaseActivity implements CustomAdapt {

    private ImageView update_loading;
    private TextView check_gujian_text;
    private TextView current_gujian_text;
    private TextView select_gujian_text;
    private RelativeLayout select_pop_out_layout;
    private TextView new_firmware_text;
    private TextView firmware_num;
    private RelativeLayout select_layout;
    private RelativeLayout current_layout;
    private RelativeLayout checking_layout;
    private RelativeLayout tip_layout;
    private Button one_click_upgrade;
    private RelativeLayout btn_update_layout;
    private View middle_line_update;
    private RelativeLayout select_pop;
    /**
     * Frame animation taken from update_loading's drawable in initView. Every start and stop call
     * is guarded by a null check.
     */
    private AnimationDrawable mFooterChrysanthemumAd;
    private TextView tips_update_id;
    private TextView status_text_id;

    private RxRoundProgress roundProgressBar1;
    private RxPopupSingleView titlePopup;
    /**
     * Holds the one current progress thread. Each stage method interrupts the thread held here
     * before storing its own, and onDestroy interrupts whatever is left.
     */
    private Thread downLoadThread2;
    /**
     * Shared counter on a 0 to 100 scale. Stage threads only add to it and nothing in this class
     * resets it, so each stage picks up where the last one stopped. For example, after the twenty
     * stage stops at 20, the forty stage counts 21 to 40.
     */
    private double progress;
    private boolean firmwareSent = false;

    @Override
    public int bindLayout() {
        RxLogTool.e("bindLayout");
        return R.layout.activity_update;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        check_gujian_text = (TextView) findViewById(R.id.check_gujian_text);
        update_loading = (ImageView) findViewById(R.id.update_loading);
        // The cast requires the layout to give update_loading an AnimationDrawable. Any other
        // drawable type fails here with a ClassCastException.
        mFooterChrysanthemumAd = (AnimationDrawable) update_loading.getDrawable();
        select_gujian_text = (TextView) findViewById(R.id.select_gujian_text);
        select_pop_out_layout = (RelativeLayout) findViewById(R.id.select_pop_out_layout);
        select_pop = (RelativeLayout) findViewById(R.id.select_pop);
        middle_line_update = findViewById(R.id.middle_line_update);
        btn_update_layout = (RelativeLayout) findViewById(R.id.btn_update_layout);
        one_click_upgrade = (Button) findViewById(R.id.one_click_upgrade);
        tip_layout = (RelativeLayout) findViewById(R.id.tip_layout);
        checking_layout = (RelativeLayout) findViewById(R.id.checking_layout);
        current_layout = (RelativeLayout) findViewById(R.id.current_layout);
        select_layout = (RelativeLayout) findViewById(R.id.select_layout);
        firmware_num = (TextView) findViewById(R.id.firmware_num);
        current_gujian_text = (TextView) findViewById(R.id.current_gujian_text);
        tips_update_id = (TextView) findViewById(R.id.tips_update_id);
        new_firmware_text = (TextView) findViewById(R.id.new_firmware_text);
        roundProgressBar1 = (RxRoundProgress) findViewById(R.id.roundProgressBar1);
        status_text_id = (TextView) findViewById(R.id.status_text_id);

        // The round progress bar stays hidden until the one-click upgrade or a stage method shows
        // it.
        roundProgressBar1.setVisibility(View.GONE);
        RxLogTool.e("initView");
    }

    private void initPopupView() {
        //标题下拉选择菜单
        titlePopup = new RxPopupSingleView(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.popupwindow_definition_layout);
        titlePopup.addAction(new ActionItem("AR133NE-V1.6"));
        titlePopup.addAction(new ActionItem("AR133NE-V1.5"));
        titlePopup.addAction(new ActionItem("AR133NE-V1.3"));
        titlePopup.setItemOnClickListener(new RxPopupSingleView.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                if (titlePopup.getAction(position).mTitle.equals(new_firmware_text.getText())) {
                    RxToast.showToast(UpdateActivity.this, getResources().getString(R.string.now_version) + new_firmware_text.getText(), 500);
                } else if ((position >= 0) && (position < 3)) {
                    version = titlePopup.getAction(position).mTitle.toString();
                    new_firmware_text.setText(version);
                }
            }
        });
    }

    @Override
    public void doBusiness() {
        // The spinner starts as soon as setup runs; onStartedVersionEvent stops it once a version
        // result arrives.
        if (mFooterChrysanthemumAd != null) {
            mFooterChrysanthemumAd.start();
        }
        // The back arrow uses the same confirm dialog as onBackPressed. Confirming cancels the
        // dialog and then finishes the activity; cancelling only dismisses it.
        findViewById(R.id.back_update_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateRxDialogSureCancel rxDialogSureCancel = new UpdateRxDialogSureCancel(UpdateActivity.this);

                rxDialogSureCancel.getUpdate_sure().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.cancel();
                        finish();
                    }
                });
                rxDialogSureCancel.getUpdate_cancle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rxDialogSureCancel.cancel();
                    }
                });
                rxDialogSureCancel.show();
            }
        });
        //一键升级按钮加载动画
        one_click_upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the updating state. The detection and selection rows are hidden, the
                // current-version line becomes a red updating notice, and the progress bar is
                // shown at 0 of 100.
                update_loading.setVisibility(View.GONE);
                check_gujian_text.setText(getResources().getText(R.string.Updating_NEMO));
                if (mFooterChrysanthemumAd != null) {
                    mFooterChrysanthemumAd.start();
                }
                current_layout.setVisibility(View.VISIBLE);
                current_gujian_text.setText(getResources().getText(R.string.tips_updataing));
                current_gujian_text.setTextColor(Color.RED);
                firmware_num.setVisibility(View.GONE);
                select_layout.setVisibility(View.GONE);
                select_pop_out_layout.setVisibility(View.GONE);
                middle_line_update.setVisibility(View.GONE);
                btn_update_layout.setVisibility(View.GONE);
                one_click_upgrade.setVisibility(View.GONE);
                tip_layout.setVisibility(View.GONE);
                roundProgressBar1.setVisibility(View.VISIBLE);
                roundProgressBar1.setProgress(0);
                roundProgressBar1.setMax(100);
                status_text_id.setVisibility(View.VISIBLE);

                // UdpClientReset.run() is called directly, so its work runs on this new thread and
                // not on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        RxLogTool.e("点击了一键升级");
                        // version is empty unless a popup selection set it. With a selection only
                        // a log line is written. Without one, a UdpClientReset naming AR133NE-V1.6
                        // is built for CAMERA_IP and PORT2 and run.
                        if (version != null && !"".equals(version)) {
                            RxLogTool.e("版本已经选择=================================================>" + version);
                        } else {
                            RxLogTool.e("版本没有选默认1.6=================================================>");
                            try {
                                UdpClientReset client = new UdpClientReset(GlobalConstants.CAMERA_IP, GlobalConstants.PORT2, UpdateActivity.this, "AR133NE-V1.6");
                                client.run();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }

        });
        RxLogTool.e("doBusiness");
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void initData(@Nullable Bundle bundle) {
    }

    private boolean flags = false;

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        RxLogTool.e("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxLogTool.e("onPause");
    }

    /**
     * Registration here pairs with the unregister in onStop, so events posted while the activity
     * is stopped are not delivered to it. Every start also launches a new self() ping chain, which
     * onStop ends.
     */
    @Override
    public void onStart() {
        super.onStart();
        RxLogTool.e("onStart");
        EventBus.getDefault().register(this);
        self();
    }

    /**
     * Client for the first TCP connection. Each successful self() chain replaces it, and onStop
     * and onDestroy disconnect the current one.
     */
    @Nullable
    private BioClient mClient = null;
    /**
     * Marks the one self() chain allowed to go on. It is volatile so the worker threads checking
     * it see the null written by onStop, or the new chain stored by a later start.
     */
    @Nullable
    private volatile Thread selfThread;

    //等待5秒后ping设备，ping通则建立tcp连接，否则继续重试
    private void self() {
        // Each link sleeps 5 s and pings. It then either connects or starts the next link through
        // self(), which makes the new thread current. Example: after onStop sets selfThread to
        // null, a sleeping link wakes, pings, finds it is no longer current and ends without
        // connecting or retrying.
        Thread chain = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A chain that a stop or a later start has replaced ends here.
                if (RxNetTool.pingBattery(null) && selfThread == this) {
                    Log.e("收到", "一开始的地方ping通了");
                    mClient = new BioClient(mMessageProcessor, mConnectResultListener);
                    TcpAddress hosts = new TcpAddress(GlobalConstants.CAMERA_IP, GlobalConstants.PORT4);
                    mClient.setConnectAddress(new TcpAddress[]{hosts});
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The result of the connection arrives in mConnectResultListener, and incoming
                    // data goes to mMessageProcessor.
                    mClient.connect();
                } else if (selfThread == this) {
                    Log.e("收到", "一开始的地方没ping通了继续ping");
                    self();
                }
            }
        };
        // The chain is stored before start(), so the new thread already counts as current when it
        // checks after its sleep.
        selfThread = chain;
        chain.start();
        RxLogTool.e("self");
    }

    @NonNull
    private IConnectListener mConnectResultListener = new IConnectListener() {
        @Override
        public void onConnectionSuccess() {
            RxLogTool.e("tcp连接成功");
            onNotificationStartUdp(null);
        }

        @Override
        public void onConnectionFailed() {
            RxLogTool.e("tcp连接失败提示用户");
            // The toast is wrapped so that any exception it throws is printed and does not leave
            // this callback.
            try {
                RxToast.error(getResources().getString(R.string.force_try));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @NonNull
    private BaseMessageProcessor mMessageProcessor = new BaseMessageProcessor() {
        @Override
        public void onReceiveMessages(BaseClient client, LinkedList<Message> queue) {
            for (int i = 0; i < queue.size(); i++) {
                Message msg = queue.get(i);
                String data = new String(msg.data, msg.offset, msg.length);
                RxLogTool.e("一开始连接收到的数据如果有的话");
            }
        }
    };

    /**
     * onFortyPercentEvent runs here and then again inside selfs() once the ping succeeds. Each
     * call interrupts the progress thread in downLoadThread2 and starts the next one there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRestartEvent(RestartEvent restartEvent) {
        onFortyPercentEvent(null);
        RxLogTool.e("有收到来自40秒以后的消息");
        selfs();
    }

    //ping通设备后通过tcp发送固件，再通过udp通知设备
    public void selfs() {
        // The steps run in order on one new thread. First a ping; on success, the forty stage, a
        // fresh nClient connect, the sixty stage, the firmware send and the eighty stage. Then a
        // 20 s wait and UdpClientAgain.run() on this same thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A failed ping starts a new selfs() thread at once, with no sleep and no
                // selfThread check, so retries keep going while pings fail, including after
                // onStop.
                if (RxNetTool.pingBattery(null)) {
                    Log.e("收到", "ping通了");
                    // The forty stage already ran in onRestartEvent. If that thread is still
                    // counting, it is interrupted and this one carries on to 40. If progress
                    // already reached 40, this call adds one step, 40 to 41, and stops.
                    onFortyPercentEvent(null);
                    nClient = new BioClient(nMessageProcessor, nConnectResultListener);
                    TcpAddress hosts = new TcpAddress(GlobalConstants.CAMERA_IP, GlobalConstants.PORT4);
                    nClient.setConnectAddress(new TcpAddress[]{hosts});
                    nClient.connect();
                    // The stage calls bracket the network steps: sixty after connect() returns,
                    // and eighty after the send call returns.
                    onSixtyPercentEvent(null);
                    if (nMessageProcessor != null && nClient != null) {
                        try {
                            // The whole qsxsix.bin asset is loaded into memory and handed to the
                            // processor in one send call.
                            nMessageProcessor.send(nClient, InputStream2ByteArray());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        RxLogTool.e("nMessageProcessor != null && nClient != null发送固件tcp有问题");
                    }
                    onEightyPercentEvent(null);
                    try {
                        // The 20 s wait starts after the send. Meanwhile the eighty stage's thread
                        // counts toward 90, which takes about 3 s at 0.1 s a step from 60.
                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // run() is called directly, so the UDP work happens on this selfs() thread.
                    UdpClientAgain udpClientAgain = new UdpClientAgain(GlobalConstants.CAMERA_IP, GlobalConstants.PORT2, UpdateActivity.this);
                    udpClientAgain.run();
                } else {
                    Log.e("收到", "没ping通了继续ping");
                    selfs();
                }
            }
        }.start();
    }
    /**
     * Client for the firmware-sending connection, created anew by each successful selfs() run.
     * Only onDestroy disconnects it.
     */
    @Nullable
    private BioClient nClient = null;

    @NonNull
    private BaseMessageProcessor nMessageProcessor = new BaseMessageProcessor() {
        @Override
        public void onReceiveMessages(BaseClient client, LinkedList<Message> queue) {
            for (int i = 0; i < queue.size(); i++) {
                Message msg = queue.get(i);
                String data = new String(msg.data, msg.offset, msg.length);
                RxLogTool.e("收到发送固件的tcp的返回");

            }
        }
    };

    @NonNull
    private IConnectListener nConnectResultListener = new IConnectListener() {
        @Override
        public void onConnectionSuccess() {
            RxLogTool.e("发送固件的tcp连接成功");
        }

        @Override
        public void onConnectionFailed() {
            RxLogTool.e("发送固件的tcp连接失败提示用户");
            try {
                RxToast.error(getResources().getString(R.string.force_try));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reads the bundled firmware asset fully into memory. An open failure, such as a missing
     * asset, reaches selfs() as an IOException, which is printed before the sequence goes on to
     * the eighty stage.
     */
    private byte[] InputStream2ByteArray() throws IOException {
        InputStream in = getResources().getAssets().open("qsxsix.bin");
        byte[] data = toByteArray(in);
        in.close();
        return data;
    }

    /**
     * Copies the stream in 4 KiB chunks until read returns -1. The result holds exactly the bytes
     * read, so an empty stream gives an empty array. For example, a 10,000-byte stream could
     * arrive as 4096, 4096 and 1808 bytes.
     */
    private byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            output.flush();
        }
        return output.toByteArray();
    }

    /**
     * These are the CustomAdapt hooks for the autosize library. This screen scales by width,
     * against the 375 dp design width from getSizeInDp.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Clearing selfThread ends the ping chain: each pending self() link stops after its next
        // ping. Only mClient is disconnected here; nClient and the progress thread are left for
        // onDestroy.
        selfThread = null;
        if (mClient != null) {
            mClient.disconnect();
        }
        RxLogTool.e("onStop");
    }

    /**
     * Twenty stage, the only stage delivered through EventBus, so it runs on the main thread and
     * sets the status text directly. Its thread steps every 0.5 s and stops at 20. From 0 that is
     * 20 steps, about 10 s.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTwentyPercentEvent(TwentyPercentEvent twentyPercentEvent) {
        roundProgressBar1.setVisibility(View.VISIBLE);
        btn_update_layout.setVisibility(View.VISIBLE);
        if (downLoadThread2 != null) {
            downLoadThread2.interrupt();
        }
        downLoadThread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Each of these progress threads counts the shared progress field up by 1 and
                    // interrupts itself once it reaches its target; the next stage's thread
                    // interrupts it too. The next Thread.sleep then throws InterruptedException
                    // at once, and the catch ends the thread.
                    while (!Thread.currentThread().isInterrupted() && progress < 100) {
                        while (progress < 100) {
                            progress = progress + 1;
                            // The bar is only updated below 100, so these stage threads never draw
                            // a full bar themselves.
                            if (progress < 100) {
                                roundProgressBar1.setProgress(progress);
                            }
                            // The self-interrupt makes the very next sleep throw, so the thread
                            // ends on the step that reaches 20. For example, 19 becomes 20, the
                            // bar shows 20, and sleep(500) throws at once.
                            if (progress >= 20.0) {
                                Thread.currentThread().interrupt();
                            }
                            Thread.sleep(500);//线程休息0.5秒
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        downLoadThread2.start();
        status_text_id.setText(getResources().getText(R.string.Restarting_device));
        RxLogTool.e("onTwentyPercentEvent");
    }

    /**
     * Forty stage, called directly rather than through EventBus: from onRestartEvent on the main
     * thread and from the selfs() worker. It steps every 0.1 s up to 40, so from 20 that is 20
     * steps, about 2 s. The status text goes through runOnUiThread because one caller is a worker
     * thread.
     */
    public void onFortyPercentEvent(FortyPercentEvent fortyPercentEvent) {
        roundProgressBar1.setVisibility(View.VISIBLE);
        btn_update_layout.setVisibility(View.VISIBLE);
        if (downLoadThread2 != null) {
            downLoadThread2.interrupt();
        }
        downLoadThread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    while (!Thread.currentThread().isInterrupted() && progress < 100) {
                        while (progress < 100) {
                            progress = progress + 1;
                            if (progress < 100) {
                                roundProgressBar1.setProgress(progress);
                            }
                            if (progress >= 40.0) {
                                Thread.currentThread().interrupt();
                            }
                            Thread.sleep(100);//线程休息0.1秒
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        downLoadThread2.start();
        UpdateActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                status_text_id.setText(getResources().getText(R.string.connecting));
            }
        });
        RxLogTool.e("onFortyPercentEvent");
    }

    /**
     * Sixty stage, called only from the selfs() worker after nClient.connect(). It steps every 0.1
     * s up to 60, about 2 s from 40, and posts its status text to the UI thread.
     */
    public void onSixtyPercentEvent(SixtyPercentEvent sixtyPercentEvent) {
        roundProgressBar1.setVisibility(View.VISIBLE);
        btn_update_layout.setVisibility(View.VISIBLE);
        if (downLoadThread2 != null) {
            downLoadThread2.interrupt();
        }
        downLoadThread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    while (!Thread.currentThread().isInterrupted() && progress < 100) {
                        while (progress < 100) {
                            progress = progress + 1;
                            if (progress < 100) {
                                roundProgressBar1.setProgress(progress);
                            }
                            if (progress >= 60.0) {
                                Thread.currentThread().interrupt();
                            }
                            Thread.sleep(100);//线程休息0.1秒
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        downLoadThread2.start();
        UpdateActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                status_text_id.setText(getResources().getText(R.string.Sending_firmware));
            }
        });
        RxLogTool.e("onSixtyPercentEvent");
    }

    /**
     * firmwareSent stays true from here on. onStartedVersionEvent reads it to show the update-success text
     * instead of "detection completed" for any version other than V1.3 or V1.5.
     */
    public void onEightyPercentEvent(EightyPercentEvent eightyPercentEvent) {
        firmwareSent = true;
        roundProgressBar1.setVisibility(View.VISIBLE);
        btn_update_layout.setVisibility(View.VISIBLE);
        if (downLoadThread2 != null) {
            downLoadThread2.interrupt();
        }
        // This thread's ceiling is 90, not 80: from 60 it counts 30 steps, about 3 s.
        downLoadThread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    while (!Thread.currentThread().isInterrupted() && progress < 100) {
                        while (progress < 100) {
                            progress = progress + 1;
                            if (progress < 100) {
                                roundProgressBar1.setProgress(progress);
                            }
                            if (progress >= 90.0) {
                                Thread.currentThread().interrupt();
                            }
                            Thread.sleep(100);//线程休息0.1秒
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        downLoadThread2.start();
        UpdateActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                status_text_id.setText(getResources().getText(R.string.Waiting_complete));
            }
        });
        RxLogTool.e("onEightyPercentEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckStartNoDataEvent(CheckStartNoDataEvent checkStartNoDataEvent) {
        RxLogTool.e("要发送启动命令");
        RxLogTool.e("onCheckStartNoDataEvent无数据");
        RxLogTool.e("onCheckStartNoDataEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckStartHasDataEvent(CheckStartHasDataEvent checkStartHasDataEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartedVersionEvent(@Nullable StartedVersionEvent startedVersionEvent) {
        // Null events are ignored. For a real event, the progress bar and status text are hidden
        // and the spinner is stopped before the layout is chosen by version name.
        if (startedVersionEvent != null) {
            RxLogTool.e("StartedVersionEvent");
            roundProgressBar1.setVisibility(View.GONE);
            status_text_id.setVisibility(View.GONE);
            if (mFooterChrysanthemumAd != null) {
                mFooterChrysanthemumAd.stop();
            }
            // This local shadows the version field, so the user's selection is neither read nor
            // changed in this method.
            final String version = startedVersionEvent.getVersionName();
            // equals is called on the constants, so a null version name falls through to the last
            // branch instead of throwing. V1.3 and V1.5 both show the current version with the
            // selection rows.
            if ("AR133NE-V1.3".equals(version)) {
                current_layout.setVisibility(View.VISIBLE);
                firmware_num.setText(version);
                select_layout.setVisibility(View.VISIBLE);
                select_pop_out_layout.setVisibility(View.VISIBLE);
                middle_line_update.setVisibility(View.VISIBLE);
                tip_layout.setVisibility(View.VISIBLE);
                update_loading.setVisibility(View.GONE);
                check_gujian_text.setText(getResources().getText(R.string.Detection_completed));
                firmware_num.setVisibility(View.VISIBLE);
                current_gujian_text.setVisibility(View.VISIBLE);
                current_gujian_text.setText(getResources().getText(R.string.current_gujian));
                // The upgrade button row appears only after a 10 s delay. The delay thread posts
                // back through runOnUiThread because Android views may only be changed on the main
                // thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        UpdateActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                btn_update_layout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }.start();

                RxLogTool.e("AR133NE-V1.3");
            } else if ("AR133NE-V1.5".equals(version)) {
                current_layout.setVisibility(View.VISIBLE);
                firmware_num.setText(version);
                select_layout.setVisibility(View.VISIBLE);
                select_pop_out_layout.setVisibility(View.VISIBLE);
                middle_line_update.setVisibility(View.VISIBLE);
                tip_layout.setVisibility(View.VISIBLE);
                update_loading.setVisibility(View.GONE);
                check_gujian_text.setText(getResources().getText(R.string.Detection_completed));
                firmware_num.setVisibility(View.VISIBLE);
                current_gujian_text.setVisibility(View.VISIBLE);
                current_gujian_text.setText(getResources().getText(R.string.current_gujian));
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        UpdateActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                btn_update_layout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }.start();

                RxLogTool.e("AR133NE-V1.5");
            } else {
                // Here firmwareSent is true only if onEightyPercentEvent has run in this activity
                // instance, meaning a firmware send was attempted.
                if (firmwareSent) {
                    check_gujian_text.setText(getResources().getText(R.string.update_success_text));
                } else {
                    check_gujian_text.setText(getResources().getText(R.string.Detection_completed));
                }
                // Layout for any other version, AR133NE-V1.6 included. The current-version text
                // and the selection text are hidden, the upgrade button is hidden, and the tip
                // shows the last_version text.
                update_loading.setVisibility(View.GONE);
                current_layout.setVisibility(View.VISIBLE);
                current_gujian_text.setVisibility(View.GONE);
                firmware_num.setVisibility(View.GONE);
                select_layout.setVisibility(View.VISIBLE);
                select_gujian_text.setVisibility(View.GONE);
                select_pop_out_layout.setVisibility(View.VISIBLE);
                select_pop.setVisibility(View.GONE);
                middle_line_update.setVisibility(View.VISIBLE);
                btn_update_layout.setVisibility(View.VISIBLE);
                one_click_upgrade.setVisibility(View.GONE);
                tip_layout.setVisibility(View.VISIBLE);
                tips_update_id.setText(getResources().getText(R.string.last_version));
                RxLogTool.e("AR133NE-V1.6");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartedVersionFailureEvent(StartedVersionFailureEvent startedVersionFailureEvent) {
        // Failure result layout. It has the same row arrangement as the last branch of
        // onStartedVersionEvent, but shows the failure text and the remove_bat_ag tip, and also
        // hides the progress bar and status text.
        check_gujian_text.setText(getResources().getText(R.string.update_failure_text));
        update_loading.setVisibility(View.GONE);
        current_layout.setVisibility(View.VISIBLE);
        current_gujian_text.setVisibility(View.GONE);
        firmware_num.setVisibility(View.GONE);
        select_layout.setVisibility(View.VISIBLE);
        select_gujian_text.setVisibility(View.GONE);
        select_pop_out_layout.setVisibility(View.VISIBLE);
        select_pop.setVisibility(View.GONE);
        middle_line_update.setVisibility(View.VISIBLE);
        btn_update_layout.setVisibility(View.VISIBLE);
        one_click_upgrade.setVisibility(View.GONE);
        tip_layout.setVisibility(View.VISIBLE);

        roundProgressBar1.setVisibility(View.GONE);
        status_text_id.setVisibility(View.GONE);
        tips_update_id.setText(getResources().getText(R.string.remove_bat_ag));
    }

    /**
     * Called directly from mConnectResultListener with null, not through EventBus. It waits 5 s on
     * a new thread and then calls UdpClient.run() on that thread. If the wait is interrupted,
     * UdpClient is skipped; any exception is printed.
     */
    public void onNotificationStartUdp(NotificationStartUdp notificationStartUdp) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                RxLogTool.e("进来执行udp的连接了");
                try {
                    Thread.sleep(5000);
                    UdpClient client = new UdpClient(GlobalConstants.CAMERA_IP, GlobalConstants.PORT2, UpdateActivity.this);
                    client.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        RxLogTool.e("onNotificationStartUdp");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNemoFileOne(NemoFileOne nemoFileOne) {
        // This handler and onNemoFileTwo act the same. Each shows the Failed_to_detect_NEMO
        // message and hides the version rows, buttons, spinner image and progress bar.
        check_gujian_text.setVisibility(View.VISIBLE);
        check_gujian_text.setText(getResources().getText(R.string.Failed_to_detect_NEMO));
        update_loading.setVisibility(View.GONE);
        current_layout.setVisibility(View.GONE);
        current_gujian_text.setVisibility(View.GONE);
        firmware_num.setVisibility(View.GONE);
        select_layout.setVisibility(View.GONE);
        select_gujian_text.setVisibility(View.GONE);
        select_pop_out_layout.setVisibility(View.GONE);
        select_pop.setVisibility(View.GONE);
        middle_line_update.setVisibility(View.GONE);
        btn_update_layout.setVisibility(View.GONE);
        one_click_upgrade.setVisibility(View.GONE);
        tip_layout.setVisibility(View.GONE);
        roundProgressBar1.setVisibility(View.GONE);
        RxLogTool.e("onNemoFileOne");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNemoFileTwo(NemoFileTwo nemoFileTwo) {
        check_gujian_text.setVisibility(View.VISIBLE);
        check_gujian_text.setText(getResources().getText(R.string.Failed_to_detect_NEMO));
        update_loading.setVisibility(View.GONE);
        current_layout.setVisibility(View.GONE);
        current_gujian_text.setVisibility(View.GONE);
        firmware_num.setVisibility(View.GONE);
        select_layout.setVisibility(View.GONE);
        select_gujian_text.setVisibility(View.GONE);
        select_pop_out_layout.setVisibility(View.GONE);
        select_pop.setVisibility(View.GONE);
        middle_line_update.setVisibility(View.GONE);
        btn_update_layout.setVisibility(View.GONE);
        one_click_upgrade.setVisibility(View.GONE);
        tip_layout.setVisibility(View.GONE);
        roundProgressBar1.setVisibility(View.GONE);
        RxLogTool.e("onNemoFileTwo");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionNemoFailed(ConnectionNemoFailed connectionNemoFailed) {
        // Same hidden layout as the NemoFile handlers, but with the Connection_nemo_failed
        // message.
        check_gujian_text.setVisibility(View.VISIBLE);
        check_gujian_text.setText(getResources().getText(R.string.Connection_nemo_failed));
        update_loading.setVisibility(View.GONE);
        current_layout.setVisibility(View.GONE);
        current_gujian_text.setVisibility(View.GONE);
        firmware_num.setVisibility(View.GONE);
        select_layout.setVisibility(View.GONE);
        select_gujian_text.setVisibility(View.GONE);
        select_pop_out_layout.setVisibility(View.GONE);
        select_pop.setVisibility(View.GONE);
        middle_line_update.setVisibility(View.GONE);
        btn_update_layout.setVisibility(View.GONE);
        one_click_upgrade.setVisibility(View.GONE);
        tip_layout.setVisibility(View.GONE);
        roundProgressBar1.setVisibility(View.GONE);
        RxLogTool.e("onConnectionNemoFailed");
    }

    /**
     * Starts empty and is only assigned by the popup item click. The one-click thread treats empty
     * as no selection and falls back to the V1.6 reset.
     */
    @NonNull
    private String version = "";

    @Override
    public void onBackPressed() {
        // super is not called, so back alone never leaves the screen. Only the dialog's confirm
        // button cancels the dialog and finishes; its cancel button just closes the dialog.
        UpdateRxDialogSureCancel rxDialogSureCancel = new UpdateRxDialogSureCancel(UpdateActivity.this);
        rxDialogSureCancel.getUpdate_sure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
                finish();
            }
        });
        rxDialogSureCancel.getUpdate_cancle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
            }
        });
        rxDialogSureCancel.show();
        RxLogTool.e("onBackPressed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts the remaining progress thread and disconnects both TCP clients. Then it kills
        // the whole app process, which also ends any worker threads still sleeping or pinging.
        if (downLoadThread2 != null) {
            downLoadThread2.interrupt();
        }
        if (mClient != null) {
            mClient.disconnect();
        }
        if (nClient != null) {
            nClient.disconnect();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        RxLogTool.e("onDestroy");
    }

}
