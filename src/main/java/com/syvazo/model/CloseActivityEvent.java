package com.syvazo.model;

/**
 * A full-screen camera view closed; foreground tells whether the app stays in front.
 */
public class CloseActivityEvent {
    private boolean foreground = true;

    public CloseActivityEvent() {
    }

    public CloseActivityEvent(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }
}
