/*
 * Plays one video with GSYVideoPlayer, taking its source from the "VideoName" intent extra. On
 * Android 6.0 and later it asks for storage write permission when that is missing. A full wake
 * lock is held between onResume and onPause, and the player pauses and resumes along with the
 * activity. The fullscreen button rotates the screen through OrientationUtils, and back first
 * undoes landscape before leaving.
 */
package com.draletia.aquarobotman;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import permissions.dispatcher.PermissionUtils;

public class SimplePlayer extends Activity {
    private StandardGSYVideoPlayer videoPlayer;
    /**
     * Checked in onCreate to decide whether to ask for storage write access.
     */
    final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private PowerManager.WakeLock mWakeLock;
    private OrientationUtils orientationUtils;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_play);
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if(powerManager != null){
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"WakeLock");
        }
        boolean hadPermission = PermissionUtils.hasSelfPermissions(this, storagePermissions);
        // Runtime permission requests exist only from API 23. On older versions the manifest grant
        // is all there is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hadPermission) {
                //没有存储权限时申请
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The request is asynchronous, and init below starts playback without waiting for
                // the answer.
                requestPermissions(permissions, 1110);
            }
        }
        init();
    }

    /**
     * Turns the screen as asked; the fullscreen button's OrientationUtils asks for landscape and
     * back.
     */
    @Override
    public void setRequestedOrientation (int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is handled the same way whatever its request code: if the grant was denied,
        // a long toast tells the user.
        boolean sdPermissionResult = PermissionUtils.verifyPermissions(grantResults);
        if (!sdPermissionResult) {//权限未授予
            Toast.makeText(this, getResources().getString (R.string.no_sd_card_permissions), Toast.LENGTH_LONG).show();
        }
    }

    private void init() {
        videoPlayer = findViewById(R.id.video_player);
        String videoName = getIntent ().getStringExtra ("VideoName");
        // The true flag makes GSYVideoPlayer cache while playing, and the string resource becomes
        // the title.
        videoPlayer.setUp(videoName, true,getResources().getString (R.string.play_video));
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType (ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.video_bg);
        videoPlayer.setThumbImageView(imageView);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);

        //设置全屏按键功能,这是使用的是旋转屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the requested orientation between portrait and landscape instead of
                // opening a fullscreen window.
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                onBackPressed();
            }
        });

        // Starts playback once the source, cover and listeners are set.
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause () {
        super.onPause ();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        // Pauses playback after the wake lock is released, so the screen may sleep while paused.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume () {
        super.onResume ();
        if (mWakeLock != null) {
            mWakeLock.setReferenceCounted(false);
            mWakeLock.acquire();
        }
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared GSYVideoManager player before detaching the orientation listener,
        // which exists only if init ran.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back acts as a click on the fullscreen button, turning the screen to
        // portrait and staying here. Only in any other orientation are the player callbacks
        // cleared and the activity closed.
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
        } else {
            videoPlayer.setVideoAllCallBack(null);
            super.onBackPressed();
        }
    }
}
