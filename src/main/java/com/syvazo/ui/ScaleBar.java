/*
 * Horizontal step selector: a row of icons joined by lines, with a name label under each icon,
 * where touching an icon selects it. setData supplies ScaleItem entries, and onMeasure sizes the
 * view and calls layoutItems, which computes one rectangle per icon. Drawing and hit testing both
 * read those rectangles and selectIndex. The selected item uses its selected bitmap and label
 * paint, and lines left of it use the selected line colour. Touches that land in an icon rectangle
 * update the selection and notify the listener.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iget.m4app.R;

import java.util.ArrayList;
import java.util.List;

import com.syvazo.util.DimensionUtils;
import com.syvazo.util.DensityUtils;

public class ScaleBar extends View {
    /**
     * Only stored and returned; nothing in this view reads it when drawing or handling touches.
     */
    private int startIndex = 0;
    private int selectIndex = 0;
    private Paint bitmapPaint, unselectedTextPaint, selectedTextPaint, unselectedLinePaint, selectedLinePaint;
    private int itemSpacing;//item的间距
    private int itemSize;//item大小
    private List<ScaleItem> items = new ArrayList<ScaleItem>();
    private int textBaselineY;// y坐标
    private List<Rect> itemRects = new ArrayList<>();
    private Context context;
    private Rect bitmapSrcRect;
    private OnIndexChangeListener indexChangeListener;

    public ScaleBar(Context context) {
        super(context);
        initPaints(context);
    }

    public ScaleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Spreads the icons evenly so the first starts at the left padding and the last ends near the
     * right padding. With 300 px of usable width, four items and a 20 px icon, spacing is (300 -
     * 80) / 3 = 73, giving lefts 0, 93, 186 and 279 plus paddingLeft; integer division leaves the
     * spare pixel on the right.
     */
    private void layoutItems() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int width = getMeasuredWidth() - paddingLeft - paddingRight;
        int height = getMeasuredHeight();
        // The label baseline sits 35dp below the top padding: the 20dp icon plus a 15dp gap.
        textBaselineY = paddingTop + DimensionUtils.dp2px(context, 20) + DimensionUtils.dp2px(context, 15);
        itemSize = DimensionUtils.dp2px(context, 20);
        itemSpacing = (width - itemSize * items.size()) / (items.size() - 1);
        itemRects.clear();
        // The same source rectangle is used for every bitmap, so each icon copies the top-left
        // itemSize-by-itemSize area of its bitmap into its item rectangle.
        bitmapSrcRect = new Rect(0, 0, itemSize, itemSize);
        for (int i = 0; i < items.size(); i++) {
            Rect rect = new Rect((itemSize + itemSpacing) * i + paddingLeft, paddingTop,
                    (itemSize + itemSpacing) * i + paddingLeft + itemSize, paddingTop + itemSize);
            itemRects.add(rect);
        }
    }

    private void initPaints(Context context) {
        this.context = context;
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        unselectedTextPaint = new Paint();
        unselectedTextPaint.setTextSize(DensityUtils.dp2px(context, 13));
        unselectedTextPaint.setColor(context.getResources().getColor(R.color.color_white_02));
        unselectedTextPaint.setTextAlign(Paint.Align.LEFT);
        selectedTextPaint = new Paint();
        selectedTextPaint.setTextSize(DensityUtils.dp2px(context, 13));
        selectedTextPaint.setColor(context.getResources().getColor(R.color.color_white_01));
        selectedTextPaint.setTextAlign(Paint.Align.LEFT);
        unselectedLinePaint = new Paint();
        unselectedLinePaint.setStrokeWidth(2);
        unselectedLinePaint.setColor(context.getResources().getColor(R.color.color_white_03));
        selectedLinePaint = new Paint();
        selectedLinePaint.setStrokeWidth(2);
        selectedLinePaint.setColor(context.getResources().getColor(R.color.color_minor_1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawImages(canvas);
        drawLabels(canvas);
        drawLines(canvas);
    }


    private void drawImages(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            canvas.drawBitmap(i == selectIndex ? items.get(i).getSelectImage() : items.get(i).getUnSelectImage(), bitmapSrcRect, itemRects.get(i), bitmapPaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        Rect rect = new Rect();
        for (int i = 0; i < items.size(); i++) {
            if (i == selectIndex) {
                selectedTextPaint.getTextBounds(items.get(i).getName(), 0, items.get(i).getName().length(), rect);
                // Centres the label under its icon, then shifts it 5 px left: a 60 px wide name
                // under a 20 px icon starts at left - (20 + 5) = left - 25.
                canvas.drawText(items.get(i).getName(), itemRects.get(i).left - (((rect.width() - itemSize) / 2) + 5), textBaselineY, selectedTextPaint);
            } else {
                unselectedTextPaint.getTextBounds(items.get(i).getName(), 0, items.get(i).getName().length(), rect);
                canvas.drawText(items.get(i).getName(), itemRects.get(i).left - (((rect.width() - itemSize) / 2) + 5), textBaselineY, unselectedTextPaint);
            }

        }
    }

    private void drawLines(Canvas canvas) {
        // Draws one segment per neighbouring pair, n - 1 in total. Each runs at the icons'
        // vertical centre from 10 px past one icon's right edge to 14 px before the next icon's
        // left edge. Segments whose index is below selectIndex use the selected colour, so with
        // selectIndex 2 the first two segments are highlighted.
        for (int i = 0; i < (items.size()) && i < items.size() - 1; i++) {
            if (i < selectIndex) {
                canvas.drawLine(itemRects.get(i).left + itemSize + 10, itemRects.get(i).top + itemSize / 2, itemRects.get(i + 1).left - 14, itemRects.get(i + 1).top + itemSize / 2, selectedLinePaint);
            } else {
                canvas.drawLine(itemRects.get(i).left + itemSize + 10, itemRects.get(i).top + itemSize / 2, itemRects.get(i + 1).left - 14, itemRects.get(i + 1).top + itemSize / 2, unselectedLinePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The desired size is 20dp per item across and 111dp tall; widthReal and heightReal are
        // that size, raised to the suggested minimum and capped at the spec sizes.
        int widthExpected = items.size() * DimensionUtils.dp2px(context, 20);
        int heightExpected = DimensionUtils.dp2px(context, 111);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthReal = Math.min(Math.max(widthExpected, getSuggestedMinimumWidth()), widthSpecSize);
        int heightReal = Math.min(Math.max(heightExpected, getSuggestedMinimumHeight()), heightSpecSize);
        // EXACTLY sides take the spec size and AT_MOST sides the capped desired size. A mode mix
        // not matched here, such as width EXACTLY with height UNSPECIFIED, keeps the size from
        // super.onMeasure.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthReal, heightReal);
        } else if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSpecSize, heightSpecSize);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthReal, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, heightReal);
        }
        // Laying out after setMeasuredDimension lets layoutItems read this pass's measured width.
        layoutItems();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only icon rectangles are hit-tested, so touches on labels, lines or gaps change nothing.
        // Down and move events are tested alike, so dragging across icons selects each one in turn
        // and calls the listener again even for the same icon.
        for (int i = 0; i < itemRects.size(); i++) {
            if (itemRects.get(i).contains(x, y)) {
                setSelectIndex(i);
                if (indexChangeListener != null) {
                    indexChangeListener.onIndexChangeed(i);
                }
                break;
            }
        }
        // Returning true for every event keeps move events arriving after the down.
        return true;
    }


    public void setData(List<ScaleItem> items) {
        // The list is held by reference, and getData returns that same object. Item rectangles are
        // recomputed from the size of the last measure pass.
        this.items = items;
        layoutItems();
        invalidate();
    }

    public List<ScaleItem> getData() {
        return items;
    }

    public void setSelectIndex(int index) {
        // Any int is accepted; a value past the last position draws every icon and label
        // unselected and every line in the selected colour.
        this.selectIndex = index;
        invalidate();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.indexChangeListener = listener;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public interface OnIndexChangeListener {
        public void onIndexChangeed(int i);
    }

    /**
     * Data for one step: label text and the two bitmaps drawn for the selected and unselected
     * states. The view draws by list position and never reads index.
     */
    public static class ScaleItem {
        private String name;
        private int index;
        private Bitmap selectImage;
        private Bitmap unSelectImage;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public Bitmap getSelectImage() {
            return selectImage;
        }

        public Bitmap getUnSelectImage() {
            return unSelectImage;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelectImage(Bitmap selectImage) {
            this.selectImage = selectImage;
        }

        public void setUnSelectImage(Bitmap unSelectImage) {
            this.unSelectImage = unSelectImage;
        }
    }

}
