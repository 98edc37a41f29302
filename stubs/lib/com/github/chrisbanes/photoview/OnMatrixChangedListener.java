/*
 * Stand-in for PhotoView's OnMatrixChangedListener (com.github.chrisbanes.photoview), which no
 * registry serves: the displayed rectangle of the photo changed.
 */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
