/*
 * Binds the views of IPCZaltaTecMotionRecordIJKPlayerActivity with Butter Knife helpers. The
 * constructor finds each required view by id, casts it into the activity's fields, and attaches
 * debounced click listeners that call toBack, clickPlay and toFullScreen. The three clicked views
 * are kept so unbind can detach their listeners. unbind works once: it nulls every bound field and
 * listener reference, and a second call throws.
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
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import tv.danmaku.ijk.media.player.video.IjkVideoView;

public class IPCZaltaTecMotionRecordIJKPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; that null is what makes a second unbind throw.
   */
  private IPCZaltaTecMotionRecordIJKPlayerActivity target;

  /**
   * The views holding click listeners are kept only so unbind can remove those listeners.
   */
  private View commonBarBackView;

  private View resumePauseView;

  private View glviewFullscreenView;

  public IPCZaltaTecMotionRecordIJKPlayerActivity_ViewBinding(
      IPCZaltaTecMotionRecordIJKPlayerActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public IPCZaltaTecMotionRecordIJKPlayerActivity_ViewBinding(
      final IPCZaltaTecMotionRecordIJKPlayerActivity target, View view) {
    this.target = target;

    // A required lookup fails with an error naming the field and method in this text when the id
    // is missing from the layout.
    View view2 = Utils.findRequiredView(view, R.id.common_bar_back, "field 'commonBarBack' and method 'toBack'");
    target.commonBarBack = Utils.castView(view2, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    this.commonBarBackView = view2;
    // The debouncing listener lets rapid repeated taps trigger toBack only once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.toBack();
          }
        });
    target.commonBarTitle = Utils.findRequiredViewAsType(view, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.videoView = Utils.<IjkVideoView>findRequiredViewAsType(view, R.id.video_view, "field 'videoView'", IjkVideoView.class);
    target.resumePause = Utils.findRequiredViewAsType(view, R.id.resume_pause, "field 'resumePause'", ImageView.class);
    // The resume_pause_btn view is looked up here for its click and again below to fill
    // resumePauseBtn.
    view2 = Utils.findRequiredView(view, R.id.resume_pause_btn, "method 'clickPlay'");
    this.resumePauseView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.clickPlay();
          }
        });
    target.glviewFullscreen = Utils.findRequiredViewAsType(view, R.id.glview_fullscreen, "field 'glviewFullscreen'", ImageView.class);
    // The kept reference is the fullscreen view that carries the click, not the glview_fullscreen
    // view bound just above.
    view2 = Utils.findRequiredView(view, R.id.fullscreen, "method 'toFullScreen'");
    this.glviewFullscreenView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.toFullScreen();
          }
        });
    target.volumeFullscreen = Utils.findRequiredViewAsType(view, R.id.volume_fullscreen, "field 'volumeFullscreen'", ImageView.class);
    target.seekBarFullscreen = Utils.findRequiredViewAsType(view, R.id.seekBar_fullscreen, "field 'seekBarFullscreen'", NumberProgressBar.class);
    target.fullscreenControl = Utils.findRequiredViewAsType(view, R.id.fullscreen_control, "field 'fullscreenControl'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(view, R.id.seekBar, "field 'seekBar'", NumberProgressBar.class);
    target.resumePauseBtn = Utils.findRequiredViewAsType(view, R.id.resume_pause_btn, "field 'resumePauseBtn'", ImageView.class);
    target.controlView = Utils.findRequiredViewAsType(view, R.id.control_view, "field 'controlView'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(view, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.commonbar = Utils.findRequiredViewAsType(view, R.id.common_bar, "field 'commonbar'", RelativeLayout.class);
    target.seekBarFullscreenTime = Utils.findRequiredViewAsType(view, R.id.seekBar_fullscreen_time, "field 'seekBarFullscreenTime'", TextView.class);
    target.seekbarTime = Utils.findRequiredViewAsType(view, R.id.seekbar_time, "field 'seekbarTime'", TextView.class);
    target.imgLoading = Utils.findRequiredViewAsType(view, R.id.img_loading, "field 'imgLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    IPCZaltaTecMotionRecordIJKPlayerActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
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

    // Each listener is removed from the same view it was set on before that reference is dropped.
    this.commonBarBackView.setOnClickListener(null);
    this.commonBarBackView = null;
    this.resumePauseView.setOnClickListener(null);
    this.resumePauseView = null;
    this.glviewFullscreenView.setOnClickListener(null);
    this.glviewFullscreenView = null;
  }
}
