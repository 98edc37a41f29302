/*
 * Runs two calibrations from one screen, each through static calls on AppActivity, and a close
 * button that finishes the host activity. A click on a calibration button shows a loading dialog
 * on the UI thread and starts a worker thread. That thread sends the request, sleeps for a fixed
 * time, reads the result once, then cancels the dialog and posts a success or failure toast to the
 * UI thread. The host activity is kept in mCtx from onAttach to onDetach, and the click handlers
 * and workers read it from there. The listeners are wired in lazyLoad only when isInit is set.
 */
package com.quarevex;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.base.LazyLoadFragment;
import com.draletia.aquarobotman.R;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.dialog.RxDialogLoading;

import org.cocos2dx.cpp.AppActivity;

public class CalibrationFragment extends LazyLoadFragment {
    /**
     * Host activity, kept so the handlers can build dialogs and finish the screen; it is null
     * outside the onAttach to onDetach span, and the workers check for that before using it.
     */
    @Nullable
    private Activity mCtx;
    /**
     * Holds only the dialog from the latest click, so a worker started earlier cancels whichever
     * dialog is stored when its wait ends.
     */
    @Nullable
    private RxDialogLoading rxDialogLoading = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mCtx = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a worker that wakes after detach sees null, skips the dialog and toast, and
        // does not touch a gone activity.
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
        // isInit is inherited state; while it is false no listener is attached and every button
        // does nothing.
        if (isInit) {
            findViewById(R.id.calibration_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the whole host activity, not just this fragment.
                    mCtx.finish();
                }
            });
            findViewById(R.id.calibration_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClick runs on the UI thread, so the dialog is built and shown there before
                    // the worker starts.
                    rxDialogLoading = new RxDialogLoading(mCtx);
                    rxDialogLoading.show();
                    // The wait runs on its own thread so the 10-second sleep does not block the UI
                    // thread.
                    new Thread() {
                        public void run() {
                            super.run();
                            // Sends the request, then waits a fixed 10 000 ms; the result is read
                            // once, with no polling, so a slower answer is reported as whatever
                            // getAdjustDeepResult returns at that moment.
                            AppActivity.sendAdjustDeep();
                            try {
                                Thread.sleep(10000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The result is read only after the full sleep, even if the sleep was
                            // interrupted early. mCtx is read once, as onDetach may clear it meanwhile.
                            final Activity ctx = mCtx;
                            // true leads to the success toast and false to the failure toast;
                            // either way the dialog is cancelled only if it and a live, unfinished
                            // activity still exist.
                            if (AppActivity.getAdjustDeepResult()) {
                                if (rxDialogLoading != null && ctx != null && !ctx.isFinishing()) {
                                    rxDialogLoading.cancel();
                                    // The toast is shown on the UI thread, so this worker thread
                                    // ends here.
                                    ctx.runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            RxToast.success(ctx.getResources().getString(R.string.calibration_completed));
                                        }
                                    });
                                }
                            } else {
                                if (rxDialogLoading != null && ctx != null && !ctx.isFinishing()) {
                                    rxDialogLoading.cancel();
                                    ctx.runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            RxToast.error(ctx.getResources().getString(R.string.calibration_failure));
                                        }
                                    });
                                }
                            }
                        }

                        ;
                    }.start();
                }
            });
            // Same flow as the button above, but with sendAdjustMag and getAdjustMagResult and a
            // longer wait.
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
                                // 30 000 ms, which is 30 s, three times the wait of the other
                                // calibration.
                                Thread.sleep(30000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            final Activity ctx = mCtx;
                            // Mirrors the other worker: success or failure toast, shown only while
                            // the dialog and a live activity remain.
                            if (AppActivity.getAdjustMagResult()) {
                                if (rxDialogLoading != null && ctx != null && !ctx.isFinishing()) {
                                    rxDialogLoading.cancel();
                                    ctx.runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            RxToast.success(ctx.getResources().getString(R.string.calibration_completed));
                                        }
                                    });
                                }
                            } else {
                                if (rxDialogLoading != null && ctx != null && !ctx.isFinishing()) {
                                    rxDialogLoading.cancel();
                                    ctx.runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            RxToast.error(ctx.getResources().getString(R.string.calibration_failure));
                                        }
                                    });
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
