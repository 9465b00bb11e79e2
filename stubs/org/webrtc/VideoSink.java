// Stand-in for the WebRTC library (no media engine, no network): VideoSink, a receiver of frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
