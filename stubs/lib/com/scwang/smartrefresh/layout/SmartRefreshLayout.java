/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry serves: a
 * frame whose content follows a downward pull made while it is scrolled to its top; a pull past
 * the threshold calls the listener and holds the content down until finishRefresh.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    private final float mThreshold;
    private OnRefreshListener mListener;
    private float mDownY;
    private boolean mRefreshing;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        // The content jumps back at once, unlike SmartRefreshLayout, which animates its header
        // closed.
        moveContent(0);
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        // no load-more footer here, so there is no "no more data" state to reset
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing
                && event.getY() - mDownY > mTouchSlop && !contentCanScrollUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pull = (event.getY() - mDownY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing) {
                    moveContent(Math.max(0, pull));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mRefreshing && pull >= mThreshold && mListener != null) {
                    mRefreshing = true;
                    moveContent(mThreshold);
                    mListener.onRefresh(this);
                } else if (!mRefreshing) {
                    moveContent(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing) {
                    moveContent(0);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean contentCanScrollUp() {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }

    /**
     * Children are only shifted down, and nothing is drawn in the gap above them.
     * SmartRefreshLayout shows a refresh header in that space.
     */
    private void moveContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }
}
