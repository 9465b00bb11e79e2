package com.syvazo.model.event;

/** Posted when the app goes to the background or comes back. */
public class AppStateEvent {
    private final boolean background;

    public AppStateEvent(boolean background) {
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }
}
