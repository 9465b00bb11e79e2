package com.syvazo.util.animation.listener;

/** StartListener under the name AnimationStartListener. */
public interface AnimationStartListener extends StartListener {
}
