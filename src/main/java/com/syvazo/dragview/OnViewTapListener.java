/*
 * Receives a tap on a View together with its x and y coordinates.
 */
package com.syvazo.dragview;

import android.view.View;

import androidx.annotation.Keep;

@Keep
public interface OnViewTapListener {
     void onViewTap(View view, float x, float y);
}
