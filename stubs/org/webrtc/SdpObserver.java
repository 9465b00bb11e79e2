// Stand-in for the WebRTC library (no media engine, no network): SdpObserver, the answer to description calls.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
