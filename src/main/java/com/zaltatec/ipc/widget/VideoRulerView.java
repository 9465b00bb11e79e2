package com.zaltatec.ipc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatec.ipc.interfaces.OnValueChangeListener;
import com.zaltatec.ipc.utils.RecordInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The playback time line of one day. The centre line marks the current time; dragging moves the
 * day under it. The value passed to the listener is the second of the day at the centre, which
 * getTimeInMillis turns back into a time. Recordings are drawn as bars (alarm ones in another
 * colour) and hours are labelled.
 */
public class VideoRulerView extends View {
    private static final float SECONDS_PER_DAY = 24 * 3600;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final List<RecordInfo> areas = new ArrayList<>();
    private OnValueChangeListener mListener;
    private long dayStart;
    private float value;
    private float lastX;

    public VideoRulerView(Context context) {
        this(context, null);
    }

    public VideoRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        Calendar c = Calendar.getInstance();
        setSelectTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Shows the given day (month 1-12) and moves the centre to its start. */
    public void setSelectTime(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        dayStart = c.getTimeInMillis();
        value = 0;
        invalidate();
    }

    public void setmListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /** The time at the given ruler value (second of the selected day). */
    public long getTimeInMillis(float value) {
        return dayStart + (long) (value * 1000);
    }

    /** Moves the centre to the given time, kept within the selected day. */
    public void setCurrentIime(long timeInMillis) {
        value = clamp((timeInMillis - dayStart) / 1000f);
        invalidate();
    }

    public void setVedioArea(List<RecordInfo> infos) {
        areas.clear();
        if (infos != null) {
            areas.addAll(infos);
        }
        invalidate();
    }

    private float pixelsPerSecond() {
        return 60 * density / 3600f; // one hour is 60 dp
    }

    private static float clamp(float v) {
        return Math.max(0, Math.min(SECONDS_PER_DAY, v));
    }

    private String text(float v) {
        int s = (int) v;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                value = clamp(value - (event.getX() - lastX) / pixelsPerSecond());
                lastX = event.getX();
                invalidate();
                if (mListener != null) {
                    mListener.onMoving(text(value));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onValueChange(value);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float pps = pixelsPerSecond();
        int h = getHeight();
        paint.setStyle(Paint.Style.FILL);
        for (RecordInfo info : areas) {
            float from = centre + ((info.getStartTime() - dayStart) / 1000f - value) * pps;
            float to = centre + ((info.getEndTime() - dayStart) / 1000f - value) * pps;
            paint.setColor(info.getType() == 2 ? Color.rgb(0xF5, 0x7C, 0x00) : Color.rgb(0x4C, 0xAF, 0x50));
            canvas.drawRect(from, h / 3f, to, h, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setTextSize(10 * density);
        for (int hour = 0; hour <= 24; hour++) {
            float x = centre + (hour * 3600 - value) * pps;
            if (x < -50 * density || x > getWidth() + 50 * density) {
                continue;
            }
            canvas.drawLine(x, h * 2 / 3f, x, h, paint);
            canvas.drawText(String.format(Locale.US, "%02d:00", hour), x - 14 * density, h / 3f - 2 * density, paint);
        }
        paint.setColor(Color.RED);
        canvas.drawRect(centre - density, 0, centre + density, h, paint);
    }
}
