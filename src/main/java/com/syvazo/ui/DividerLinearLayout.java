/*
 * LinearLayout that can draw a horizontal line along its top edge, its bottom edge or both, each
 * with its own left and right inset. Which lines show, and their insets, come from XML attributes
 * read once in the constructor. The colour comes from a fixed colour resource, and the thickness
 * is fixed at 1.5 dp. onDraw adds the lines after the layout's own drawing, and the setters toggle
 * them at runtime.
 */
package com.syvazo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import android.support.v4.content.ContextCompat;

import com.iget.m4app.R;

import com.syvazo.util.DensityUtils;

public class DividerLinearLayout extends LinearLayout {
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


    public DividerLinearLayout(Context context) {
        this(context, null);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // ViewGroups skip onDraw by default when they have no background; without this call the
        // lines would never be drawn.
        setWillNotDraw(false);
        this.context = context;
        dividerPaint = new Paint();

        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, com.syvazo.dinnet.R.styleable.DividerLinearLayout);
        showTopDivider = typedArray.getBoolean(com.syvazo.dinnet.R.styleable.DividerLinearLayout_showTopDivider, false);
        showBottomDivider = typedArray.getBoolean(com.syvazo.dinnet.R.styleable.DividerLinearLayout_showBottomDivider, false);
        // Insets are read only for a divider enabled in XML, so one switched on later through a
        // setter keeps insets of 0 and spans the full width.
        if (showTopDivider) {
            topDividerStart = (int) typedArray.getDimension(com.syvazo.dinnet.R.styleable.DividerLinearLayout_topDividerMarginLeft, 0);
            topDividerEnd = (int) typedArray.getDimension(com.syvazo.dinnet.R.styleable.DividerLinearLayout_topDividerMarginRight, 0);
        }
        if (showBottomDivider) {
            bottomDividerStart = (int) typedArray.getDimension(com.syvazo.dinnet.R.styleable.DividerLinearLayout_bottomDividerMarginLeft, 0);
            bottomDividerEnd = (int) typedArray.getDimension(com.syvazo.dinnet.R.styleable.DividerLinearLayout_bottomDividerMarginRight, 0);
        }
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        typedArray.recycle();
        dividerColor = ContextCompat.getColor(context, R.color.colorDeviceSettingLine);
        dividerThickness = DensityUtils.dp2px(context, 1.5f);

        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerThickness);
        dividerPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so a child that reaches an edge covers the line there.
        super.onDraw(canvas);
        // The stroke is centred half its thickness inside the edge so it lies within the view; a 4
        // px thickness draws at y = 2 and covers 0 to 4.
        if (showTopDivider)
            canvas.drawLine(topDividerStart, dividerThickness / 2, getWidth() - topDividerEnd, dividerThickness / 2, dividerPaint);
        // Mirrors the top line, drawing at height - thickness / 2.
        if (showBottomDivider)
            canvas.drawLine(bottomDividerStart, getHeight() - dividerThickness / 2, getWidth() - bottomDividerEnd, getHeight() - dividerThickness / 2, dividerPaint);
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
