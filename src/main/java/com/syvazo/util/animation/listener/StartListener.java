package com.syvazo.util.animation.listener;

/** Called when an animation starts. */
public interface StartListener {
    void onStart();
}
