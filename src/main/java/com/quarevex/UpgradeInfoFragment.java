/*
 * Shows the upgrade information layout and, once the layout is ready, makes its close button
 * finish the host activity.
 */
package com.quarevex;

import android.view.View;

import com.base.LazyLoadFragment;
import com.draletia.aquarobotman.R;

/**
 * des:升级信息的界面
 */

public class UpgradeInfoFragment extends LazyLoadFragment {
    @Override
    protected int setContentView() {
        return R.layout.upgrade_info_fragment;
    }

    @Override
    protected void lazyLoad() {
        if (isInit) {
            findViewById(R.id.upgrade_info_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }
}
