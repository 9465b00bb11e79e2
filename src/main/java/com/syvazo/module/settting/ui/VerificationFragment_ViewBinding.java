/*
 * Binds VerificationFragment's views and clicks. The phone and email buttons open their
 * verification screens, while cancel and the bar's back view both call close. The constructor
 * fails if any id is missing or has the wrong type. unbind clears the fields and listeners, and a
 * second call throws.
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

public class VerificationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target means the bindings are already released.
   */
  private VerificationFragment target;

  private View viewCancel;

  private View viewEmail;

  private View viewPhone;

  private View viewCommonBarBack;

  public VerificationFragment_ViewBinding(final VerificationFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.verificationIcon = Utils.findRequiredViewAsType(source, R.id.verification_icon, "field 'verificationIcon'", ImageView.class);
    target.verificationContent = Utils.findRequiredViewAsType(source, R.id.verification_content, "field 'verificationContent'", LocalTextView.class);
    // The phone button is both a bound field and the toPhoneVerification trigger.
    view = Utils.findRequiredView(source, R.id.verification_phone, "field 'verificationPhone' and method 'toPhoneVerification'");
    target.verificationPhone = Utils.castView(view, R.id.verification_phone, "field 'verificationPhone'", LocalCustomButton.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toPhoneVerification();
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_email, "field 'verificationEmail' and method 'toEmailVerification'");
    target.verificationEmail = Utils.castView(view, R.id.verification_email, "field 'verificationEmail'", LocalCustomButton.class);
    viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEmailVerification();
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_cancel, "field 'verificationCancel' and method 'close'");
    target.verificationCancel = Utils.castView(view, R.id.verification_cancel, "field 'verificationCancel'", LocalCustomButton.class);
    viewCancel = view;
    // Cancel and back share one handler, so both remove the fragment the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // The back view has no fragment field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    VerificationFragment target = this.target;
    // Calling unbind twice is an error rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.verificationIcon = null;
    target.verificationContent = null;
    target.verificationPhone = null;
    target.verificationEmail = null;
    target.verificationCancel = null;

    // Each stored view loses its listener before its reference is dropped.
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewEmail.setOnClickListener(null);
    viewEmail = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
  }
}
