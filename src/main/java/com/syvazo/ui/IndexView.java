/*
 * Vertical index strip that draws a list of short strings from top to bottom and reports which one
 * lies under the finger. setData fills the list and asks for a new measure and draw. Under
 * AT_MOST, onMeasure sizes the view from the text. onDraw splits the height into equal rows, and
 * onTouchEvent maps the touch's y into the same rows. The listener gets each selected row during a
 * press and a separate end call when the finger lifts or the gesture is cancelled.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvazo.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexView extends View {
    private List<String> items = new ArrayList<>();
    private int padding = 20;
    private int textColor = Color.parseColor("#C8C8C8");
    private int textSize = 40;
    private Paint textPaint;
    private float maxTextWidth;
    private OnTouchIndexListener touchListener;
    private String currentItem;
    private Vibrator vibrator;

    public IndexView(Context context) {
        super(context);
        init();
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Converts the default 6dp padding and 14sp text size to pixels for this display, replacing
     * the field initialisers. It also fetches the vibrator used for touch feedback; the touch code
     * checks it for null before use.
     */
    private void init() {
        padding = DimensionUtils.dp2px(getContext(), 6);
        textSize = DimensionUtils.sp2px(getContext(), 14);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each item is centred horizontally by subtracting half its measured width from the view's
        // centre.
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            // The row height is divided exactly, so a 700 px view with 7 items puts baselines at
            // 100, 200, …, 700; the last one sits on the bottom edge.
            canvas.drawText(item, getWidth() / 2 - textPaint.measureText(item) / 2, (float) getHeight() / items.size() * (i + 1), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // When the list is empty, maxTextWidth keeps its value from the previous measure pass.
        if (items.size() > 0) {
            // Width under AT_MOST comes from the widest item's text width plus padding only.
            maxTextWidth = 0;
            for (String item : items) {
                maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(item) + padding);
            }
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The ceiling of descent minus ascent gives one row's height, so under AT_MOST five items
        // at a 19.2 px font get 20 px each: 100 px plus vertical padding.
        int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int w, h = 0;
        if (wMode == MeasureSpec.EXACTLY) {
            w = MeasureSpec.getSize(widthMeasureSpec);
        } else if (wMode == MeasureSpec.AT_MOST) {
            w = (int) (maxTextWidth + getPaddingLeft() + getPaddingRight());
        } else {
            w = 0;
        }
        if (hMode == MeasureSpec.EXACTLY) {
            h = MeasureSpec.getSize(heightMeasureSpec);
        } else if (hMode == MeasureSpec.AT_MOST) {
            h = fontHeight * items.size() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Maps y to a row with the same equal split as onDraw: in a 700 px view with 7 items, y =
        // 250 gives 2.5, truncated to index 2. A y above or below the view yields an out-of-range
        // index, which is clamped below.
        int index = (int) ((event.getY() / getHeight()) * items.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting to an empty string before falling through to ACTION_MOVE makes the
                // first row of every press count as a change, so it vibrates and updates
                // currentItem.
                currentItem = "";
            case MotionEvent.ACTION_MOVE:
                if (items.isEmpty()) {
                    break;
                }
                if (index < 0) {
                    index = 0;
                } else if (index >= items.size()) {
                    index = items.size() - 1;
                }
                // Vibration fires only when the finger enters a different item, while the listener
                // is called on every down and move event, even for the same row.
                if (!currentItem.equals(items.get(index))) {
                    currentItem = items.get(index);
                    if (vibrator != null) {
                        vibrator.vibrate(10);
                    }
                }
                if (touchListener != null) {
                    touchListener.onTouchIndex(index, currentItem);
                }
                break;
            // Lifting the finger or a cancelled gesture tells the listener the touch ended and
            // stops any vibration still running.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onCancelTouchIndex();
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }

    public interface OnTouchIndexListener {
        void onTouchIndex(int index, String text);

        void onCancelTouchIndex();
    }

    public void setOnTouchIndexViewCallback(OnTouchIndexListener listener) {
        this.touchListener = listener;
    }

    public void setData(List<String> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        // Appends the given items to the list already held; a null argument adds nothing.
        // requestLayout lets the AT_MOST width and height follow the new items.
        this.items.addAll(items);
        invalidate();
        requestLayout();
    }

    public void setTextSize(int size) {
        // Only the paint's size changes here; neither a redraw nor a new layout is requested.
        this.textSize = size;
        if (textPaint != null) {
            this.textPaint.setTextSize(size);
        }
    }
}
