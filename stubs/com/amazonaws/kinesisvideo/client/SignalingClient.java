// Stand-in for the Kinesis Video WebRTC signalling client the camera player uses (no network here):
// the websocket client; here it counts as connected from creation until disconnect and keeps
// what was sent.
package com.amazonaws.kinesisvideo.client;

import com.amazonaws.kinesisvideo.listener.SignalingListener;
import com.amazonaws.kinesisvideo.message.SignalingMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class SignalingClient {
    public final String url;
    public final SignalingListener listener;
    public final List<SignalingMessage> sent = new CopyOnWriteArrayList<>();
    private volatile boolean connected = true;

    public SignalingClient(String url, SignalingListener listener, ExecutorService executor) {
        this.url = url;
        this.listener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendSdpOffer(SignalingMessage message) {
        sent.add(message);
    }

    public void sendSdpAnswer(SignalingMessage message) {
        sent.add(message);
    }

    public void sendIceCandidate(SignalingMessage message) {
        sent.add(message);
    }

    public void disconnect() {
        connected = false;
    }
}
