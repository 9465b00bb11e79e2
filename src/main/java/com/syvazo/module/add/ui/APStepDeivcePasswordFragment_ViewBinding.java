/*
 * Connects APStepDeivcePasswordFragment's title, password grid and Next button fields to views in
 * the inflated layout and forwards Next clicks to toSetPassword; unbind clears them again. Every
 * lookup is required, so a layout lacking any of these ids, or holding a view of another type,
 * fails at bind time.
 */
package com.syvazo.module.add.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class APStepDeivcePasswordFragment_ViewBinding implements Unbinder {
  private APStepDeivcePasswordFragment target;

  /**
   * Kept so unbind can detach the listener separately from the target's cleared field.
   */
  private View apStepNextView;

  public APStepDeivcePasswordFragment_ViewBinding(final APStepDeivcePasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.apStepDevicePasswordTitle = Utils.findRequiredViewAsType(source, R.id.ap_step_device_password_title, "field 'apStepDevicePasswordTitle'", LocalTextView.class);
    target.apStepDevicePassword = Utils.findRequiredViewAsType(source, R.id.ap_step_device_password, "field 'apStepDevicePassword'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.ap_step_next, "field 'apStepNext' and method 'toSetPassword'");
    target.apStepNext = Utils.castView(view, R.id.ap_step_next, "field 'apStepNext'", LocalCustomButton.class);
    apStepNextView = view;
    // Debouncing suppresses rapid repeat taps, which matters here because each tap of Next
    // advances the two-step password entry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    APStepDeivcePasswordFragment target = this.target;
    // A second call throws instead of touching an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apStepDevicePasswordTitle = null;
    target.apStepDevicePassword = null;
    target.apStepNext = null;

    apStepNextView.setOnClickListener(null);
    apStepNextView = null;
  }
}
