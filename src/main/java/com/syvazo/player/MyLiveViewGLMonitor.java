/*
 * Wraps the HiChip video view with pinch zoom. A ScaleGestureDetector built in the constructor
 * multiplies a running scale factor by each pinch step, clamps the result and applies it as the
 * view's own scaleX and scaleY. Multi-touch events reach the detector only while zoom is on, and
 * turning zoom off snaps the view back to 1x. getSnapshot renders the current view into a new
 * bitmap.
 */
package com.syvazo.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.hichip.control.HiGLMonitor;

/**
 * The HiChip video view of the live screens. While finger zoom is on, a pinch scales the picture
 * between 1x and 4x.
 */
public class MyLiveViewGLMonitor extends HiGLMonitor {
    private boolean canZoom = true;
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public MyLiveViewGLMonitor(Context context) {
        this(context, null);
    }

    public MyLiveViewGLMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamped product: at 3.5x a step factor of 1.5 gives 5.25, which is held at 4; at
                // 1x a factor of 0.8 gives 0.8, which is held at 1.
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
        if (!canZoom) {
            // Resetting the stored scale as well as the view means a later pinch starts from 1x,
            // not from the old zoom.
            scale = 1f;
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canZoom && event.getPointerCount() > 1) {
            return detector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /** The picture now shown, or null before the view is laid out. */
    public Bitmap getSnapshot() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
