package com.syvazo.dragview;

import android.view.TextureView;

import androidx.annotation.Keep;

/**
 * A callback to be invoked when a single tap lands outside the photo.
 */
@Keep
public interface OnOutsidePhotoTapListener {

    /**
     * Called when the user taps on the view outside the bounds of the photo.
     *
     * @param textureView - {@link TextureView} the user has tapped on.
     */
    void onOutsidePhotoTap(TextureView textureView);
}
