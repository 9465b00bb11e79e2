package com.syvazo.player;

import android.graphics.Bitmap;

/**
 * A live camera player: loadData prepares it, play starts the stream, destory releases it.
 */
public interface IPlayer {
    void loadData();

    void play();

    void pausePlay();

    void resumePlay();

    void destory();

    void startListen();

    void stopListen();

    void startTalk();

    void stopTalk();

    boolean isConnect();

    boolean isListening();

    boolean isTalking();

    /** A snapshot of the picture, or null when it is delivered later through a callback. */
    Bitmap getSnapshot();

    boolean isPlaying();
}
