// Stand-in for the WebRTC library (no media engine, no network): SurfaceViewRenderer, the video view. Each frame is drawn blank; frame listeners get a blank bitmap of the next frame once.
package org.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink, RendererCommon.RendererEvents {
    private final List<EglRenderer.FrameListener> frameListeners = new ArrayList<>();
    private final List<Float> frameScales = new ArrayList<>();
    private RendererCommon.RendererEvents events;
    private boolean initialized;
    private boolean firstFrame = true;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shared GL context is ignored here, unlike WebRTC, which sets up its own EGL rendering on
     * it.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
        initialized = true;
        firstFrame = true;
    }

    public synchronized void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        frameListeners.add(listener);
        frameScales.add(scale);
    }

    public synchronized void removeFrameListener(EglRenderer.FrameListener listener) {
        int i = frameListeners.indexOf(listener);
        if (i >= 0) {
            frameListeners.remove(i);
            frameScales.remove(i);
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        if (firstFrame) {
            firstFrame = false;
            onFirstFrameRendered();
        }
        List<EglRenderer.FrameListener> ls;
        List<Float> scales;
        synchronized (this) {
            ls = new ArrayList<>(frameListeners);
            scales = new ArrayList<>(frameScales);
            frameListeners.clear();
            frameScales.clear();
        }
        // Each listener gets a blank bitmap sized to the frame times its scale, unlike WebRTC,
        // which copies the rendered picture into it; frame size changes are never reported through
        // onFrameResolutionChanged here.
        for (int i = 0; i < ls.size(); i++) {
            int w = Math.max(1, (int) (frame.getRotatedWidth() * scales.get(i)));
            int h = Math.max(1, (int) (frame.getRotatedHeight() * scales.get(i)));
            ls.get(i).onFrame(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        }
    }

    @Override
    public void onFirstFrameRendered() {
        if (events != null) {
            events.onFirstFrameRendered();
        }
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        if (events != null) {
            events.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
        }
    }
}
