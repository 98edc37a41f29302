/*
 * Shows the upgrade screen: the back image closes the activity and the firmware button opens
 * CheckUpgradeActivity. AutoSize scales the layout to a design width of 250 dp.
 */
package com.draletia.aquarobotman;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.base.BaseActivity;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * @Description: 升级显示界面
 */
public class ShengJiActivity extends BaseActivity implements CustomAdapt {


    /**
     * Tells AutoSize to scale by screen width, with the 250 from getSizeInDp as the design width.
     */
    @Override
    public boolean isBaseOnWidth () {
        return true;
    }

    @Override
    public float getSizeInDp () {
        return 250;
    }

    @Override
    public void initData (@Nullable Bundle bundle) {

    }

    @Override
    public int bindLayout () {
        return R.layout.activity_shengji;
    }

    @Override
    public void initView (Bundle savedInstanceState, View contentView) {
        findViewById(R.id.back_shengji_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Only finishes this screen; the previous activity on the stack shows again.
                ShengJiActivity.this.finish();
            }
        });
    }

    @Override
    public void doBusiness () {
        // Each tap starts a new CheckUpgradeActivity on top, leaving this screen on the back
        // stack.
        findViewById(R.id.gujian_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {

                startActivity(new Intent(ShengJiActivity.this, CheckUpgradeActivity.class));

            }
        });
    }

    @Override
    public void onWidgetClick (View view) {

    }

    @Override
    protected void onResume () {
        super.onResume ();
    }
}
