/*
 * A ViewGroup that tiles up to four video views and outlines the selected one. onMeasure gives a
 * lone child the whole area and gives two or more children a 16:9 box that fits a two-column grid.
 * layoutChildren then places the children row by row, using the first child's measured size.
 * Adding or removing children resets the selection to the first child. The rounded border is drawn
 * in the foreground pass over the selected child, and only when there are at least two children.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.iget.m4app.R;

import com.syvazo.util.DensityUtil;
import com.syvazo.util.LogUtil;

public class DsCamMultiPlayContainerView extends ViewGroup {

    private int horizontalSpacing = DensityUtil.dip2px(getContext(), 8f);

    private int verticalSpacing = DensityUtil.dip2px(getContext(), 8f);

    private int cornerRadius = DensityUtil.dip2px(getContext(), 16f);

    private int strokeWidth = DensityUtil.dip2px(getContext(), 3f);

    private int strokeColor = getContext().getResources().getColor(R.color.color_minor_1);

    private Rect visibleRect;

    private RectF selectedRect;

    private Paint strokePaint;

    private int selectedIndex = 0;

    public DsCamMultiPlayContainerView(Context context) {
        this(context, null);
    }

    public DsCamMultiPlayContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsCamMultiPlayContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        visibleRect = new Rect();
        selectedRect = new RectF();
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
    }

    private void drawSelectionBorder(Canvas canvas) {
        visibleRect.setEmpty();
        int count = getChildCount();
        // With a single child no border is drawn, and an out-of-range index is ignored rather than
        // thrown.
        if (count <= 1 || selectedIndex < 0 || selectedIndex >= count) {
            return;
        }
        View child = getChildAt(selectedIndex);
        // The visible rect is in the child's own coordinates, hence the canvas is shifted to the
        // child's top-left before the rect is drawn.
        child.getLocalVisibleRect(visibleRect);
        int saveCnt = canvas.saveLayer(0f, 0f, getMeasuredWidth(), getMeasuredHeight(), strokePaint);
        canvas.translate(child.getLeft(), child.getTop());
        selectedRect.set(visibleRect);
        canvas.drawRoundRect(selectedRect, cornerRadius, cornerRadius, strokePaint);
        canvas.restoreToCount(saveCnt);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children beyond the fourth are dropped with only a log entry; otherwise the selection
        // resets to 0 before the new child is added.
        if (getChildCount() >= 4) {
            LogUtil.e("DsCamPlayDisplayView", "已经超出支持的最大子View数: 4");
            return;
        }
        changeCurrentSelected(0);
        // The outline rounds each child's corners, but it only clips once layoutChildren turns
        // clipping on, which happens when there are two or more children.
        child.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        super.addView(child, index, params);
    }

    void layoutChildren(int left, int top, int right, int bottom) {
        final int count = getChildCount();

        final int parentLeft = left;
        final int parentRight = right;
        final int parentTop = top;
        final int parentBottom = bottom;

        final int widthSize = parentRight - parentLeft - getPaddingLeft() - getPaddingRight();
        final int heightSize = parentBottom - parentTop - getPaddingTop() - getPaddingBottom();

        int childWidth = 0;
        int childHeight = 0;
        if (count > 0) {
            View child = getChildAt(0);
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
        }

        int xStart;
        int yStart;
        // One child starts at the padded origin. Two sit side by side, one spacing in from the
        // left and centered vertically. Three or four form a 2x2 grid, centered horizontally and
        // starting one spacing below the top padding.
        if (1 == count) {
            yStart = parentTop + getPaddingTop();
            xStart = parentLeft + getPaddingLeft();
        } else if (2 == count) {
            xStart = parentLeft + getPaddingLeft() + horizontalSpacing;
            yStart = parentTop + getPaddingTop() + (heightSize - childHeight) / 2;
        } else {
            xStart = parentLeft + getPaddingLeft() + (widthSize - (childWidth * 2 + horizontalSpacing * 3)) / 2;
            yStart = parentTop + getPaddingTop() + verticalSpacing;
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setClipToOutline(1 != count);
            // Child i goes to row i / 2 and column i % 2; index 3 lands in row 1, column 1.
            int childTop = yStart + (i / 2) * (childHeight + verticalSpacing);
            int childLeft = xStart + (i % 2) * (childWidth + horizontalSpacing);
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // Drawn after super so the border sits on top of the children.
        drawSelectionBorder(canvas);
    }

    public void changeCurrentSelected(int index) {
        int count = getChildCount();
        if (index >= 0 && index < count) {
            selectedIndex = index;
        } else {
            selectedIndex = 0;
        }
        invalidate();
    }

    /**
     * These overrides give children MarginLayoutParams, the type that layoutChildren casts the
     * first child's params to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed in this view's own coordinates, so its position in the parent is left out.
        layoutChildren(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childWidthSpec = 0;
        int childHeightSpec = 0;

        // An exact or at-most size is taken whole; an unspecified one is capped at the suggested minimum.
        if (MeasureSpec.UNSPECIFIED == widthMode) {
            widthSize = Math.min(widthSize, getSuggestedMinimumWidth());
        }
        if (MeasureSpec.UNSPECIFIED == heightMode) {
            heightSize = Math.min(heightSize, getSuggestedMinimumHeight());
        }
        // The container takes the available size; the local width and height are then reused as
        // the child size.
        setMeasuredDimension(widthSize, heightSize);

        if (1 != count) {
            if (2 == count) {
                // Two children: width = (W - 3 * spacing) / 2 and height = width / 16 * 9,
                // dividing before multiplying. With W 1080 and spacing 24: (1080 - 72) / 2 = 504,
                // 504 / 16 = 31, 31 * 9 = 279.
                widthSize = (widthSize - horizontalSpacing * 3) / 2;
                heightSize = widthSize / 16 * 9;
            } else {
                // Zero, three or four children: height = (H - 3 * spacing) / 2 and width = height
                // / 9 * 16. With H 800 and spacing 24: (800 - 72) / 2 = 364, 364 / 9 = 40, 40 * 16
                // = 640.
                heightSize = (heightSize - verticalSpacing * 3) / 2;
                widthSize = heightSize / 9 * 16;
            }
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            // Every child receives the same exact size; layoutChildren reads only the first
            // child's measured size and applies it to all of them.
            measureChild(child, childWidthSpec, childHeightSpec);
        }
    }


    @Override
    public void removeAllViews() {
        // Each removal resets the selection to the first child before the child list changes.
        changeCurrentSelected(0);
        super.removeAllViews();
    }

    @Override
    public void removeView(View view) {
        changeCurrentSelected(0);
        super.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        changeCurrentSelected(0);
        super.removeViewAt(index);
    }

    @Override
    public void removeViews(int start, int count) {
        changeCurrentSelected(0);
        super.removeViews(start, count);
    }
}
