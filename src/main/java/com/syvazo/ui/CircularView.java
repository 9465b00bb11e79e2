/*
 * The circle is recomputed from the view's current size on every draw and applied as a canvas clip
 * around the normal image drawing, so any image that is set is shown round.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatImageView;

/**
 * An ImageView that shows its image clipped to a circle (avatars). setBaseTextDrawable draws a
 * text avatar at the given size and shows it.
 */
public class CircularView extends AppCompatImageView {

    private final Path clip = new Path();

    public CircularView(Context context) {
        super(context);
    }

    public CircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBaseTextDrawable(BaseTextDrawable drawable, int width, int height) {
        // Sizes below 1 are raised to 1 because Bitmap.createBitmap rejects a zero or negative
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Save and restore limit the clip to the image drawing alone.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
