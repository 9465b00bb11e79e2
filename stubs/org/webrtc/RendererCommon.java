// Stand-in for the WebRTC library (no media engine, no network): RendererCommon; only its renderer events type is used.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
