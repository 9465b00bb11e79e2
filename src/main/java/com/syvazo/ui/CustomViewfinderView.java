/*
 * Barcode-scanner viewfinder that darkens the view with a radial gradient. While no result bitmap
 * is set, it also animates a scan image moving down inside the framing rectangle. onMeasure builds
 * the gradient from the measured size. onDraw paints the gradient over the whole canvas, then
 * draws either the result bitmap or the next animation frame, rescheduling itself every 16 ms
 * while scanning.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.iget.m4app.R;
import com.journeyapps.barcodescanner.ViewfinderView;

public class CustomViewfinderView extends ViewfinderView {
    public RadialGradient gradientShader;
    public int scanOffset = 0;
    public float[] gradientPositions = {0, 1};
    public int[] gradientColors = {Color.parseColor("#00000000"), getResources().getColor(R.color.color_brand_primary)};
    /**
     * With null positions, the gradient spaces these stops evenly from the centre outwards:
     * transparent in the middle and darker towards the edge.
     */
    public int[] maskColors = {Color.parseColor("#00FFFFFF"), Color.parseColor("#45000000"), Color.parseColor("#8A000000")};
    /**
     * Decoded once, when the view is constructed.
     */
    private final Bitmap scanBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.img_scanning);

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();
        Rect frame = this.framingRect;
        // Nothing is drawn until both framingRect and previewFramingRect are set.
        if (frame == null || previewFramingRect == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setShader(gradientShader);
        canvas.drawRect(0,0,width,height,paint);
        // Cleared so the bitmaps drawn next do not use the gradient shader.
        paint.setShader(null);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // Move the scanning image down through the frame to show decoding is active
            scanOffset += 5;
            // Moves 5 px per frame and restarts at the top once the image's bottom would reach the
            // frame's bottom. Example: with a 600 px frame and a 100 px image, the offsets are 0,
            // 5, ... 495, and 500 resets to 0.
            if (scanOffset + scanBitmap.getHeight() >= frame.height()) {
                scanOffset = 0;
            }
            canvas.drawBitmap(scanBitmap,frame.left+1,frame.top + scanOffset,paint);

            // Request another update after 16ms, repainting only the frame area
            postInvalidateDelayed(16L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // The radius is half the smaller side, and CLAMP keeps the last, darkest colour beyond it,
        // so the corners stay masked. Scaling y by 1.2 about the centre stretches the circle into
        // a taller ellipse.
        gradientShader = new RadialGradient(viewWidth / 2, viewHeight / 2, Math.min(viewWidth / 2, viewHeight / 2), maskColors, null, Shader.TileMode.CLAMP);
        Matrix gradientMatrix = new Matrix();
        gradientMatrix.setScale(1, 1.2f, viewWidth / 2, viewHeight / 2);
        gradientShader.setLocalMatrix(gradientMatrix);

    }
}
