/*
 * Receives a fling's start and end MotionEvents and its x and y velocities, and returns a boolean.
 */
package com.syvazo.dragview;

import android.view.MotionEvent;

import androidx.annotation.Keep;

@Keep
public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
