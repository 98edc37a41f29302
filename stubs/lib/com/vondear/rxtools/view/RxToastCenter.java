/*
 * Stand-in for RxTools' RxToastCenter (com.vondear.rxtools), which no registry serves: a Toast
 * shown in the middle of the screen, on the main thread, from any thread.
 */
package com.vondear.rxtools.view;

import android.widget.Toast;

import com.draletia.aquarobotman.SampleApplicationLike;

public class RxToastCenter {

    public static void error(String text) {
        RxToast.show(SampleApplicationLike.getInstance(), text, Toast.LENGTH_SHORT);
    }
}
