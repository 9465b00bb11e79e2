/*
 * A scrolling list picker drawn by hand. Touch moves feed scrollByPixels, which trades the drag
 * offset for changes of the selected index one row at a time, and onDraw paints the rows around
 * the selection, shifted by the leftover offset. Lifting the finger drops the offset, so the
 * selected entry snaps back to the middle.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A picker wheel: the entries scroll under the finger and the one that stops in the middle row is
 * the selection (getSelected / getSelectedText). setDefault(index) selects an entry.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    private ArrayList<String> data = new ArrayList<String>();
    private int selected;
    /**
     * Pixel shift of the rows from their rest position, kept within half a row each way.
     */
    private float offset;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        rowHeight = 40 * d;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * d);
    }

    public void setData(ArrayList<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // The current index is kept and clamped to the new list, so selection 7 becomes 2 when the
        // new list has three entries.
        setDefault(selected);
    }

    public void setDefault(int index) {
        // Out-of-range indexes clamp to the ends; an empty list gives 0.
        selected = data.isEmpty() ? 0 : Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    /** Moves the wheel by dy pixels (positive = finger down, earlier entries come in). */
    void scrollByPixels(float dy) {
        offset += dy;
        // With rows 100 px high, offset 0 and dy 130, the selection moves up one and 30 px remain.
        // At index 0 the loop stops and the clamp below caps the offset at 50.
        while (offset >= rowHeight / 2 && selected > 0) {
            selected--;
            offset -= rowHeight;
        }
        while (offset <= -rowHeight / 2 && selected < data.size() - 1) {
            selected++;
            offset += rowHeight;
        }
        offset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, offset));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollByPixels(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested height is five rows, 200 dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // One row past the visible count on each side is drawn, so rows sliding in at the edges
        // while the offset is non-zero already show.
        for (int i = Math.max(0, selected - VISIBLE_ROWS / 2 - 1); i <= Math.min(data.size() - 1, selected + VISIBLE_ROWS / 2 + 1); i++) {
            float y = centerY + (i - selected) * rowHeight + offset;
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
