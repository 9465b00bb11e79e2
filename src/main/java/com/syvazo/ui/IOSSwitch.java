/*
 * Draws a pill-shaped switch and keeps one boolean state. A click flips the state through setOn,
 * which redraws, and then hands the new value to the listener; direct setOn calls only redraw.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An iOS-style on/off switch. A tap flips it and tells the listener the new state; setOn(boolean)
 * only shows a state (the screens call it to reflect the device) and tells no one.
 */
public class IOSSwitch extends View {

    public interface OnSwitchStateChangeListener {
        void onStateSwitched(boolean isOn);
    }

    private boolean on;
    private OnSwitchStateChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public IOSSwitch(Context context) {
        this(context, null);
    }

    public IOSSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Because the state flips before the listener is called, the listener receives the state
        // already on screen; with no listener the tap still flips the switch.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOn(!on);
                if (listener != null) {
                    listener.onStateSwitched(on);
                }
            }
        });
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public boolean isOn() {
        return on;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 51 by 31 dp, but resolveSize lets an exact or smaller parent size win; at
        // density 3 the wanted size is 153 by 93 px.
        setMeasuredDimension(resolveSize((int) (51 * d), widthMeasureSpec), resolveSize((int) (31 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track's corner radius is half the height, so both ends are semicircles.
        float w = getWidth(), h = getHeight(), r = h / 2f;
        paint.setColor(on ? Color.rgb(76, 217, 100) : Color.rgb(229, 229, 234));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob sits at the left end when off and at the right end when on, with a radius 2 px
        // less than half the height; at height 93 the radius is 44.5.
        canvas.drawCircle(on ? w - r : r, r, r - 2, paint);
    }
}
