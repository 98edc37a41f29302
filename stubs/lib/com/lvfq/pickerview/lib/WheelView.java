/*
 * Stand-in for Android-PickerView's WheelView (com.lvfq.pickerview), which no registry serves: a
 * wheel of ROWS rows with the current item in the middle. Dragging turns it by whole rows, a tap
 * on a row turns it to that row; either way the listener is told the item it stops on.
 */
package com.lvfq.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private ArrayWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic;
    private int current;
    private float downY;
    private float dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(current);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    /** An index outside the items (such as -1 for "not in the list") shows the nearest item. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        current = Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int itemAt(int offset) {
        int count = adapter.getItemsCount();
        int index = current + offset;
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return index < 0 || index >= count ? -1 : index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float rowHeight = getHeight() / (float) ROWS;
        int shift = Math.round(dragged / rowHeight);
        for (int row = 0; row < ROWS; row++) {
            int index = itemAt(row - ROWS / 2 - shift);
            if (index < 0) {
                continue;
            }
            paint.setColor(row == ROWS / 2 ? Color.BLACK : Color.GRAY);
            float y = rowHeight * row + rowHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged = event.getY() - downY;
                invalidate();
                return true;
            // The wheel settles when the finger lifts, with no momentum. The library's WheelView
            // keeps turning after a fling at the fling's speed and then snaps to a row.
            case MotionEvent.ACTION_UP:
                float rowHeight = getHeight() / (float) ROWS;
                int offset = Math.abs(dragged) < touchSlop
                        ? (int) (event.getY() / rowHeight) - ROWS / 2
                        : -Math.round(dragged / rowHeight);
                dragged = 0;
                int index = itemAt(offset);
                if (index < 0) {
                    index = offset < 0 ? 0 : adapter.getItemsCount() - 1;
                }
                current = index;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(index);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragged = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
