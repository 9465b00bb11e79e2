// Stand-in for the Kinesis Video WebRTC signalling client the camera player uses (no network here):
// one outgoing message (action, recipient, sender, base64 payload).
package com.amazonaws.kinesisvideo.message;

public class SignalingMessage {
    public final String action, recipientClientId, senderClientId, messagePayload;

    public SignalingMessage(String action, String recipientClientId, String senderClientId, String messagePayload) {
        this.action = action;
        this.recipientClientId = recipientClientId;
        this.senderClientId = senderClientId;
        this.messagePayload = messagePayload;
    }
}
