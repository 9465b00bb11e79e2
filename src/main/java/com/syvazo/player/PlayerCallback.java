package com.syvazo.player;

/**
 * Progress of a player, from connecting to playing and back.
 */
public interface PlayerCallback {
    void onPrePlay(boolean isPreviewStage);

    void onConnecting();

    void onConnectSuccess();

    void onConnectFailed(int code);

    void onResumePlay();

    void onPlaying();

    void onPausePlay();

    void onDestory();
}
