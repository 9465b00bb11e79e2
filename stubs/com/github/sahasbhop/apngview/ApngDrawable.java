// Replaces the APNG library's ApngDrawable: the image shown by ApngImageLoader.displayApng. It
// holds the picture's first frame (the PNG's default image) and the play state that start/stop set;
// the frames after the first are not decoded.
package com.github.sahasbhop.apngview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class ApngDrawable extends BitmapDrawable implements Animatable {
    private final String uri;
    private int numPlays;
    private boolean running;

    public ApngDrawable(Resources resources, Bitmap bitmap, String uri) {
        super(resources, bitmap);
        this.uri = uri;
    }

    /** The ApngDrawable an ImageView shows, or null. */
    public static ApngDrawable getFromView(View view) {
        if (!(view instanceof ImageView)) {
            return null;
        }
        Drawable drawable = ((ImageView) view).getDrawable();
        return drawable instanceof ApngDrawable ? (ApngDrawable) drawable : null;
    }

    public String getImagePath() {
        return uri;
    }

    public int getNumPlays() {
        return numPlays;
    }

    public void setNumPlays(int numPlays) {
        this.numPlays = numPlays;
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
