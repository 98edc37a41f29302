/*
 * Subclasses supply a layout id and a lazyLoad body. lazyLoad fires from onViewCreated when the
 * page is already visible, or from setUserVisibleHint when it becomes visible later. It runs again
 * on each later visible hint while the view exists, so it has to tolerate repeats.
 */
package com.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment基类: lazyLoad() runs once the view exists and the page is visible.
 */
public abstract class LazyLoadFragment extends Fragment {

    protected boolean isInit = false;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        isInit = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a visible hint that arrived before the view existed.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignored before the view is built or after it is destroyed; onViewCreated catches the
        // first case.
        if (isVisibleToUser && view != null) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        view = null;
    }

    protected View findViewById(int id) {
        // Throws NullPointerException before onCreateView or after onDestroyView, because view is
        // null then.
        return view.findViewById(id);
    }

    protected abstract int setContentView();

    protected abstract void lazyLoad();
}
