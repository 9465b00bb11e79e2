/*
 * Draws a ring-shaped range picker: two draggable thumbs, start and end, sit over a filled inner
 * disc that carries tick marks and four text labels. Positions are integer indexes from 0 to
 * maxProgress. updateSweep maps them to canvas angles, with index 0 at the top and indexes growing
 * clockwise. onTouchEvent picks a thumb on ACTION_DOWN through checkThumbTouch and drags it on
 * ACTION_MOVE through updateAngles, which recomputes both indexes, vibrates and notifies the
 * listener. It clears the selection on ACTION_UP or ACTION_CANCEL. All draw steps share one Paint,
 * and onDraw translates the canvas to the view centre first, so each helper draws in
 * centre-relative coordinates.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import com.syvazo.util.DensityUtils;

public class CircleSeekBar extends View {
    public interface SeekProgressListener {
        public void onSeekProgressChange(int startIndex, int endIndex);
    }

    private String TAG = getClass().getSimpleName();

    private static final int DEFAULT_ARC_COLOR = Color.parseColor("#588391");
    private static final int DEFAULT_ARC_BG_COLOR = Color.parseColor("#505153");
    private static final int DEFAULT_INNER_BG_COLOR = Color.parseColor("#414244");
    private static final int DEFAULT_THUMB_COLOR = Color.parseColor("#5C97AA");
    private static final int DEFAULT_SCALE_COLOR = Color.parseColor("#8D8D8F");

    private int startIndex;

    private int endIndex;

    private int arcWidth;

    private int arcColor;
    private int arcBgColor;
    private int innerBgColor;
    private int scaleWidth;
    private int scaleLength;
    private int scaleCount = 0;
    private int scaleColor;
    private int startThumbSelectedColor;
    private int endThumbColor;
    private int endThumbSelectedColor;

    private int startThumbColor;
    private ArrayList<String> labels;
    private int labelTextSize;
    private int labelTextColor;
    private int labelPadding;

    private int thumbRadius;

    private Paint paint;
    private int centerX;
    private int centerY;
    private int innerRadius;
    private int radius;
    /**
     * Thumb angles in canvas degrees, where 0 points right and values grow clockwise because the
     * canvas y axis points down. They are set from indexes by updateSweep, or from the raw touch
     * point by updateAngles, so a thumb is not snapped to a whole index while it is dragged.
     */
    private float startAngle = 0;

    private float endAngle = 0;
    private boolean startThumbSelected = false;
    private boolean endThumbSelected = false;

    private Rect textBounds = new Rect();

    /**
     * 360 / maxProgress, so 3.6 with the default of 100; angleOffset shifts index 0 to -90
     * degrees, the top.
     */
    private float degreesPerUnit;

    private float angleOffset = 90;
    private Context context;
    private int maxProgress = 100;
    private RectF arcRect;

    private Vibrator vibrator;

    private SeekProgressListener seekListener;

    public CircleSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Offset from the centre of the point at this radius and canvas angle, truncated to int;
     * checkThumbTouch adds centerX back to get view coordinates, and polarY is the vertical
     * counterpart.
     */
    private int polarX(int radius, float degrees) {
        double radians = Math.toRadians(degrees);
        float x = (float) (Math.cos(radians) * radius);
        return (int) x;
    }

    private int polarY(int radius, float degrees) {
        double radians = Math.toRadians(degrees);
        float y = (float) (Math.sin(radians) * radius);
        return (int) y;
    }

    /**
     * Converts the touch point into an angle for the selected thumb, then recomputes both indexes.
     * The offset is taken with y pointing up. acos gives 0..180 degrees, the sign of py makes the
     * angle negative below the centre, and negating the degrees turns it into a canvas angle in
     * -180..180.
     */
    private void updateAngles(float evX, float evY) {
        int px = (int) (evX - centerX);
        int py = (int) (centerY - evY);
        double angle = Math.acos(px / Math.sqrt(Math.pow(px, 2) + Math.pow(py, 2)));

        if (py < 0) angle = -angle;
        if (startThumbSelected)
            startAngle = (float) -Math.toDegrees(angle);
        else if (endThumbSelected)
            endAngle = (float) -Math.toDegrees(angle);

        // Angles below -90 get 360 added and then 90 is added, giving 0..360 clockwise from the
        // top; dividing by degreesPerUnit and truncating gives the index. Example with maxProgress
        // 100: a touch straight left of centre has px < 0 and py = 0, so acos gives 180 and the
        // canvas angle is -180. Adjusted, that becomes 180 + 90 = 270, and 270 / 3.6 gives index
        // 75.
        float adjustedStartAngle = startAngle <= 0 && startAngle >= -180 && startAngle < -90 ? startAngle + 360 : startAngle;
        float adjustedEndAngle = endAngle <= 0 && endAngle >= -180 && endAngle < -90 ? endAngle + 360 : endAngle;
        adjustedStartAngle += 90;
        adjustedEndAngle += 90;
        int prevStartIndex = startIndex;
        int prevEndIndex = endIndex;
        startIndex = (int) (adjustedStartAngle / degreesPerUnit);
        endIndex = (int) (adjustedEndAngle / degreesPerUnit);

        // Vibrates only when an index crosses a step boundary, but the listener below receives
        // both indexes on every move, even when neither changed.
        if (prevStartIndex != startIndex || prevEndIndex != endIndex) {
            vibrate();
        }

        if (seekListener != null) {
            seekListener.onSeekProgressChange(startIndex, endIndex);
        }

    }

    private void drawArcBackground(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
        paint.setColor(arcBgColor);
        canvas.drawCircle(0, 0, radius, paint);
    }

    /**
     * Both angles are normalised to 0..360, and the sweep runs clockwise from start to end,
     * wrapping past 0 when start is not smaller. Start 350 with end 10 sweeps 20 degrees; start 10
     * with end 350 sweeps 340.
     */
    private void drawProgressArc(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(arcColor);
        arcRect = new RectF(-radius, -radius, radius, radius);
        float localStartAngle = ((startAngle % 360) + 360) % 360;
        float localEndAngle = ((endAngle % 360) + 360) % 360;
        float sweep = localStartAngle >= localEndAngle ? 360 - localStartAngle + localEndAngle : localEndAngle - localStartAngle;

        // Equal indexes draw the whole ring, even while the two thumb angles still differ within
        // one step.
        canvas.drawArc(arcRect, localStartAngle, startIndex == endIndex ? 360 : sweep, false, paint);
    }

    private void drawInnerCircle(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerBgColor);
        canvas.drawCircle(0, 0, innerRadius, paint);
    }

    /**
     * Draws labels 0 to 3 at the right, bottom, left and top of the disc, inside the ticks, so the
     * list needs at least four entries. drawText positions by baseline, so measured height and
     * width shift the text inward. The style is not set here; it stays FILL, left by
     * drawInnerCircle or drawScale.
     */
    private void drawLabels(Canvas canvas) {
        paint.setColor(labelTextColor);
        paint.setTextSize(labelTextSize);

        String label = labels.get(0);
        textBounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), textBounds);
        canvas.drawText(label, innerRadius - labelPadding - scaleLength - labelPadding - textBounds.width(), textBounds.height() / 2f, paint);

        label = labels.get(1);
        textBounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), textBounds);
        canvas.drawText(label, -textBounds.width() / 2f, innerRadius - labelPadding - scaleLength - textBounds.height(), paint);

        label = labels.get(2);
        textBounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), textBounds);
        canvas.drawText(label, -(innerRadius - labelPadding - scaleLength - labelPadding), textBounds.height() / 2f, paint);

        label = labels.get(3);
        textBounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), textBounds);
        canvas.drawText(label, -textBounds.width() / 2f, -(innerRadius - labelPadding - scaleLength - labelPadding - textBounds.height()), paint);
    }

    /**
     * Draws one tick along the positive x axis, then rotates the canvas by 360 / scaleCount,
     * repeating scaleCount times. The rotations add up to a full turn, leaving the canvas in its
     * starting orientation for the later steps. The default of 24 ticks spaces them 15 degrees
     * apart, and each tick ends labelPadding inside the disc edge.
     */
    private void drawScale(Canvas canvas) {
        if (scaleCount <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(scaleColor);
        paint.setStrokeWidth(scaleWidth);
        float rotateUnit = (360F / scaleCount);
        for (int i = 0; i < scaleCount; i++) {
            canvas.drawLine(innerRadius - scaleLength - labelPadding, 0, innerRadius - labelPadding, 0, paint);
            canvas.rotate(rotateUnit);
        }
    }

    /**
     * Each thumb sits on the ring's centre line, and a selected thumb is drawn 1.2 times larger in
     * its selected colour. The end thumb is drawn last, so it covers the start thumb where they
     * overlap.
     */
    private void drawThumbs(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        paint.setColor(startThumbSelected ? startThumbSelectedColor : startThumbColor);
        canvas.drawCircle(polarX(radius, startAngle), polarY(radius, startAngle), startThumbSelected ? (float) (thumbRadius * 1.2) : thumbRadius, paint);

        paint.setColor(endThumbSelected ? endThumbSelectedColor : endThumbColor);
        canvas.drawCircle(polarX(radius, endAngle), polarY(radius, endAngle), endThumbSelected ? (float) (thumbRadius * 1.2) : thumbRadius, paint);
    }

    /**
     * Sets the defaults shared by every constructor, converted from dp to pixels. thumbRadius is
     * half the ring width, so an unselected thumb spans the ring exactly. updateSweep runs with
     * both indexes at 0, so both thumbs start at the top.
     */
    private void initView(Context context) {
        this.context = context;
        arcWidth = DensityUtils.dp2px(context, 20);
        arcColor = DEFAULT_ARC_COLOR;
        arcBgColor = DEFAULT_ARC_BG_COLOR;
        innerBgColor = DEFAULT_INNER_BG_COLOR;

        labelPadding = DensityUtils.dp2px(context, 6);
        thumbRadius = arcWidth / 2;
        startThumbColor = Color.RED;
        startThumbSelectedColor = Color.YELLOW;
        endThumbColor = Color.BLUE;
        endThumbSelectedColor = Color.YELLOW;

        scaleColor = DEFAULT_SCALE_COLOR;
        scaleWidth = DensityUtils.dp2px(context, 2);
        scaleLength = DensityUtils.dp2px(context, 6);
        scaleCount = 24;

        labels = new ArrayList<>();
        labelTextColor = Color.WHITE;
        labelTextSize = DensityUtils.dp2px(context, 10);
        labels.add("6:00");
        labels.add("12:00");
        labels.add("18:00");
        labels.add("00:00");

        updateSweep();

        paint = new Paint();
        paint.setAntiAlias(true);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Derives degreesPerUnit and then both angles from the indexes as index * degreesPerUnit - 90.
     * With maxProgress 100, index 25 gives 0 degrees, the right side. Indexes are not clamped:
     * index 110 gives 306 degrees, the same spot as index 10.
     */
    private void updateSweep() {
        degreesPerUnit = 360f / maxProgress;
        startAngle = (startIndex * degreesPerUnit) - angleOffset;
        endAngle = (endIndex * degreesPerUnit) - angleOffset;
    }

    private void vibrate() {
        vibrator.vibrate(10);
    }

    /**
     * Hit-tests in view coordinates. Each thumb accepts a square reaching 2 * thumbRadius either
     * side of its centre, so the default 20 dp ring gives a 40 dp square. The end thumb is tested
     * second and wins when both squares contain the touch. A miss leaves the flags unchanged;
     * ACTION_UP and ACTION_CANCEL clear them.
     */
    private boolean checkThumbTouch(float evX, float evY) {
        // 获取起点
        int startCircleX = polarX(radius, startAngle) + centerX;
        int startCircleY = polarY(radius, startAngle) + centerY;

        // 判断是否点中 起点
        if (evX >= (startCircleX - thumbRadius * 2) && evX <= (startCircleX + thumbRadius * 2) &&
                evY >= (startCircleY - thumbRadius * 2) && evY <= (startCircleY + thumbRadius * 2)) {
            Log.w(TAG, "isTouchThumb: touch了开始圆圈");
            startThumbSelected = true;
            endThumbSelected = false;
        }

        // 获取结束点
        int endCircleX = polarX(radius, endAngle) + centerX;
        int endCircleY = polarY(radius, endAngle) + centerY;
        // 判断是否点中 结束点
        if ((evX >= (endCircleX - thumbRadius * 2) && evX <= (endCircleX + thumbRadius * 2)) &&
                (evY >= (endCircleY - thumbRadius * 2) && evY <= (endCircleY + thumbRadius * 2))) {
            Log.w(TAG, "isTouchThumb: touch了结束圆圈");
            startThumbSelected = false;
            endThumbSelected = true;
        }

        return startThumbSelected || endThumbSelected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(centerX, centerY);
        drawArcBackground(canvas);
        drawInnerCircle(canvas);
        drawScale(canvas);
        drawLabels(canvas);
        drawProgressArc(canvas);
        drawThumbs(canvas);
    }

    /**
     * Fits the ring to the smaller side, leaving arcWidth between its centre line and the edge,
     * enough for a thumb enlarged to 0.6 * arcWidth. innerRadius is the ring's inner stroke edge.
     * Example: a 300 x 400 px view with arcWidth 60 px gives a centre at (150, 200), radius 90 and
     * innerRadius 60.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int min = Math.min(w, h);
        centerX = w / 2;
        centerY = h / 2;
        radius = (min / 2) - arcWidth;
        innerRadius = radius - arcWidth / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an ACTION_DOWN that misses both thumbs declines the gesture, so
        // ACTION_MOVE only arrives after a thumb has been selected.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (checkThumbTouch(event.getX(), event.getY())) invalidate();
                else return false;
                break;
            case MotionEvent.ACTION_MOVE:
                updateAngles(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startThumbSelected = false;
                endThumbSelected = false;
                invalidate();
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    public void setArcBgColor(int arcBgColor) {
        this.arcBgColor = arcBgColor;
    }

    public void setArcColor(int arcColor) {
        this.arcColor = arcColor;
    }

    /**
     * Also resizes the thumbs to half the new width; radius and innerRadius keep the values from
     * the last onSizeChanged.
     */
    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
        this.thumbRadius = arcWidth / 2;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
        updateSweep();
        invalidate();
    }

    public void setEndThumbColor(int endThumbColor) {
        this.endThumbColor = endThumbColor;
    }

    public void setEndThumbSelectedColor(int endThumbSelectedColor) {
        this.endThumbSelectedColor = endThumbSelectedColor;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setInnerBgColor(int innerBgColor) {
        this.innerBgColor = innerBgColor;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Recomputes both angles from the unchanged indexes, so the thumbs move: index 50 sits at the
     * bottom with maxProgress 100 but at the right with 200. As with the index setters, the
     * listener is not called.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        updateSweep();
        invalidate();
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        updateSweep();
        invalidate();
    }

    public void setLableTextColor(int lableTextColor) {
        this.labelTextColor = lableTextColor;
    }

    public void setLableTextSize(int lableTextSize) {
        this.labelTextSize = lableTextSize;
    }

    public void setOnCircleSeekBarChangeListener(SeekProgressListener listener) {
        seekListener = listener;
    }

    public void setScaleColor(int scaleColor) {
        this.scaleColor = scaleColor;
    }

    public void setScaleCount(int scaleCount) {
        this.scaleCount = scaleCount;
    }

    public void setScaleLength(int scaleLength) {
        this.scaleLength = scaleLength;
    }

    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }

    public void setStartThumbColor(int startThumbColor) {
        this.startThumbColor = startThumbColor;
    }

    public void setStartThumbSelectedColor(int startThumbSelectedColor) {
        this.startThumbSelectedColor = startThumbSelectedColor;
    }

}
