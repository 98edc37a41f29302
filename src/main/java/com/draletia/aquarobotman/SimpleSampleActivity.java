/*
 * Shows one image from the "imgPath" intent extra in a zoomable PhotoView, decoding it and then
 * downsampling by a sample size of 2. A tap on the photo closes the activity. A full wake lock is
 * held from onResume to onPause, single flings are consumed and matrix changes do nothing.
 */
package com.draletia.aquarobotman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnSingleFlingListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.vondear.rxtools.RxImageTool;

public class SimpleSampleActivity extends Activity {

    private PhotoView mPhotoView;
    private PowerManager.WakeLock mWakeLock;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_simple_sample);

        mPhotoView = findViewById(R.id.iv_photo);
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if(powerManager != null){
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,"WakeLock");
        }
        String imgPath = getIntent ().getStringExtra ("imgPath");
        Bitmap bitmap = RxImageTool.getBitmap(imgPath);
        // A sample size of 2 halves both sides, so a 4000×3000 image ends up about 2000×1500, a
        // quarter of the pixels.
        Bitmap bitmapScale = RxImageTool.compressBySampleSize(bitmap, 2);
        mPhotoView.setImageBitmap(bitmapScale);

        // All three listeners are attached after the bitmap is set, and each is an inner class
        // below.
        mPhotoView.setOnMatrixChangeListener(new MatrixChangeListener());
        mPhotoView.setOnPhotoTapListener(new PhotoTapListener());
        mPhotoView.setOnSingleFlingListener(new SingleFlingListener());
    }

    @Override
    protected void onResume () {
        super.onResume ();
        if (mWakeLock != null) {
            // With reference counting off, the one release in onPause frees the lock after any
            // number of acquires.
            mWakeLock.setReferenceCounted(false);
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onPause () {
        super.onPause ();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    private class PhotoTapListener implements OnPhotoTapListener{

        @Override
        public void onPhotoTap (ImageView view, float x, float y) {
            // A tap that lands on the photo closes the viewer.
            finish();
        }
    }

    private class MatrixChangeListener implements OnMatrixChangedListener{

        @Override
        public void onMatrixChanged (RectF rect) {
        }

    }

    private class SingleFlingListener implements OnSingleFlingListener{

        @Override
        public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Returning true marks every single fling as handled.
            return true;
        }
    }
}
