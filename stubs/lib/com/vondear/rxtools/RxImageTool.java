/*
 * Stand-in for RxTools' RxImageTool (com.vondear.rxtools), which no registry serves: decoding an
 * image file and shrinking a bitmap by a sample size.
 */
package com.vondear.rxtools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class RxImageTool {

    /** The decoded image file, or null when it is missing or not an image. */
    public static Bitmap getBitmap(String filePath) {
        if (filePath == null) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(filePath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The bitmap decoded again with inSampleSize, so each side shrinks by that factor. */
    public static Bitmap compressBySampleSize(Bitmap src, int sampleSize) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, out);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
