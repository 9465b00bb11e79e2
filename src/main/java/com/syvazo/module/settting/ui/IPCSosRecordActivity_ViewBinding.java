/*
 * Binds an IPCSosRecordActivity to its layout. The constructor finds each required view by id,
 * casts it and stores it in the activity's field. Three of them, the back button, the play overlay
 * and the full-screen button, also get debounced click listeners that call toBack, clickPlay and
 * toFullScreen. unbind clears every bound field, detaches those three listeners, and throws if
 * called a second time.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.syvazo.ui.FullScreenVideo;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class IPCSosRecordActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind nulls it, which makes a second unbind throw.
   */
  private IPCSosRecordActivity target;

  /**
   * The three view fields keep the clickable views so unbind can detach their listeners after the
   * activity's own fields are nulled.
   */
  private View viewCommonBarBack;

  private View viewResumePause;

  private View viewGlviewFullscreen;

  /**
   * Searches from the window's decor view, so it must run after setContentView or the required
   * lookups throw.
   */
  public IPCSosRecordActivity_ViewBinding(IPCSosRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and the first missing id throws, leaving the later fields unset.
   */
  public IPCSosRecordActivity_ViewBinding(final IPCSosRecordActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View so one instance serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBack();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FullScreenVideo.class);
    // Clicks on the overlay reach clickPlay, the same method a finger lift on the video calls.
    view = Utils.findRequiredView(source, R.id.resume_pause, "field 'resumePause' and method 'clickPlay'");
    target.resumePause = Utils.castView(view, R.id.resume_pause, "field 'resumePause'", ImageView.class);
    viewResumePause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlay();
      }
    });
    // This button's listener drives toFullScreen, which toggles between the portrait and landscape
    // layouts.
    view = Utils.findRequiredView(source, R.id.glview_fullscreen, "field 'glviewFullscreen' and method 'toFullScreen'");
    target.glviewFullscreen = Utils.castView(view, R.id.glview_fullscreen, "field 'glviewFullscreen'", ImageView.class);
    viewGlviewFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFullScreen();
      }
    });
    target.volumeFullscreen = Utils.findRequiredViewAsType(source, R.id.volume_fullscreen, "field 'volumeFullscreen'", ImageView.class);
    target.seekBarFullscreen = Utils.findRequiredViewAsType(source, R.id.seekBar_fullscreen, "field 'seekBarFullscreen'", NumberProgressBar.class);
    target.fullscreenControl = Utils.findRequiredViewAsType(source, R.id.fullscreen_control, "field 'fullscreenControl'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", NumberProgressBar.class);
    target.resumePauseBtn = Utils.findRequiredViewAsType(source, R.id.resume_pause_btn, "field 'resumePauseBtn'", ImageView.class);
    target.controlView = Utils.findRequiredViewAsType(source, R.id.control_view, "field 'controlView'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.commonbar = Utils.findRequiredViewAsType(source, R.id.common_bar, "field 'commonbar'", RelativeLayout.class);
    target.seekBarFullscreenTime = Utils.findRequiredViewAsType(source, R.id.seekBar_fullscreen_time, "field 'seekBarFullscreenTime'", TextView.class);
    target.seekbarTime = Utils.findRequiredViewAsType(source, R.id.seekbar_time, "field 'seekbarTime'", TextView.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first lets the fields below be cleared while
    // a repeated call is refused.
    IPCSosRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.videoView = null;
    target.resumePause = null;
    target.glviewFullscreen = null;
    target.volumeFullscreen = null;
    target.seekBarFullscreen = null;
    target.fullscreenControl = null;
    target.seekBar = null;
    target.resumePauseBtn = null;
    target.controlView = null;
    target.contentLayout = null;
    target.commonbar = null;
    target.seekBarFullscreenTime = null;
    target.seekbarTime = null;
    target.imgLoading = null;

    // Detaching goes through the saved views, because the activity's references to them are
    // already null.
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewResumePause.setOnClickListener(null);
    viewResumePause = null;
    viewGlviewFullscreen.setOnClickListener(null);
    viewGlviewFullscreen = null;
  }
}
