package com.zaltatec.ipc.interfaces;

/**
 * Playback ruler listener: onMoving with the time text while dragging, onValueChange with the
 * ruler position when released.
 */
public interface OnValueChangeListener {
    void onValueChange(float value);

    void onMoving(String text);
}
