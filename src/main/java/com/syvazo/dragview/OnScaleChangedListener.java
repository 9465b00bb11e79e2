/*
 * Receives a scale factor together with the focus point's x and y coordinates.
 */
package com.syvazo.dragview;

import androidx.annotation.Keep;

@Keep
public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
