/*
 * Binds the views of the time-selection layout to the fragment's fields. It also routes clicks on
 * the save button and the close control to toSave and toClose. The constructor looks each view up
 * once, and unbind clears those fields and listeners. Each binding object can be unbound only
 * once.
 */
package com.syvazo.zaltatec.ipc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.WheelView;
import com.iget.m4app.R;

public class ZaltaTecSelectTimeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private ZaltaTecSelectTimeFragment target;

  private View timerPickerSaveView;

  private View commonBarBackView;

  public ZaltaTecSelectTimeFragment_ViewBinding(final ZaltaTecSelectTimeFragment target,
      View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // The save view is kept both as the fragment's typed field and in timerPickerSaveView, so
    // unbind can still detach its listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.timer_picker_save, "field 'timerPickerSave' and method 'toSave'");
    target.timerPickerSave = Utils.castView(view, R.id.timer_picker_save, "field 'timerPickerSave'", LocalCustomButton.class);
    timerPickerSaveView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // reset, so a fast double tap calls toSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSave();
      }
    });
    target.timerPickerHour = Utils.findRequiredViewAsType(source, R.id.timer_picker_hour, "field 'timerPickerHour'", WheelView.class);
    target.timerPickerMin = Utils.findRequiredViewAsType(source, R.id.timer_picker_min, "field 'timerPickerMin'", WheelView.class);
    // The close control has no field on the fragment; only its click is bound, and the view is
    // kept solely so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.common_bar_close, "method 'toClose'");
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    ZaltaTecSelectTimeFragment target = this.target;
    // A second unbind on the same binding throws here instead of failing later on the
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.timerPickerSave = null;
    target.timerPickerHour = null;
    target.timerPickerMin = null;

    timerPickerSaveView.setOnClickListener(null);
    timerPickerSaveView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
