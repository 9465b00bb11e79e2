/*
 * Clips what the superclass draws to a ticket shape: rounded top corners, curved bottom corners
 * and a row of small half-ellipse teeth along the bottom edge. onDraw rebuilds the path from the
 * current width and height on every draw and clips the canvas before the superclass paints. The
 * constructor converts the default sizes from dp to pixels; the setters store the values as given
 * and redraw.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.q_2;

import com.syvazo.util.DimensionUtils;

public class CouponView extends q_2 {

    /**
     * 圆角 - 上部
     */
    private float topArcRadius = 16f;

    /**
     * 圆角 - 下部
     */
    private float bottomArcRadius = 8f;

    /**
     * 齿Y轴高度
     */
    private float sawtoothHeight = 2f;

    /**
     * 齿X轴宽度
     */
    private float sawtoothWidth = 3f;

    /**
     * 齿个数
     */
    private int sawtoothCount = 40;
    /**
     * 底部齿间距
     */
    private float sawtoothDividerLength;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        convertDimensions();
    }

    public float getBottomArcRadius() {
        return bottomArcRadius;
    }

    public int getSawtoothCount() {
        return sawtoothCount;
    }

    /**
     * Returns the spacing computed during the most recent draw.
     */
    public float getSawtoothDividerLength() {
        return sawtoothDividerLength;
    }

    public float getSawtoothHeight() {
        return sawtoothHeight;
    }

    public float getSawtoothWidth() {
        return sawtoothWidth;
    }

    public float getTopArcRadius() {
        return topArcRadius;
    }

    /**
     * The clip must be applied before super.onDraw. The background, which View.draw paints before
     * onDraw, is not affected by it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        clipToCoupon(canvas);
        super.onDraw(canvas);
    }

    private void clipToCoupon(Canvas canvas) {
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        canvas.clipPath(buildCouponPath(rect));
    }

    /**
     * Traces the outline starting at the lower left. It runs up the left side, curves with
     * topArcRadius into the top edge, takes the top-right curve and goes down the right side. The
     * bottom corners are quadratic curves whose control points sit bottomArcRadius inside those
     * corners.
     */
    private Path buildCouponPath(Rect bounds) {
        Path path = new Path();

        path.moveTo(0, getHeight() - bottomArcRadius);
        path.lineTo(0, topArcRadius);
        path.quadTo(0, 0, topArcRadius, 0);
        path.lineTo(getWidth() - topArcRadius, 0);
        path.quadTo(getWidth(), 0, getWidth(), topArcRadius);
        path.lineTo(getWidth(), getHeight() - bottomArcRadius);
        path.quadTo(getWidth() - bottomArcRadius, getHeight() - bottomArcRadius, getWidth() - bottomArcRadius, getHeight());

        path.lineTo(bottomArcRadius, getHeight());
        path.quadTo(bottomArcRadius, getHeight() - bottomArcRadius, 0, getHeight() - bottomArcRadius);

        // removePath is the straight bottom segment between the two corner curves, and it is taken
        // out of the outline with DIFFERENCE before the teeth are added.
        Path removePath = new Path();
        removePath.moveTo(bottomArcRadius, getHeight());
        removePath.lineTo(getWidth() - bottomArcRadius, getHeight());
        path.op(removePath, Path.Op.DIFFERENCE);

        path.moveTo(bottomArcRadius + sawtoothDividerLength, getHeight());
        // Spreads the teeth evenly by splitting the bottom length between the corners, minus all
        // tooth widths, into sawtoothCount + 1 gaps. Example: width 1080 px, bottomArcRadius 24
        // px, 9 px teeth and 40 teeth give (1080 - 48 - 360) / 41, about 16.4 px per gap.
        sawtoothDividerLength = (getWidth() - bottomArcRadius * 2 - sawtoothWidth * sawtoothCount) / (sawtoothCount + 1);
        float sawtoothStartX = bottomArcRadius + sawtoothDividerLength;
        for (int i = 0; i < sawtoothCount; i++) {
            // Each tooth is the upper half of an ellipse centred on the bottom edge. From 180
            // through 270 to 360 degrees in y-down coordinates it rises sawtoothHeight / 2 into
            // the view, and arcTo joins it to the current point with a line.
            path.arcTo(new RectF(sawtoothStartX, getHeight() - sawtoothHeight / 2f, sawtoothStartX + sawtoothWidth, getHeight() + sawtoothHeight / 2f), 180, 180);
            sawtoothStartX += sawtoothWidth + sawtoothDividerLength;
        }

        return path;
    }

    /**
     * Runs once from the constructor, so only the defaults are converted from dp; the starting
     * spacing is twice the tooth width.
     */
    private void convertDimensions() {
        this.topArcRadius = DimensionUtils.dp2px(getContext(), topArcRadius);
        this.bottomArcRadius = DimensionUtils.dp2px(getContext(), bottomArcRadius);
        this.sawtoothHeight = DimensionUtils.dp2px(getContext(), sawtoothHeight);
        this.sawtoothWidth = DimensionUtils.dp2px(getContext(), sawtoothWidth);
        this.sawtoothDividerLength = sawtoothWidth * 2;
    }

    /**
     * Setters take pixel values and do no dp conversion.
     */
    public void setBottomArcRadius(float bottomArcRadius) {
        this.bottomArcRadius = bottomArcRadius;
        invalidate();
    }

    public void setSawtoothCount(int sawtoothCount) {
        this.sawtoothCount = sawtoothCount;
        invalidate();
    }

    public void setSawtoothHeight(float sawtoothHeight) {
        this.sawtoothHeight = sawtoothHeight;
        invalidate();
    }

    public void setSawtoothWidth(float sawtoothWidth) {
        this.sawtoothWidth = sawtoothWidth;
        invalidate();
    }

    public void setTopArcRadius(float topArcRadius) {
        this.topArcRadius = topArcRadius;
        invalidate();
    }
}
