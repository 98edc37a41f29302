/*
 * Shows the forced-upgrade failure screen, opened by ForceUploadingActivity or
 * ForcedUpgradeActivity when a ForcedFailureEvent arrives; its only action is the back arrow.
 */
package com.draletia.aquarobotman;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.base.BaseActivity;

import me.jessyan.autosize.internal.CustomAdapt;

public class ForcedFailureActivity extends BaseActivity implements CustomAdapt {
    /**
     * Scales the layout by screen width against a design that is 375 dp wide.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

    }

    @Override
    public int bindLayout() {
        return R.layout.forced_failure;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Closing the screen is all the back arrow does; nothing else is kept or sent.
        findViewById(R.id.back_update_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

    }
}
