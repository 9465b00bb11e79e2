// Stand-in for the WebRTC library (no media engine, no network): RTCStatsCollectorCallback.
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
