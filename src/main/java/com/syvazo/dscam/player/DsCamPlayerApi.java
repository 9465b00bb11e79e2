package com.syvazo.dscam.player;

import java.util.Map;

/** One camera tile of the grid: its view, its streams and the camera commands; commands answer whether they were sent. */
public interface DsCamPlayerApi {
    String getId();

    CameraVideoView getVideoView();

    void release();

    void updateConfig(Map<String, Object> info);

    boolean setHdMode(boolean enable);

    boolean setIrCut(boolean gray);

    boolean setLightState(int state);

    boolean startListen();

    boolean stopListen();

    boolean startTalk();

    boolean stopTalk();

    boolean takeSnapshot();

    void activePlayer();

    void deactivatePlayer();

    boolean isEnableFullscreen();

    boolean isEnableHdMode();

    boolean isHdMode();

    boolean isListening();

    boolean isSnapshotting();

    boolean isTalk();
}
