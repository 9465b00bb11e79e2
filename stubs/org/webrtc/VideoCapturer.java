// Stand-in for the WebRTC library (no media engine, no network): VideoCapturer.
package org.webrtc;

public interface VideoCapturer {
    void stopCapture() throws InterruptedException;
}
