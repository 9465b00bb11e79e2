package com.syvazo.player;

/**
 * The camera-list card's HiChip player; finger zoom on its view can be switched off.
 */
public class IPCPlayer extends HiChipPlayer {
    private final PlayerOptions options;

    public IPCPlayer(PlayerOptions options) {
        super(options);
        this.options = options;
    }

    public void setCanZoomViewInFinger(boolean canZoom) {
        if (options.getPlayView() != null) {
            options.getPlayView().setCanZoom(canZoom);
        }
    }
}
