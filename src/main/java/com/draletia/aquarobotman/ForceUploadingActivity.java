/*
 * Drives the forced-upgrade progress screen. On first resume it starts a background thread with
 * its own Looper and builds a Client on it. While the screen is started, phase, success and
 * failure events arrive through EventBus on the main thread. Each phase event replaces the single
 * ticker thread in downLoadThread2, which raises the shared progress value toward that phase's
 * stop of 20, 75 or 95. The result events hand off to a result screen, and onDestroy interrupts
 * the ticker and quits the client thread's looper.
 */
package com.draletia.aquarobotman;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.base.BaseActivity;
import com.base.GlobalConstants;
import com.braladex.pojo.ForcedFailureEvent;
import com.braladex.pojo.ForcedSuccessEvent;
import com.braladex.pojo.ForcedingOneEvent;
import com.braladex.pojo.ForcedingThreeEvent;
import com.braladex.pojo.ForcedingTwoEvent;
import com.socket.Client;
import com.vondear.rxtools.view.RxRoundProgress;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows forced-upgrade progress. Each phase event advances the ring bar to a fixed stop and sets
 * the status text. The success and failure events open their result screens.
 */
public class ForceUploadingActivity extends BaseActivity implements CustomAdapt {


    /**
     * Every phase thread shares this value, so each phase continues from where the last one
     * stopped. It starts at 0 and is never reset, and the bar is only ever set to values below
     * 100.
     */
    private double progress;
    private RxRoundProgress roundProgressBar2;
    private TextView status_text_id2;
    /**
     * Only the newest phase ticker is kept here; each phase handler interrupts the one it replaces
     * before it starts its own.
     */
    private Thread downLoadThread2;
    private Thread clientThread;
    /**
     * Written on the client thread and read on the main thread in onDestroy; volatile makes that
     * write visible there. It stays null until the client thread has run Looper.prepare().
     */
    private volatile Looper clientLooper;


    /**
     * Tells AndroidAutoSize to scale this screen by width against a design that is 375 dp wide.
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
    public void initData(@Nullable Bundle bundle) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_force_uploading;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        roundProgressBar2 = (RxRoundProgress) findViewById(R.id.roundProgressBar2);
        status_text_id2 = (TextView) findViewById(R.id.status_text_id2);

        findViewById(R.id.back_update_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the screen leads to onDestroy, which stops the ticker and the client
                // thread.
                finish();
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // One client per screen: each one runs the whole upgrade again.
        if (clientThread != null) {
            return;
        }

        // Looper.prepare() gives this thread a message queue before Client is built on it. loop()
        // then blocks here, keeping the thread alive until onDestroy quits its looper.
        clientThread = new Thread() {
            @Override
            public void run() {
                super.run();
                Looper.prepare();
                clientLooper = Looper.myLooper();
                new Client(GlobalConstants.CAMERA_IP, GlobalConstants.PORT1, ForceUploadingActivity.this);
                Looper.loop();// 进入loop中的循环，查看消息队列
            }
        };
        clientThread.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForcedingOneEvent(ForcedingOneEvent forcedingOneEvent) {
        // Interrupting the previous ticker makes its pending sleep throw, so it stops before the
        // new one starts counting, and only one ticker increments progress at a time.
        if (downLoadThread2 != null) {
            downLoadThread2.interrupt();
        }
        downLoadThread2 = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The outer check only runs again once the inner loop exits, at 100. The stop
                    // really comes from an interrupt, the one below or the next phase's, which
                    // makes the next sleep throw and end the thread.
                    while (!Thread.currentThread().isInterrupted() && progress < 100) {
                        while (progress < 100) {
                            progress++;
                            if (progress < 100) {
                                roundProgressBar2.setProgress(progress);
                            }
                            // Each phase thread stops itself once progress reaches its stop.
                            if (progress >= 20) {
                                Thread.currentThread().interrupt();
                            }
                            Thread.sleep(1000);
                        }
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        downLoadThread2.start();
        // The text is set right after the ticker starts; ThreadMode.MAIN puts this handler on the
        // main thread, where views may be touched.
        status_text_id2.setText(getResources().getText(R.string.Restarting_device));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForcedingTwoEvent(ForcedingTwoEvent forcedingTwoEvent) {
        if (downLoadThread2 != null) {
            downLoadThread2.interrupt();
        }
        downLoadThread2 = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    while (!Thread.currentThread().isInterrupted() && progress < 100) {
                        while (progress < 100) {
                            progress++;
                            if (progress < 100) {
                                roundProgressBar2.setProgress(progress);
                            }
                            // From 20 this takes 55 steps of 100 ms, about 5.5 s, to reach 75.
                            if (progress >= 75) {
                                Thread.currentThread().interrupt();
                            }
                            Thread.sleep(100);
                        }
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        downLoadThread2.start();
        status_text_id2.setText(getResources().getText(R.string.Sending_firmware));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForcedingThreeEvent(ForcedingThreeEvent forcedingThreeEvent) {
        if (downLoadThread2 != null) {
            downLoadThread2.interrupt();
        }
        downLoadThread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!Thread.currentThread().isInterrupted() && progress < 100) {
                        while (progress < 100) {
                            progress++;
                            if (progress < 100) {
                                roundProgressBar2.setProgress(progress);
                            }
                            // From 75 this takes 20 steps of 100 ms, about 2 s, to reach 95.
                            if (progress >= 95) {
                                Thread.currentThread().interrupt();
                            }
                            Thread.sleep(100);
                        }
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        downLoadThread2.start();

        status_text_id2.setText(getResources().getText(R.string.Waiting_complete));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForcedSuccessEvent(ForcedSuccessEvent forcedSuccessEvent) {

        // Calling finish() after starting the result screen removes this one from the back stack,
        // so pressing back on the result screen does not come back to the progress bar.
        startActivity(new Intent(ForceUploadingActivity.this, ForcedSuccessActivity.class));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForcedFailureEvent(ForcedFailureEvent forcedFailureEvent) {

        // Same hand-off as on success, but to the failure screen.
        startActivity(new Intent(ForceUploadingActivity.this, ForcedFailureActivity.class));
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Events are only delivered between onStart and onStop; a phase or result event posted
        // while the screen is stopped is not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The interrupt makes the ticker's sleep throw, so the ticker ends along with the screen.
        if (downLoadThread2 != null){
            downLoadThread2.interrupt();
        }
        if (clientLooper != null) {
            // quitSafely lets messages that are already due run, then makes Looper.loop() return,
            // which ends the client thread. If that thread has not reached prepare() yet,
            // clientLooper is still null and nothing is quit.
            clientLooper.quitSafely();
        }
    }
}
