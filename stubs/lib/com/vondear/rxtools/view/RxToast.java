/*
 * Stand-in for RxTools' RxToast (com.vondear.rxtools), which no registry serves: a plain
 * android.widget.Toast shown on the main thread, from any thread.
 */
package com.vondear.rxtools.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.draletia.aquarobotman.SampleApplicationLike;

public class RxToast {

    /**
     * Shows a plain Toast in this stub, unlike RxTools, whose error, info, success and warning
     * toasts have a coloured background and an icon.
     */
    public static void error(String text) {
        show(SampleApplicationLike.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void info(String text) {
        show(SampleApplicationLike.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void normal(String text) {
        show(SampleApplicationLike.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void success(String text) {
        show(SampleApplicationLike.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void warning(String text) {
        show(SampleApplicationLike.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    static void show(final Context context, final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }
}
