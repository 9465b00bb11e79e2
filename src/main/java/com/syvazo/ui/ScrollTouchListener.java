package com.syvazo.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a scrolling text view inside a scrolling page keep the finger: while the text can still
 * scroll in the direction of the drag, the parents may not take the touch.
 */
public class ScrollTouchListener implements View.OnTouchListener {

    private float lastY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                boolean canScroll = v.canScrollVertically(dy > 0 ? -1 : 1);
                v.getParent().requestDisallowInterceptTouchEvent(canScroll);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return false;
    }
}
