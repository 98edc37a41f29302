/*
 * Serializable holder for an image's url, hdurl and float width and height; toString prints every
 * field except hdurl.
 */
package com.norvilor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    @Nullable
    public String url;
    public float width;
    public float height;
    public String hdurl;

    @NonNull
    @Override
    public String toString() {
        return "ImageInfo{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
