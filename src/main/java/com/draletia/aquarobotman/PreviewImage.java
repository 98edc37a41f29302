package com.draletia.aquarobotman;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.norvilor.ImageBDInfo;
import com.norvilor.ImageInfo;

import java.util.ArrayList;

/**
 * Shows the photo at "index" of "data", growing from the thumbnail's bounds ("bdinfo") to the
 * photo's size. A tap closes it.
 */
public class PreviewImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        @SuppressWarnings("unchecked")
        ArrayList<ImageInfo> data = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("data");
        final ImageInfo imageInfo = data.get(getIntent().getIntExtra("index", 0));
        final ImageBDInfo bdInfo = (ImageBDInfo) getIntent().getSerializableExtra("bdinfo");
        final ImageView imageView = findViewById(R.id.iv_preview);
        Glide.with(this).load(imageInfo.url).override(Target.SIZE_ORIGINAL).into(imageView);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                params.leftMargin = (int) (bdInfo.x * (1 - f));
                params.topMargin = (int) (bdInfo.y * (1 - f));
                params.width = (int) (bdInfo.width + (imageInfo.width - bdInfo.width) * f);
                params.height = (int) (bdInfo.height + (imageInfo.height - bdInfo.height) * f);
                imageView.setLayoutParams(params);
            }
        });
        animator.start();
        findViewById(R.id.preview_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
