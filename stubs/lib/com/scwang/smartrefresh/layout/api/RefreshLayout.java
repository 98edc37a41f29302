/*
 * Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh.layout), which no
 * registry serves: the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout resetNoMoreData();
}
