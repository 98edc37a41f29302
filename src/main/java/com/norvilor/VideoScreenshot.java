package com.norvilor;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 视频缩略图: the frame at frameTimeMicros of the video at url.
 */
public class VideoScreenshot {

    public static void loadVideoScreenshot(Context context, String url, ImageView imageView, long frameTimeMicros) {
        Glide.with(context).asBitmap().load(url).apply(RequestOptions.frameOf(frameTimeMicros).centerCrop()).into(imageView);
    }
}
