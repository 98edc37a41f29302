package com.quarevex;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;

import com.base.LazyLoadFragment;
import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import org.cocos2dx.cpp.AppActivity;

/**
 * Hosts the depth and compass calibration buttons; each click shows a loading dialog, sends a
 * command, waits a fixed time, then reports the result.
 */
public class CalibrationFragment extends LazyLoadFragment {
    @Nullable
    private Activity mCtx;
    @Nullable
    private RxDialogLoading rxDialogLoading = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the click handlers can finish the activity and build dialogs; it is cleared in
        // onDetach, so worker threads check it for null.
        this.mCtx = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mCtx = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int setContentView() {
        return R.layout.calibration_fragment;
    }

    @Override
    protected void lazyLoad() {
        // Listeners are wired only once the base class has set isInit.
        if (isInit) {
            findViewById(R.id.calibration_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCtx.finish();
                }
            });
            findViewById(R.id.calibration_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogLoading = new RxDialogLoading(mCtx);
                    rxDialogLoading.show();
                    // The wait runs off the UI thread so the dialog keeps drawing for the 10
                    // seconds.
                    new Thread() {
                        public void run() {
                            super.run();
                            AppActivity.sendAdjustDeep();
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The result is read only after the full sleep, even if the sleep was
                            // interrupted early.
                            if (AppActivity.getAdjustDeepResult()) {
                                // The dialog and toast are touched only while the activity is
                                // attached and not finishing.
                                if (rxDialogLoading != null && mCtx != null && !mCtx.isFinishing()) {
                                    rxDialogLoading.cancel();
                                    // This worker thread has no Looper of its own, so one is
                                    // prepared before the toast is posted; loop() then runs its
                                    // queue.
                                    Looper.prepare();
                                    RxToast.success(mCtx.getResources().getString(R.string.calibration_completed));
                                    Looper.loop();
                                }
                            } else {
                                if (rxDialogLoading != null && mCtx != null && !mCtx.isFinishing()) {
                                    rxDialogLoading.cancel();
                                    Looper.prepare();
                                    RxToast.error(mCtx.getResources().getString(R.string.calibration_failure));
                                    Looper.loop();
                                }
                            }
                        }

                        ;
                    }.start();
                }
            });
            findViewById(R.id.compass_calibration_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxDialogLoading = new RxDialogLoading(mCtx);
                    rxDialogLoading.show();
                    new Thread() {
                        public void run() {
                            super.run();
                            AppActivity.sendAdjustMag();
                            try {
                                // Compass calibration is given 30 seconds, three times the depth
                                // wait.
                                Thread.sleep(30000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (AppActivity.getAdjustMagResult()) {
                                if (rxDialogLoading != null && mCtx != null && !mCtx.isFinishing()) {
                                    rxDialogLoading.cancel();
                                    Looper.prepare();
                                    RxToast.success(mCtx.getResources().getString(R.string.calibration_completed));
                                    Looper.loop();
                                }
                            } else {
                                if (rxDialogLoading != null && mCtx != null && !mCtx.isFinishing()) {
                                    rxDialogLoading.cancel();
                                    Looper.prepare();
                                    RxToast.error(mCtx.getResources().getString(R.string.calibration_failure));
                                    Looper.loop();
                                }
                            }
                        }

                        ;
                    }.start();
                }
            });
        }
    }
}
