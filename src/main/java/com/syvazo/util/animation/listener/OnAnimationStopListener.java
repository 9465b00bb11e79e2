package com.syvazo.util.animation.listener;

/** StopListener under the name OnAnimationStopListener. */
public interface OnAnimationStopListener extends StopListener {
}
