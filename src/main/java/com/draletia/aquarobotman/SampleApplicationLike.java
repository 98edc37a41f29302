package com.draletia.aquarobotman;

import android.app.Application;

public class SampleApplicationLike extends Application {
    private static SampleApplicationLike instance;

    public static SampleApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
