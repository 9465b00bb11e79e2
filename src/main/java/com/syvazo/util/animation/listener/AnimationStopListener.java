package com.syvazo.util.animation.listener;

/** StopListener under the name AnimationStopListener. */
public interface AnimationStopListener extends StopListener {
}
