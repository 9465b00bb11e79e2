package com.syvazo.dscam.player;

import android.view.View;

/** Clicks on a video view's play, fullscreen and error icons; index is -1 for a lone view. */
public interface CameraViewListener {
    void onPlayIconClick(int index, CameraVideoView videoView, View view);

    void onFullscreenIconClick(int index, CameraVideoView videoView, View view);

    void onErrorIconClick(int index, CameraVideoView videoView, View view);
}
