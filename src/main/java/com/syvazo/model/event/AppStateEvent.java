/*
 * Carries one immutable flag, set at construction, telling whether the app is in the background.
 */
package com.syvazo.model.event;

public class AppStateEvent {
    private final boolean background;

    public AppStateEvent(boolean background) {
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }
}
