package com.syvazo.util.animation.listener;

/** StartListener under the name AnimStartListener. */
public interface AnimStartListener extends StartListener {
}
