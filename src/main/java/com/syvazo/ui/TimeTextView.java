/*
 * A ticking elapsed-time label: a Runnable re-posts itself every second to refresh the text from
 * the stored start time. setStartTime and attaching to a window each start it, and detaching
 * cancels it.
 */
package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows the time elapsed since setStartTime(millis) as mm:ss (hh:mm:ss from one hour on), updated
 * every second while the view is attached.
 */
public class TimeTextView extends LocalTextView {

    /**
     * -1 means no start time: no text is written and the tick stops re-posting itself.
     */
    private long startTime = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateText();
            // Dropping any pending post first keeps repeated calls from running two tick loops at
            // once.
            removeCallbacks(this);
            if (startTime >= 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        tick.run();
    }

    static String format(long elapsedMillis) {
        // Negative elapsed time shows as 00:00; 3725000 ms gives 3725 s, so 01:02:05, and 125000
        // ms gives 02:05.
        long s = Math.max(0, elapsedMillis / 1000);
        if (s >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void updateText() {
        if (startTime >= 0) {
            setText(format(System.currentTimeMillis() - startTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
