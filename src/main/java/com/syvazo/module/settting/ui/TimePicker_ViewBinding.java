/*
 * Wires TimePicker's title, wheel and save button into its fields when constructed, and routes
 * clicks on the save and close views to toSave() and toClose(); unbind() reverses all of it. The
 * two View fields are kept only so unbind() can detach their listeners after the target's fields
 * are cleared.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.WheelView;
import com.iget.m4app.R;

/**
 * Binds the views and click handlers that TimePicker annotates (ButterKnife 8 finds this class by
 * name); unbind clears them.
 */
public class TimePicker_ViewBinding implements Unbinder {
  private TimePicker target;

  private View viewTimerPickerSave;
  private View viewCommonBarClose;

  /**
   * Each required lookup throws an exception naming the field if the id is missing from source, so
   * the layout must contain all four views.
   */
  public TimePicker_ViewBinding(final TimePicker target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.timerPicker = Utils.findRequiredViewAsType(source, R.id.timer_picker, "field 'timerPicker'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.timer_picker_save, "field 'timerPickerSave' and method 'toSave'");
    target.timerPickerSave = Utils.castView(view, R.id.timer_picker_save, "field 'timerPickerSave'", LocalCustomButton.class);
    viewTimerPickerSave = view;
    // The debouncing listener drops a repeat tap that comes before it re-enables itself, so a
    // quick double tap does not call toSave() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_bar_close, "method 'toClose'");
    viewCommonBarClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    TimePicker target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.timerPicker = null;
    target.timerPickerSave = null;
    viewTimerPickerSave.setOnClickListener(null);
    viewTimerPickerSave = null;
    viewCommonBarClose.setOnClickListener(null);
    viewCommonBarClose = null;
  }
}
