// Stand-in for the Kinesis Video WebRTC signalling client the camera player uses (no network here):
// one incoming message.
package com.amazonaws.kinesisvideo.message;

public class SignalingEvent {
    private final String senderClientId, messagePayload;

    public SignalingEvent(String senderClientId, String messagePayload) {
        this.senderClientId = senderClientId;
        this.messagePayload = messagePayload;
    }

    public String getSenderClientId() {
        return senderClientId;
    }

    public String getMessagePayload() {
        return messagePayload;
    }
}
