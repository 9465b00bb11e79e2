/*
 * Connects ForgetPassConfirmFragment to its layout for ButterKnife. The constructor looks up each
 * view by id, assigns it to the fragment's fields, and sends clicks on six views to the matching
 * fragment methods. It keeps its own reference to each clickable view so that unbind can remove
 * the listeners after clearing the fragment's fields. The constructor must run before the fragment
 * reads any bound field, and unbind may run only once.
 */
package com.syvazo.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ForgetPassConfirmFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses it as the marker that bindings were already cleared.
   */
  private ForgetPassConfirmFragment target;

  /**
   * Clickable views are held here, apart from the fragment's fields, so unbind can remove their
   * listeners.
   */
  private View commonBarBackView;

  private View getMessageAgainIconView;

  private View newIconView;

  private View submitView;

  /**
   * The fragment has no field for common_background; only this reference lets unbind clear its
   * listener.
   */
  private View commonBackgroundView;

  private View confirmIconView;

  public ForgetPassConfirmFragment_ViewBinding(final ForgetPassConfirmFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is missing from the layout, naming
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", LocalTextView.class);
    commonBarBackView = view;
    // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a fast
    // double tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // Views with no click handler are found and cast in a single step.
    target.forgetPasswordConfirmDescription = Utils.findRequiredViewAsType(source, R.id.forget_password_confirm_description, "field 'forgetPasswordConfirmDescription'", LocalTextView.class);
    target.forgetPasswordConfirmMsg = Utils.findRequiredViewAsType(source, R.id.forget_password_confirm_msg, "field 'forgetPasswordConfirmMsg'", EditText.class);
    target.forgetPasswordGetMessageAgain = Utils.findRequiredViewAsType(source, R.id.forget_password_get_message_again, "field 'forgetPasswordGetMessageAgain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_password_get_message_again_icon, "field 'forgetPasswordGetMessageAgainIcon' and method 'toGetMessage'");
    target.forgetPasswordGetMessageAgainIcon = Utils.castView(view, R.id.forget_password_get_message_again_icon, "field 'forgetPasswordGetMessageAgainIcon'", ImageView.class);
    getMessageAgainIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGetMessage();
      }
    });
    target.forgetNewPassword = Utils.findRequiredViewAsType(source, R.id.forget_new_password, "field 'forgetNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_password_new_icon, "field 'forgetPasswordNewIcon' and method 'toChangePassShow'");
    target.forgetPasswordNewIcon = Utils.castView(view, R.id.forget_password_new_icon, "field 'forgetPasswordNewIcon'", ImageView.class);
    newIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangePassShow();
      }
    });
    target.forgetConfirmPassword = Utils.findRequiredViewAsType(source, R.id.forget_confirm_password, "field 'forgetConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_password_submit, "field 'forgetPasswordSubmit' and method 'toSubmit'");
    target.forgetPasswordSubmit = Utils.castView(view, R.id.forget_password_submit, "field 'forgetPasswordSubmit'", LocalCustomButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password_confirm_icon, "field 'forgetPasswordConfirmIcon' and method 'toChangeConfirmPassShow'");
    target.forgetPasswordConfirmIcon = Utils.castView(view, R.id.forget_password_confirm_icon, "field 'forgetPasswordConfirmIcon'", ImageView.class);
    confirmIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangeConfirmPassShow();
      }
    });
    // This view is only a click target; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.common_background, "method 'closeInput'");
    commonBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeInput();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPassConfirmFragment target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the destroyed views; any later read of these fields gets null.
    target.commonBarBack = null;
    target.forgetPasswordConfirmDescription = null;
    target.forgetPasswordConfirmMsg = null;
    target.forgetPasswordGetMessageAgain = null;
    target.forgetPasswordGetMessageAgainIcon = null;
    target.forgetNewPassword = null;
    target.forgetPasswordNewIcon = null;
    target.forgetConfirmPassword = null;
    target.forgetPasswordSubmit = null;
    target.forgetPasswordConfirmIcon = null;

    // Each stored view loses its listener, and with it the listener's reference to the fragment.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    getMessageAgainIconView.setOnClickListener(null);
    getMessageAgainIconView = null;
    newIconView.setOnClickListener(null);
    newIconView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    confirmIconView.setOnClickListener(null);
    confirmIconView = null;
    commonBackgroundView.setOnClickListener(null);
    commonBackgroundView = null;
  }
}
