/*
 * Binds the device-name fragment's button, hint text and name field to their layout views and
 * routes button clicks to toSetName. unbind clears those fields and detaches the click listener,
 * and it may run only once.
 */
package com.syvazo.module.add.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class APStepDeviceNameFragment_ViewBinding implements Unbinder {
  private APStepDeviceNameFragment target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View view;

  public APStepDeviceNameFragment_ViewBinding(final APStepDeviceNameFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ap_step_next, "field 'apStepNext' and method 'toSetName'");
    target.apStepNext = Utils.castView(view, R.id.ap_step_next, "field 'apStepNext'", LocalCustomButton.class);
    this.view = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a fast double tap sends one rename request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetName();
      }
    });
    target.apStepDeivceNameHint = Utils.findRequiredViewAsType(source, R.id.ap_step_deivce_name_hint, "field 'apStepDeivceNameHint'", LocalTextView.class);
    target.apStepDeviceName = Utils.findRequiredViewAsType(source, R.id.ap_step_device_name, "field 'apStepDeviceName'", EditText.class);
  }

  @Override
  public void unbind() {
    APStepDeviceNameFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apStepNext = null;
    target.apStepDeivceNameHint = null;
    target.apStepDeviceName = null;

    view.setOnClickListener(null);
    view = null;
  }
}
