/*
 * Intercepting every touch sends all input to this view's own onTouchEvent. Movement is applied as
 * a translation from where the view stood at touch down, measured in screen coordinates, and each
 * step is kept inside the parent's bounds.
 */
package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A floating RelativeLayout (the SOS hint) that the finger can drag within its parent; a touch
 * that does not move beyond the touch slop is a click.
 */
public class DragRelativeLayout extends RelativeLayout {

    private float downX, downY, startTx, startTy;
    private boolean dragging;
    private final int touchSlop;

    public DragRelativeLayout(Context context) {
        this(context, null);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never receive touch events; the whole layout acts as one draggable, clickable
        // unit.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because view-relative ones would shift as the
                // view itself moves.
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Once the finger passes the slop, the gesture stays a drag until it lifts.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The limits keep the view inside the parent: with a parent 1000 wide and the
                    // view laid out from 800 to 900, translationX stays between -800 and 100.
                    setTranslationX(clamp(startTx + dx, -getLeft(), parentWidth() - getRight()));
                    setTranslationY(clamp(startTy + dy, -getTop(), parentHeight() - getBottom()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                dragging = false;
                return true;
            // A cancelled gesture never counts as a click.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int parentWidth() {
        // Without a View parent the bound falls back to the view's own edge, which makes the
        // largest translation 0.
        return getParent() instanceof View ? ((View) getParent()).getWidth() : getRight();
    }

    private int parentHeight() {
        return getParent() instanceof View ? ((View) getParent()).getHeight() : getBottom();
    }

    private static float clamp(float v, float min, float max) {
        // When the view is larger than the parent the range is inverted, and the value passes
        // through unclamped.
        return max < min ? v : Math.max(min, Math.min(max, v));
    }
}
