/*
 * Forwards calls to one IPlayer, guarding each against null. While no player is set, every call
 * does nothing or returns null or false, so a screen may call it at any point in its lifecycle.
 */
package com.syvazo.player;

import android.graphics.Bitmap;

/**
 * Drives the screen's current player: startPlay prepares and starts it, releasePlay ends it; the
 * other calls go to the player while there is one.
 */
public class PlayerController {
    private IPlayer player;

    public IPlayer getPlayer() {
        return player;
    }

    public void setPlayer(IPlayer player) {
        this.player = player;
    }

    public void startPlay() {
        if (player != null) {
            // The order matters: loadData prepares the player before play starts the stream.
            player.loadData();
            player.play();
        }
    }

    public void pausePlay() {
        if (player != null) {
            player.pausePlay();
        }
    }

    public void resumePlay() {
        if (player != null) {
            player.resumePlay();
        }
    }

    public void releasePlay() {
        if (player != null) {
            player.destory();
            // Clearing the reference after destory turns a second releasePlay, and every later
            // call until setPlayer, into a no-op. Without it, those calls would reach a released
            // player.
            player = null;
        }
    }

    public Bitmap getSnapshot() {
        return player == null ? null : player.getSnapshot();
    }

    public boolean isConnect() {
        return player != null && player.isConnect();
    }

    public void startListen() {
        if (player != null) {
            player.startListen();
        }
    }

    public void stopListen() {
        if (player != null) {
            player.stopListen();
        }
    }

    public void startTalk() {
        if (player != null) {
            player.startTalk();
        }
    }

    public void stopTalk() {
        if (player != null) {
            player.stopTalk();
        }
    }
}
