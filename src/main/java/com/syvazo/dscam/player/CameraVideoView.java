/*
 * Builds a video tile from three stacked layers: a black video container at the bottom, a cover
 * image in the middle, and a controller overlay inflated from a layout on top. The overlay holds
 * the play, error, fullscreen and loading widgets, and the show* methods switch between four
 * exclusive states (play, loading, error, playing). Player callbacks post those state changes to
 * the view's message queue, so they run on the UI thread whichever thread calls them. Clicks on
 * the overlay icons are passed to an optional CameraViewListener.
 */
package com.syvazo.dscam.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syvazo.dssupport.utils.DDLog;
import com.iget.m4app.R;

public class CameraVideoView extends FrameLayout implements VideoPlayerCallback {

    private final static String TAG = CameraVideoView.class.getSimpleName();


    FrameLayout videoContainer;//non null
    FrameLayout controllerContainer;//non null
    protected ImageView coverImage;//封面图，非空
    protected ImageView playIcon;//播放按钮，非空
    protected ImageView errorIcon;//错误按钮，非空
    protected ProgressBar loadingBar;//loading,非空，默认visibility gone
    protected ImageView fullscreenIcon;
    protected int playIconResId = R.drawable.icon_ipc_play;
    /**
     * Optional; while it is null, icon clicks are ignored.
     */
    public CameraViewListener videoViewListener;

    public CameraVideoView(Context context) {
        super(context);
        initView();
    }

    public CameraVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CameraVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * FrameLayout draws later children on top, so the add order here sets the stacking: video,
     * then cover, then controller overlay.
     */
    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoContainer = new FrameLayout(getContext());
        controllerContainer = new FrameLayout(getContext());
        coverImage = new ImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        videoContainer.setBackgroundColor(Color.BLACK);
        addView(videoContainer, layoutParams);
        addView(coverImage);
        addView(controllerContainer, layoutParams);
        initController();
    }


    /**
     * Passes -1 as the first argument and this view as both the second and third; the fullscreen
     * and error handlers below do the same.
     */
    private void handlePlayIconClick(View view) {
        if (videoViewListener != null) {
            videoViewListener.onPlayIconClick(-1, this, this);
        }
    }

    private void handleFullscreenIconClick(View view) {
        if (videoViewListener != null) {
            videoViewListener.onFullscreenIconClick(-1, this, this);
        }
    }

    private void handleErrorIconClick(View view) {
        if (videoViewListener != null) {
            videoViewListener.onErrorIconClick(-1, this, this);
        }
    }

    /**
     * Runs from the constructor, before any subclass fields are initialized, so an override of
     * getLayoutResId must not depend on subclass instance state. The inflated layout must contain
     * iv_play, iv_error, iv_fullscreen and pb_loading, or the lookups return null and the calls
     * below throw.
     */
    protected void initController() {
        View.inflate(getContext(), getLayoutResId(), controllerContainer);
        controllerContainer.setBackgroundColor(Color.TRANSPARENT);
        playIcon = (ImageView) controllerContainer.findViewById(R.id.iv_play);
        errorIcon = (ImageView) controllerContainer.findViewById(R.id.iv_error);
        fullscreenIcon = (ImageView) controllerContainer.findViewById(R.id.iv_fullscreen);
        loadingBar = (ProgressBar) controllerContainer.findViewById(R.id.pb_loading);
        loadingBar.setVisibility(GONE);
        playIcon.setOnClickListener((view) -> {
            handlePlayIconClick(view);
        });
        fullscreenIcon.setOnClickListener(v -> handleFullscreenIconClick(v));
        errorIcon.setOnClickListener(v -> handleErrorIconClick(v));
    }



    /**
     * Unlike the show* methods, this also hides the cover, leaving only the video container
     * visible.
     */
    public void hideAllIcon() {
        playIcon.setVisibility(GONE);
        errorIcon.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        fullscreenIcon.setVisibility(GONE);
        changeCoverViewState(false);
    }

    /**
     * Returns the tile to the idle play state once the player is torn down.
     */
    @Override
    public void onDestroy() {
        DDLog.i(TAG, "onDestroy");
        post(() -> {
            showPlay();
        });
    }

    @Override
    public void onLoadData() {
        DDLog.i(TAG, "onLoadData");
    }

    @Override
    public void onPausePlay() {

    }

    @Override
    public void onPlay() {
        DDLog.i(TAG, "onPlay");
        post(() -> {
            showPlaying();
        });
    }

    /**
     * Same result as onPlay, without the log line.
     */
    @Override
    public void onPlaying() {
        post(() -> {
            showPlaying();
        });
    }

    @Override
    public void onResumePlay() {

    }

    @Override
    public void onStartListen() {

    }

    @Override
    public boolean onStartListening() {
        return false;
    }

    @Override
    public void onStartTalk() {

    }

    @Override
    public boolean onStartTalking() {
        return false;
    }

    @Override
    public void onStopListen() {

    }

    @Override
    public void onStopPlay() {

    }

    @Override
    public void onStopTalk() {

    }

    @Override
    public void onGetSnapshot() {

    }

    /**
     * A null uri hides the cover layer, so the black video container shows through instead.
     */
    public void setCoverImageUri(Uri uri) {
        coverImage.setImageURI(uri);
        changeCoverViewState(uri != null);
    }

    /**
     * A resource id of 0 hides the cover layer instead of showing an image.
     */
    public void setDefaultCoverImage(int resId) {
        coverImage.setImageResource(resId);
        changeCoverViewState(resId != 0);
    }

    /**
     * Also stored in the field because showPlay reapplies getPlayIconResId each time, so the
     * custom icon survives later state changes.
     */
    public void setPlayIconResId(int playIconResId) {
        this.playIconResId = playIconResId;
        playIcon.setImageResource(playIconResId);
    }

    public void showError() {
        playIcon.setVisibility(GONE);
        errorIcon.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        fullscreenIcon.setVisibility(GONE);
        changeCoverViewState(true);
    }

    public void showLoading() {
        playIcon.setVisibility(GONE);
        errorIcon.setVisibility(GONE);
        loadingBar.setVisibility(VISIBLE);
        fullscreenIcon.setVisibility(GONE);
        changeCoverViewState(true);
    }

    public void showPlay() {
        playIcon.setImageResource(getPlayIconResId());
        playIcon.setVisibility(VISIBLE);
        errorIcon.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        fullscreenIcon.setVisibility(GONE);
        changeCoverViewState(true);
    }

    /**
     * The only state that hides the cover and shows the fullscreen icon, so the video container is
     * what the user sees.
     */
    public void showPlaying() {
        playIcon.setVisibility(GONE);
        errorIcon.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
        fullscreenIcon.setVisibility(VISIBLE);
        changeCoverViewState(false);
    }

    public void changeCoverViewState(boolean visible) {
        coverImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    public ImageView getErrorIcon() {
        return errorIcon;
    }

    public FrameLayout getVideoController() {
        return controllerContainer;
    }

    public void setVideoViewListener(CameraViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }

    /**
     * Subclasses can override this to supply a different controller layout, provided it keeps the
     * widget ids initController looks up.
     */
    protected int getLayoutResId() {
        return R.layout.layout_video_controller;
    }

    public int getPlayIconResId() {
        return playIconResId;
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }
}
