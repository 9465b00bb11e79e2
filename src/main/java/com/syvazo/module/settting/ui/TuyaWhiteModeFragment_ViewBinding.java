/*
 * Links the fragment's annotated fields to the views in its inflated layout and routes clicks on
 * the switch button to toChangeSwitch. The constructor looks up each view by id and fails if one
 * is missing or has the wrong type, and unbind reverses all of it.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.VerticalSeekBar;
import com.iget.m4app.R;

public class TuyaWhiteModeFragment_ViewBinding implements Unbinder {
  private TuyaWhiteModeFragment target;

  private View btnTuyaSwitchView;

  public TuyaWhiteModeFragment_ViewBinding(final TuyaWhiteModeFragment target, View source) {
    this.target = target;

    View view;
    target.imgUp = Utils.findRequiredViewAsType(source, R.id.img_up, "field 'imgUp'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", VerticalSeekBar.class);
    target.imgDown = Utils.findRequiredViewAsType(source, R.id.img_down, "field 'imgDown'", ImageView.class);
    target.imgBtnLeft = Utils.findRequiredViewAsType(source, R.id.img_btn_left, "field 'imgBtnLeft'", ImageView.class);
    target.textBtnSwitch = Utils.findRequiredViewAsType(source, R.id.text_btn_switch, "field 'textBtnSwitch'", LocalTextView.class);
    // The switch button is both a field and a click target, so it is found once, cast for the
    // field, and kept in btnTuyaSwitchView so the listener can be detached later.
    view = Utils.findRequiredView(source, R.id.btn_tuya_switch, "field 'btnTuyaSwitch' and method 'toChangeSwitch'");
    target.btnTuyaSwitch = Utils.castView(view, R.id.btn_tuya_switch, "field 'btnTuyaSwitch'", RelativeLayout.class);
    btnTuyaSwitchView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's handling
    // has finished, so a fast double tap does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeSwitch();
      }
    });
    target.tvSeekBarPercent = Utils.findRequiredViewAsType(source, R.id.tv_seekBar_percent, "field 'tvSeekBarPercent'", TextView.class);
  }

  @Override
  public void unbind() {
    TuyaWhiteModeFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUp = null;
    target.seekBar = null;
    target.imgDown = null;
    target.imgBtnLeft = null;
    target.textBtnSwitch = null;
    target.btnTuyaSwitch = null;
    target.tvSeekBarPercent = null;

    // Removing the listener stops the view from calling toChangeSwitch after the fragment's fields
    // are nulled.
    btnTuyaSwitchView.setOnClickListener(null);
    btnTuyaSwitchView = null;
  }
}
