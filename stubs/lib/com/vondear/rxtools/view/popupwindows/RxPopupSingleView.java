/*
 * Stand-in for RxTools' RxPopupSingleView (com.vondear.rxtools), which no registry serves: a
 * PopupWindow of the given layout that keeps a list of ActionItems and a click listener.
 */
package com.vondear.rxtools.view.popupwindows;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.vondear.rxtools.model.ActionItem;

import java.util.ArrayList;
import java.util.List;

public class RxPopupSingleView extends PopupWindow {
    private final List<ActionItem> actions = new ArrayList<>();
    private OnItemOnClickListener listener;

    public RxPopupSingleView(Context context, int width, int height, int layout) {
        super(LayoutInflater.from(context).inflate(layout, null), width, height, true);
    }

    public void addAction(ActionItem action) {
        if (action != null) {
            actions.add(action);
        }
    }

    public ActionItem getAction(int position) {
        return position < 0 || position >= actions.size() ? null : actions.get(position);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
