/*
 * Each draw sizes both the circle and the text from the current bounds, so the drawable works at
 * any size; the two paints share one alpha and one colour filter.
 */
package com.syvazo.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A text avatar: the text (e.g. a user's initials) centred on a filled circle.
 */
public class BaseTextDrawable extends Drawable {

    private final String text;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseTextDrawable(String text, int backgroundColor, int textColor) {
        // Null text is stored as empty, so draw and getText never see null.
        this.text = text == null ? "" : text;
        circlePaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The radius is half the shorter side, so the circle stays round in a non-square box, and
        // the text size is 0.8 of it: bounds of 100x80 give radius 40 and text size 32.
        float r = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, circlePaint);
        textPaint.setTextSize(r * 0.8f);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the glyphs vertically.
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle are left clear.
        return PixelFormat.TRANSLUCENT;
    }
}
