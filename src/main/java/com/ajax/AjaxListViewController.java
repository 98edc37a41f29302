/*
 * The caller sets a callback that redraws the view. refreshItem maps the adapter position to a
 * visible child, so rows off screen and calls made before a callback is set do nothing.
 */
package com.ajax;

import android.view.View;
import android.widget.ListView;

/**
 * Redraws a single view of one visible row of a ListView through its adapter.
 */
public class AjaxListViewController {

    public interface RefreshCallback {
        void refreshItemView(int position, View view);
    }

    private final ListView mListView;
    private RefreshCallback mRefreshCallback;

    public AjaxListViewController(ListView listView) {
        mListView = listView;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        mRefreshCallback = refreshCallback;
    }

    public void refreshItem(int position, int viewId) {
        // For example, with position 12 and first visible 10 this is child 2; an index outside the
        // visible children gives null.
        View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
        if (row != null && mRefreshCallback != null) {
            mRefreshCallback.refreshItemView(position, row.findViewById(viewId));
        }
    }
}
