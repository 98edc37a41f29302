/*
 * Abstract base fragment that, on attach, caches the host context, an inflater built from that
 * context and the fragment manager. It then hands view building to the subclass's initView and
 * data loading to initDatas. The framework calls onAttach, then onCreateView, then
 * onActivityCreated, so initView can already use mContext and mInflater, and initDatas runs only
 * once the view exists.
 */
package com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 *
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    protected LayoutInflater mInflater;

    @Nullable
    protected ViewGroup container;

    @Nullable
    protected FragmentManager mFragmentManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;

        mInflater = LayoutInflater.from(mContext);

        mFragmentManager = getFragmentManager();
        Log.e("收到","onAttach");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Kept in a field because initView takes no parameters; a subclass inflates against it,
        // and it is null when the fragment has no parent view.
        this.container = container;

        Log.e("收到","onCreateView");

        return initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatas();

        Log.e("收到","onActivityCreated");

    }

    /**
     * 绑定布局
     */
    @NonNull
    protected abstract View initView();


    /**
     * 初始化数据
     */
    protected void initDatas() {
    }
}
