package com.syvazo.module_dscam.player;

import androidx.annotation.Keep;

@Keep
public interface IPlayerStatusListener {
    //device controller call after when device loadData() called
    void onStarted();

    /**
     * Called when a video channel is open but no frame has arrived yet.
     */
    void onWaiting();

    //device controller call after when render view attached and a video stream started
    void onPlaying();

    //device controller call after pausePlay()
    void onPaused();

    //device controller call after release
    void onRelease();

    void onCompletion();

    //device controller call after device prepared
    void onPrepared();

    /**
     * Only one of these callbacks is a failure path, and it carries a code with its message.
     */
    void onError(int code,String msg);


}
