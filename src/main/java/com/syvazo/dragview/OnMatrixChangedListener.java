package com.syvazo.dragview;

import android.graphics.RectF;

import androidx.annotation.Keep;

/**
 * Callback when the matrix changes.
 */
@Keep
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed. This could be because
     * the View's bounds have changed, or the user has zoomed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
