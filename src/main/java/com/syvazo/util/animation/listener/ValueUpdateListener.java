package com.syvazo.util.animation.listener;

import android.view.View;

/** Receives each value of a custom animation together with its view. */
public interface ValueUpdateListener<V extends View> {
    void update(V view, float value);
}
