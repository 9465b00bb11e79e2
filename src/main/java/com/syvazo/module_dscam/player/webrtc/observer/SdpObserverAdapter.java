package com.syvazo.module_dscam.player.webrtc.observer;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/** SdpObserver that ignores every answer; subclasses override what they need. */
public class SdpObserverAdapter implements SdpObserver {
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
    }

    @Override
    public void onSetFailure(String error) {
    }
}
