/*
 * A WebRTC SurfaceViewRenderer subclass whose first-frame and per-frame overrides only call the
 * parent, so rendering is unchanged. They mark the places where frame handling could be extended.
 * @Keep stops code shrinking from removing the class.
 */
package com.syvazo.module_dscam.player.webrtc;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;

@Keep
public class CustomSurfaceViewRender extends SurfaceViewRenderer {

    private String TAG = "CustomSurfaceViewRender";

    public CustomSurfaceViewRender(Context context) {
        super(context);
    }

    public CustomSurfaceViewRender(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onFirstFrameRendered() {
        super.onFirstFrameRendered();
    }

    @Override
    public void onFrame(VideoFrame frame) {
        super.onFrame(frame);
    }
}
