/*
 * Shows the "en" layout and keeps the screen fully awake from onResume to onPause, ignores
 * orientation requests, and calls AppActivity.leaveActivity when destroyed.
 */
package com.draletia.aquarobotman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;

import org.cocos2dx.cpp.AppActivity;

public class EnActivity extends Activity {

    private PowerManager.WakeLock mWakeLock;
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.en);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
    }


    /**
     * The empty override means calls to setRequestedOrientation have no effect on this activity.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            // Without reference counting, the single release() in onPause drops the lock however
            // often it was acquired.
            mWakeLock.setReferenceCounted(false);
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppActivity.leaveActivity();
    }
}
