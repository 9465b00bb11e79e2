package com.syvazo.dragview;

import android.view.TextureView;

import androidx.annotation.Keep;

/**
 * A callback to be invoked when the Photo is tapped with a single
 * tap.
 */
@Keep
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if
     * the user taps on the actual photo, tapping on 'whitespace' will be ignored.
     *
     * @param textureView - {@link TextureView} the user has tapped on.
     * @param x           - where the user tapped from the left of the Drawable, as percentage of the
     *                    Drawable width.
     * @param y           - where the user tapped from the top of the Drawable, as percentage of the
     *                    Drawable height.
     */
    void onPhotoTap(TextureView textureView, float x, float y);
}
