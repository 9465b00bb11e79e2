/*
 * The constructor adds three overlays to the inherited controller frame: the name at top-start,
 * the upgrade icon centred and hidden, and a full-size snapshot image, also hidden. Taps on the
 * upgrade icon and on the cover image go to the inherited listener only when it implements
 * VideoViewListener, always with index -1. The fullscreen setting is re-applied in showPlaying, so
 * the icon stays hidden through playback while fullscreen is disabled.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.dscam.player.CameraVideoView;
import com.syvazo.dscam.player.CameraViewListener;

/**
 * A grid tile: the camera video view plus the camera's name, an "upgrade needed" icon and a short
 * snapshot thumbnail. The fullscreen icon shows only while enabled.
 */
public class DsCamVideoView extends CameraVideoView {
    public interface VideoViewListener extends CameraViewListener {
        void onCoverIconClick(int index, CameraVideoView videoView, View view);

        void onUpdateIconClick(int index, CameraVideoView videoView, View view);
    }

    private TextView nameView;
    private ImageView updateIcon;
    private ImageView snapshotView;
    private boolean enableFullscreen = true;

    public DsCamVideoView(Context context) {
        super(context);
        FrameLayout controller = getVideoController();
        nameView = new TextView(context);
        controller.addView(nameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        updateIcon = new ImageView(context);
        updateIcon.setImageResource(R.drawable.img_firmware_upgrade);
        updateIcon.setVisibility(GONE);
        // The instanceof check skips listeners that implement only CameraViewListener.
        updateIcon.setOnClickListener(v -> {
            if (videoViewListener instanceof VideoViewListener) ((VideoViewListener) videoViewListener).onUpdateIconClick(-1, this, v);
        });
        controller.addView(updateIcon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        snapshotView = new ImageView(context);
        snapshotView.setVisibility(GONE);
        // Added last, so while shown it draws above the name and the upgrade icon.
        controller.addView(snapshotView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        coverImage.setOnClickListener(v -> {
            if (videoViewListener instanceof VideoViewListener) ((VideoViewListener) videoViewListener).onCoverIconClick(-1, this, v);
        });
    }

    public void setEnableFullscreen(boolean enable) {
        enableFullscreen = enable;
        // Enabling does not show the icon here; it only stops later calls from hiding it.
        if (!enable) fullscreenIcon.setVisibility(GONE);
    }

    @Override
    public void showPlaying() {
        super.showPlaying();
        // Playback clears any upgrade prompt left by showNeedUpdate.
        updateIcon.setVisibility(GONE);
        if (!enableFullscreen) fullscreenIcon.setVisibility(GONE);
    }

    /** Covers the tile with the upgrade icon; playback stays off. */
    public void showNeedUpdate() {
        hideAllIcon();
        changeCoverViewState(true);
        updateIcon.setVisibility(VISIBLE);
    }

    /** Flashes the snapshot just taken over the video for a moment. */
    public void animSnapshot(Bitmap bitmap) {
        // A null bitmap leaves the view unchanged.
        if (bitmap == null) return;
        snapshotView.setImageBitmap(bitmap);
        // The view is reset to opaque so every snapshot starts fully visible, and it is set GONE
        // after the 600 ms fade so it no longer covers the video.
        snapshotView.setAlpha(1f);
        snapshotView.setVisibility(VISIBLE);
        snapshotView.animate().alpha(0f).setDuration(600).withEndAction(() -> snapshotView.setVisibility(GONE)).start();
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
