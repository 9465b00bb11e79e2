/*
 * Connects APStepCheckPasswordFragment's title, password grid and Next button fields to views in
 * its inflated layout and routes Next clicks to toSetPassword; unbind clears all three fields and
 * the listener. Every lookup is required, so a missing or wrongly typed view fails immediately
 * during binding.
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

public class APStepCheckPasswordFragment_ViewBinding implements Unbinder {
  private APStepCheckPasswordFragment target;

  /**
   * Held apart from the target's field so the listener can still be removed after
   * target.apStepNext is set to null.
   */
  private View apStepNextView;

  public APStepCheckPasswordFragment_ViewBinding(final APStepCheckPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.apStepDevicePasswordTitle = Utils.findRequiredViewAsType(source, R.id.ap_step_device_password_title, "field 'apStepDevicePasswordTitle'", LocalTextView.class);
    target.apStepDevicePassword = Utils.findRequiredViewAsType(source, R.id.ap_step_device_password, "field 'apStepDevicePassword'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.ap_step_next, "field 'apStepNext' and method 'toSetPassword'");
    target.apStepNext = Utils.castView(view, R.id.ap_step_next, "field 'apStepNext'", LocalCustomButton.class);
    apStepNextView = view;
    // The debouncing listener suppresses rapid repeat taps, so a double-tap does not send two
    // verification requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    APStepCheckPasswordFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apStepDevicePasswordTitle = null;
    target.apStepDevicePassword = null;
    target.apStepNext = null;

    apStepNextView.setOnClickListener(null);
    apStepNextView = null;
  }
}
