/*
 * SeekBar whose touch input can be switched off with setCanTouch while it still shows progress
 * normally.
 */
package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {
    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        // Passing the standard seekBarStyle attribute keeps the default look when no style is
        // given.
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean touchable = true;

    public void setCanTouch(boolean canTouch) {
        touchable = canTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed and the thumb where it is.
        if (touchable) {
            return super.onTouchEvent(event);
        }
        return false;
    }
}
