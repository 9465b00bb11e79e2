/*
 * Connects WaveFragment's @BindView fields to views in the inflated layout and routes four click
 * targets to toClose, toBack, toNext and toSendWave. The constructor looks up each required view
 * by id and casts it. It keeps each clickable view in a field so unbind can detach its listener.
 * unbind nulls the fragment's fields, clears those listeners, and throws if called a second time.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class WaveFragment_ViewBinding implements Unbinder {
  private WaveFragment target;

  private View commonBarBackView;

  private View modifyPlugsSendWaveBackView;

  private View modifyPlugsSendWaveNextView;

  private View wavePlayView;

  public WaveFragment_ViewBinding(final WaveFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'toClose'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    // The view is kept so unbind can remove the listener set on the next line.
    commonBarBackView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
    // Views without a click handler are found and cast in one call, and no reference to them is
    // kept.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.commonBarLeftIcon = Utils.findRequiredViewAsType(source, R.id.common_bar_left_icon, "field 'commonBarLeftIcon'", ImageView.class);
    target.waveIcon = Utils.findRequiredViewAsType(source, R.id.wave_icon, "field 'waveIcon'", ImageView.class);
    target.waveHint = Utils.findRequiredViewAsType(source, R.id.wave_hint, "field 'waveHint'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.modify_plugs_send_wave_back, "field 'modifyPlugsSendWaveBack' and method 'toBack'");
    target.modifyPlugsSendWaveBack = Utils.castView(view, R.id.modify_plugs_send_wave_back, "field 'modifyPlugsSendWaveBack'", LocalCustomButton.class);
    modifyPlugsSendWaveBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_plugs_send_wave_next, "field 'modifyPlugsSendWaveNext' and method 'toNext'");
    target.modifyPlugsSendWaveNext = Utils.castView(view, R.id.modify_plugs_send_wave_next, "field 'modifyPlugsSendWaveNext'", LocalCustomButton.class);
    modifyPlugsSendWaveNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.wave_play, "field 'wavePlay' and method 'toSendWave'");
    target.wavePlay = Utils.castView(view, R.id.wave_play, "field 'wavePlay'", ImageView.class);
    wavePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSendWave();
      }
    });
  }

  @Override
  public void unbind() {
    WaveFragment target = this.target;
    // A second call finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later unbind call hits the check
    // above.
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.commonBarLeftIcon = null;
    target.waveIcon = null;
    target.waveHint = null;
    target.modifyPlugsSendWaveBack = null;
    target.modifyPlugsSendWaveNext = null;
    target.wavePlay = null;

    // Clearing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    modifyPlugsSendWaveBackView.setOnClickListener(null);
    modifyPlugsSendWaveBackView = null;
    modifyPlugsSendWaveNextView.setOnClickListener(null);
    modifyPlugsSendWaveNextView = null;
    wavePlayView.setOnClickListener(null);
    wavePlayView = null;
  }
}
