package com.syvazo.dscam.player;

/** What a player tells its video view as it goes: load, play, pause, listen, talk, snapshot, destroy. */
public interface VideoPlayerCallback {
    void onDestroy();

    void onLoadData();

    void onPausePlay();

    void onPlay();

    void onPlaying();

    void onResumePlay();

    void onStartListen();

    boolean onStartListening();

    void onStartTalk();

    boolean onStartTalking();

    void onStopListen();

    void onStopPlay();

    void onStopTalk();

    void onGetSnapshot();
}
