/*
 * Receives a drag as a horizontal offset dx and a vertical offset dy.
 */
package com.syvazo.dragview;

import androidx.annotation.Keep;

@Keep
public interface OnViewDragListener {

    void onDrag(float dx, float dy);
}
