/*
 * Stand-in for EasyPopup (com.zyyoona7.popup), which no registry serves: builds a PopupWindow from
 * a layout, hands its views to a listener once, and shows it at an anchor view. Vertical gravity
 * 1 puts it above the anchor, 2 below it, anything else centres it on the anchor; it is centred
 * horizontally; x and y shift it further.
 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {
    private final PopupWindow window = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private View contentView;
    private OnViewListener onViewListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        window.setContentView(contentView);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        window.setFocusable(enable);
        window.setOutsideTouchable(enable);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener listener) {
        onViewListener = listener;
        return this;
    }

    public EasyPopup apply() {
        if (onViewListener != null) {
            onViewListener.initViews(contentView, this);
        }
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
        return this;
    }

    public void showAtAnchorView(View anchor, int verticalGravity, int horizontalGravity, int x, int y) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int yOff;
        if (verticalGravity == 1) {
            yOff = -(anchor.getHeight() + height);
        } else if (verticalGravity == 2) {
            yOff = 0;
        } else {
            yOff = -(anchor.getHeight() + height) / 2;
        }
        window.showAsDropDown(anchor, (anchor.getWidth() - width) / 2 + x, yOff + y);
    }

    public void dismiss() {
        window.dismiss();
    }

    public interface OnViewListener {
        void initViews(View view, EasyPopup popup);
    }
}
