/*
 * Colours are kept in fields that callers set one at a time; each setter invalidates the view, and
 * onDraw repaints the ring and the five dots from the current values, scaled to the view's size.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The panel's status badge: a ring in the arm-state colour, and five dots along its lower half for
 * SIM, battery, LAN, power and Wi-Fi, each in the colour its status gives.
 */
public class DeviceStatusView extends View {

    private int circleColor = Color.GRAY, simColor = Color.GRAY, batteryColor = Color.GRAY,
            lanColor = Color.GRAY, powerColor = Color.GRAY, wifiColor = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DeviceStatusView(Context context) {
        super(context);
    }

    public DeviceStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setSimColor(int color) {
        simColor = color;
        invalidate();
    }

    public void setBatteryColor(int color) {
        batteryColor = color;
        invalidate();
    }

    public void setLanColor(int color) {
        lanColor = color;
        invalidate();
    }

    public void setPowerColor(int color) {
        powerColor = color;
        invalidate();
    }

    public void setWifiColor(int color) {
        wifiColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's radius is 0.8 of half the shorter side, which leaves room for the stroke and
        // for the dots that sit on it; a 100x100 view gives centre (50, 50) and radius 40.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.08f);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.FILL);
        // The array order fixes each dot's position, with SIM first.
        int[] colors = {simColor, batteryColor, lanColor, powerColor, wifiColor};
        for (int i = 0; i < colors.length; i++) {
            // The angles are 150, 120, 90, 60 and 30 degrees; on screen y points down, so positive
            // sines put the dots below the centre, running from lower left round the bottom to
            // lower right. At radius 40 the SIM dot sits near (15.4, 70).
            double a = Math.toRadians(150 - i * 30);
            paint.setColor(colors[i]);
            canvas.drawCircle(cx + (float) (Math.cos(a) * r), cy + (float) (Math.sin(a) * r), r * 0.1f, paint);
        }
    }
}
