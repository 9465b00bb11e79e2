// Stand-in for the WebRTC library (no media engine, no network): EglRenderer; only its frame listener type is used.
package org.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
