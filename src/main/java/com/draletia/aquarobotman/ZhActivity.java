/*
 * Shows the zh layout and keeps a full wake lock while the screen is in the foreground. The lock
 * is created in onCreate, acquired without reference counting in onResume and released in onPause.
 */
package com.draletia.aquarobotman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import org.cocos2dx.cpp.AppActivity;

public class ZhActivity extends Activity {

    private PowerManager.WakeLock mWakeLock;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zh);

        // PowerManager 用于创建
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // 一旦获取了wakelock ，则屏幕保持高亮或键盘保持点亮，也有其它选择，看API文档。
            // 一定要记得在合适的地点释放这个类（通常是在onPause或onStop中广播接收器onReceive）
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
    }

    // 界面暂停时释放WakeLock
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
            mWakeLock.setReferenceCounted(false);
            mWakeLock.acquire();
        }
    }
    /**
     * The body is empty, so orientation requests made through this activity are ignored.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells AppActivity that this screen is gone.
        AppActivity.leaveActivity();
    }
}
