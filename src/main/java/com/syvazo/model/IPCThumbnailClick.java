package com.syvazo.model;

/**
 * The camera thumbnail at this grid position was tapped.
 */
public class IPCThumbnailClick {
    private final int position;

    public IPCThumbnailClick(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
