/*
 * Contract for a screen that supplies a layout id, sets up its views and data, runs its logic and
 * handles clicks.
 */
package com.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

interface IBaseView extends View.OnClickListener{
    int bindLayout();
    void initView(Bundle savedInstanceState,View contentView);
    void doBusiness();
    void onWidgetClick(View view);
    void initData(@Nullable Bundle savedInstanceState);



}
