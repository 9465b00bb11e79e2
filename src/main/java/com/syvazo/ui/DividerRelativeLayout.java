/*
 * A RelativeLayout that can paint a thin horizontal line along its top edge, its bottom edge, or
 * both, over its own background. Which lines show, and their side insets, come from XML attributes
 * read once at construction. The color and the 1.5dp thickness are fixed. The two setters switch
 * the lines on or off later and request a redraw.
 */
package com.syvazo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import android.support.v4.content.ContextCompat;

import com.iget.m4app.R;

import com.syvazo.util.DensityUtils;

public class DividerRelativeLayout extends RelativeLayout {

    private Paint dividerPaint;
    private int dividerColor;
    private int dividerThickness;

    private boolean showTopDivider = false;
    private boolean showBottomDivider = false;

    private int topDividerStart = 0;
    private int topDividerEnd = 0;

    private int bottomDividerStart = 0;
    private int bottomDividerEnd = 0;

    private Context context;

    public DividerRelativeLayout(final Context context) {
        this(context, null);
    }

    public DividerRelativeLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerRelativeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        // RelativeLayout skips onDraw by default; without this call the dividers would never be
        // painted.
        setWillNotDraw(false);

        this.context = context;

        dividerPaint = new Paint();

        // Attribute indices within the DividerRelativeLayout styleable
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, com.syvazo.dinnet.R.styleable.DividerRelativeLayout);
        showTopDivider = typedArray.getBoolean(com.syvazo.dinnet.R.styleable.DividerRelativeLayout_showTopDivider, false);
        showBottomDivider = typedArray.getBoolean(com.syvazo.dinnet.R.styleable.DividerRelativeLayout_showBottomDivider, false);

        if (showTopDivider) {
            // Insets are read only when the line is enabled from XML, so a line turned on later
            // through a setter runs edge to edge; getDimension returns pixels and the cast
            // truncates them.
            topDividerStart = (int) typedArray.getDimension(com.syvazo.dinnet.R.styleable.DividerRelativeLayout_topDividerMarginLeft, 0);
            topDividerEnd = (int) typedArray.getDimension(com.syvazo.dinnet.R.styleable.DividerRelativeLayout_topDividerMarginRight, 0);
        }

        if (showBottomDivider) {
            bottomDividerStart = (int) typedArray.getDimension(com.syvazo.dinnet.R.styleable.DividerRelativeLayout_bottomDividerMarginLeft, 0);
            bottomDividerEnd = (int) typedArray.getDimension(com.syvazo.dinnet.R.styleable.DividerRelativeLayout_bottomDividerMarginRight, 0);
        }

        typedArray.recycle();

        dividerColor = ContextCompat.getColor(context, R.color.colorDeviceSettingLine);
        dividerThickness = DensityUtils.dp2px(context, 1.5f);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerThickness);
        dividerPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (showTopDivider) {
            // The stroke is centered on the y coordinate, so drawing at half the thickness keeps
            // the line inside the top edge; integer division makes a 3px stroke center at y 1.
            canvas.drawLine(topDividerStart, dividerThickness / 2, getWidth() - topDividerEnd, dividerThickness / 2, dividerPaint);
        }

        if (showBottomDivider) {
            // Mirrors the top line against getHeight(); each end is pulled in by its own inset, so
            // a right inset of 16px ends the line at getWidth() - 16.
            canvas.drawLine(bottomDividerStart, getHeight() - dividerThickness / 2, getWidth() - bottomDividerEnd, getHeight() - dividerThickness / 2, dividerPaint);
        }
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
        invalidate();
    }

    public void setShowTopDivider(boolean showTopDivider) {
        this.showTopDivider = showTopDivider;
        invalidate();
    }
}
