// Stand-in for the Kinesis Video WebRTC signalling client the camera player uses (no network here):
// what the client reports from the far side.
package com.amazonaws.kinesisvideo.listener;

import com.amazonaws.kinesisvideo.message.SignalingEvent;

public interface SignalingListener {
    void onSdpOfferReceived(SignalingEvent event);

    void onSdpAnswerReceived(SignalingEvent event);

    void onIceCandidateReceived(SignalingEvent event);
}
