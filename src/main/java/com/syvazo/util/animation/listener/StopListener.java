package com.syvazo.util.animation.listener;

/** Called when an animation ends or is cancelled. */
public interface StopListener {
    void onStop();
}
