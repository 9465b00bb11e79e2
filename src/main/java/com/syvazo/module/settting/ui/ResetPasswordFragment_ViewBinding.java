/*
 * Connects the reset-password layout to a ResetPasswordFragment and sends its button taps to the
 * fragment's toSave, toClose and toConfirm methods. The constructor finds each view by id in the
 * inflated source view and stores it in the matching fragment field. Clickable views also get a
 * debounced listener, and each of those views is kept in a private field so that unbind can detach
 * its listener later. unbind clears the fragment's fields and then the listeners, and it may run
 * only once because a second call throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; unbind sets this to null, and a null value marks the
   * bindings as already cleared.
   */
  private ResetPasswordFragment target;

  private View resetPasswordResetView;

  private View resetPasswordCancelView;

  private View resetPasswordConfirmView;

  /**
   * The back button has a listener but no fragment field, so this reference is the only way unbind
   * can reach it.
   */
  private View commonBarBackView;

  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.resetPasswordHint = Utils.findRequiredViewAsType(source, R.id.reset_password_hint, "field 'resetPasswordHint'", LocalTextView.class);
    // The quoted description is used only in the exception that is raised when the id is missing
    // or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.reset_password_reset, "field 'resetPasswordReset' and method 'toSave'");
    target.resetPasswordReset = Utils.castView(view, R.id.reset_password_reset, "field 'resetPasswordReset'", LocalCustomButton.class);
    resetPasswordResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSave();
      }
    });
    // Cancel and the title-bar back button both call toClose, so either one closes the screen the
    // same way.
    view = Utils.findRequiredView(source, R.id.reset_password_cancel, "field 'resetPasswordCancel' and method 'toClose'");
    target.resetPasswordCancel = Utils.castView(view, R.id.reset_password_cancel, "field 'resetPasswordCancel'", LocalCustomButton.class);
    resetPasswordCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
    target.resetPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.reset_password_input_layout, "field 'resetPasswordInputLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.reset_password_confirm, "field 'resetPasswordConfirm' and method 'toConfirm'");
    target.resetPasswordConfirm = Utils.castView(view, R.id.reset_password_confirm, "field 'resetPasswordConfirm'", LocalTextView.class);
    resetPasswordConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toConfirm();
      }
    });
    target.resetPasswordTitle = Utils.findRequiredViewAsType(source, R.id.reset_password_title, "field 'resetPasswordTitle'", LocalTextView.class);
    target.resetPasswordInput = Utils.findRequiredViewAsType(source, R.id.reset_password_input, "field 'resetPasswordInput'", GridPasswordView.class);
    // Only the listener is bound here, so the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'toClose'");
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toClose();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordFragment target = this.target;
    // Copying to a local before nulling the field lets the rest of the method keep using the
    // fragment after the bindings are marked cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.resetPasswordHint = null;
    target.resetPasswordReset = null;
    target.resetPasswordCancel = null;
    target.resetPasswordInputLayout = null;
    target.resetPasswordConfirm = null;
    target.resetPasswordTitle = null;
    target.resetPasswordInput = null;

    // Each anonymous listener captures target, so it is detached before the view reference is
    // dropped.
    resetPasswordResetView.setOnClickListener(null);
    resetPasswordResetView = null;
    resetPasswordCancelView.setOnClickListener(null);
    resetPasswordCancelView = null;
    resetPasswordConfirmView.setOnClickListener(null);
    resetPasswordConfirmView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
