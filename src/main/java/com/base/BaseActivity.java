/*
 * Fixes the order of an Activity's set-up: intent extras go to initData, then the layout from
 * bindLayout is inflated and shown, then initView and doBusiness run. Clicks are forwarded to
 * onWidgetClick.
 */
package com.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    protected View mContentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent has no extras, so initData has to accept null.
        Bundle extras = getIntent().getExtras();
        initData(extras);
        mContentView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContentView);
        initView(savedInstanceState, mContentView);
        doBusiness();
    }

    @Override
    public void onClick(View view) {
        onWidgetClick(view);
    }
}
