/*
 * Stand-in for RxTools' RxRoundProgress (com.vondear.rxtools), which no registry serves: a ring
 * whose arc shows progress out of max, with the percentage in its middle. Its setters may be
 * called from any thread.
 */
package com.vondear.rxtools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RxRoundProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile double max = 100;
    private volatile double progress;

    /**
     * This stub ignores the attributes and fixes its colours and widths in onDraw, unlike RxTools,
     * which reads its ring and text colours and sizes from the XML attributes.
     */
    public RxRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    public void setMax(double max) {
        this.max = max;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawArc(oval, -90, (float) (360 * progress / max), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(radius / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((int) (100 * progress / max) + "%", cx, cy + radius / 7f, paint);
    }
}
