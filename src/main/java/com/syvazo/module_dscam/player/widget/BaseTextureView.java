/*
 * A TextureView that passes touches to a GestureDetector only while a double-tap listener is set,
 * and otherwise uses the normal TextureView touch handling.
 */
package com.syvazo.module_dscam.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

/** TextureView that reports double taps to a listener set by the screen holding it. */
public class BaseTextureView extends TextureView {
    private final GestureDetector detector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;

    public BaseTextureView(Context context) {
        this(context, null);
    }

    public BaseTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // onDown returning true makes onTouchEvent return true for ACTION_DOWN, so the view
        // receives the rest of the touch sequence the detector needs to see a double tap.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        detector.setOnDoubleTapListener(null);
    }

    /**
     * Passing null turns detection off, and onTouchEvent then falls back to the default handling.
     */
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
        detector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return doubleTapListener != null ? detector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
