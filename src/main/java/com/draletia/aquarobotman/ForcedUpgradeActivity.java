/*
 * Gates the start of a forced upgrade on two background checks. onResume queues three
 * SimpleTimerTask jobs: a Wi-Fi ping that sets flagWifi, a battery ping that sets flagBattery
 * after an extra 15 s wait, and a button refresh that enables btn_forced only when both flags are
 * true. Pressing the button checks the flags again and then either opens ForceUploadingActivity or
 * shows an error toast. A ForcedSuccessEvent or ForcedFailureEvent posted while the screen is
 * started jumps straight to the matching result screen.
 */
package com.draletia.aquarobotman;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.base.BaseActivity;
import com.braladex.pojo.ForcedFailureEvent;
import com.braladex.pojo.ForcedSuccessEvent;
import com.vondear.rxtools.RxNetTool;
import com.vondear.rxtools.view.RxToast;

import library.SimpleTimerTask;
import library.SimpleTimerTaskHandler;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import view.ForcedUpdateRxDialogSure;

public class ForcedUpgradeActivity extends BaseActivity implements CustomAdapt {
    private Button btn_forced;
    /**
     * Both flags start false and are written from the ping threads; the button refresh and the
     * click handler each require both to be true.
     */
    private boolean flagWifi = false;
    private boolean flagBattery = false;
    /**
     * Set in onResume from SimpleTimerTaskHandler.getInstance(); they stay null until the first
     * resume, which onDestroy checks for.
     */
    private SimpleTimerTaskHandler handler;
    private SimpleTimerTaskHandler handlers;

    private SimpleTimerTaskHandler handlerAll;


    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * Sizes the layout by width against a design that is 250 dp wide, unlike the 375 dp used by
     * the other upgrade screens.
     */
    @Override
    public float getSizeInDp() {
        return 250;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_forced_upgrade;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        btn_forced = (Button) findViewById(R.id.btn_forced);
        findViewById(R.id.back_shengji_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The dialog is shown each time initView runs, and its confirm button only dismisses it.
        final ForcedUpdateRxDialogSure rxDialogSure = new ForcedUpdateRxDialogSure(this);
        rxDialogSure.getForced_sure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rxDialogSure.cancel();
            }
        });
        rxDialogSure.show();

    }


    @Override
    public void doBusiness() {
        // About 30 s after doBusiness runs, this thread disables the button and gives it the
        // shengji_pre background. The view change is posted with runOnUiThread because views may
        // only be touched on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_forced.setEnabled(false);
                        btn_forced.setBackgroundResource(R.drawable.shengji_pre);
                    }
                });

            }
        }.start();
        btn_forced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are read again at click time, so an enabled button still refuses if a
                // later ping reported failure. finish() keeps this screen off the back stack once
                // the upload screen opens.
                if (flagWifi && flagBattery){
                    startActivity(new Intent(ForcedUpgradeActivity.this, ForceUploadingActivity.class));
                    finish();
                }else {
                    RxToast.error(getResources().getString(R.string.again));
                }
            }
        });

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops everything still queued on each handler, so no
        // pending task runs against this finished screen.
        if (handlers != null){
            handlers.removeCallbacksAndMessages(null);}
        if (handler != null)
        {handler.removeCallbacksAndMessages(null);
        }
        if (handlerAll != null){
            handlerAll.removeCallbacksAndMessages(null);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

            // This runs on every resume, so each return to the screen queues all three tasks again
            // under the same ids. Task 14 is sent at once; its run starts a new thread for the
            // Wi-Fi ping, which stores the result in flagWifi.
            SimpleTimerTask wifiTask = new SimpleTimerTask(300) {
                @Override
                public void run() {
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            if (RxNetTool.pingWifi(null))
                            {
                                flagWifi = true;
                            }else {
                                flagWifi = false;
                            }
                        }
                    }.start();
                }
            };
            handler = SimpleTimerTaskHandler.getInstance();
            handler.sendTask(14, wifiTask);

            // Task 15 is queued 30005 ms out, and its thread waits a further 15 s before pinging,
            // so flagBattery is first written about 45 s after onResume.
            SimpleTimerTask batteryTask = new SimpleTimerTask(300) {
                @Override
                public void run() {
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(15000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (RxNetTool.pingBattery(null))
                            {
                                flagBattery = true;
                            }else {
                                flagBattery = false;
                            }
                        }
                    }.start();
                }
            };
            handlers = SimpleTimerTaskHandler.getInstance();
            handlers.sendTaskDelayed(15, batteryTask,30005);


        // Task 16 also fires at 30005 ms and reads the flags as they stand then. It sets
        // shengji_unpre when it enables the button and shengji_pre when it disables it.
        SimpleTimerTask buttonTask = new SimpleTimerTask(300) {
            @Override
            public void run() {
                if (flagWifi && flagBattery){
                    btn_forced.setEnabled(true);
                    btn_forced.setBackgroundResource(R.drawable.shengji_unpre);
                }else {
                    btn_forced.setEnabled(false);
                    btn_forced.setBackgroundResource(R.drawable.shengji_pre);
                }
            }
        };
        handlerAll = SimpleTimerTaskHandler.getInstance();
        handlerAll.sendTaskDelayed(16, buttonTask,30005);



    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so result events posted while this screen is stopped are
        // not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForcedSuccessEvent(ForcedSuccessEvent forcedSuccessEvent) {

        // A result event skips the upload screen, opens the result screen directly and finishes
        // this one.
        startActivity(new Intent(ForcedUpgradeActivity.this, ForcedSuccessActivity.class));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForcedFailureEvent(ForcedFailureEvent forcedFailureEvent) {

        startActivity(new Intent(ForcedUpgradeActivity.this, ForcedFailureActivity.class));
        finish();
    }

}
