package com.syvazo.util.animation.listener;

/** StopListener under the name AnimStopListener. */
public interface AnimStopListener extends StopListener {
}
