/*
 * Connects ForgetPasswordFragment's three fields to its layout and sends clicks on the back bar,
 * the next button and the background to close, toNext and closeInput. unbind clears the fields,
 * removes the three listeners and marks the binding as cleared, throwing if it is called a second
 * time.
 */
package com.syvazo.module.login;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class ForgetPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind and checked there so that a second call is refused.
   */
  private ForgetPasswordFragment target;

  private View commonBarBackView;

  private View nextView;

  private View commonBackgroundView;

  public ForgetPasswordFragment_ViewBinding(final ForgetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // The input field is only looked up and cast; it has no click handler.
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forgetPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", LocalTextView.class);
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password_next, "field 'forgetPasswordNext' and method 'toNext'");
    target.forgetPasswordNext = Utils.castView(view, R.id.forget_password_next, "field 'forgetPasswordNext'", LocalCustomButton.class);
    nextView = view;
    // Debounced, so repeat taps on next that come in quick succession are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
    // common_background is only a click target; the fragment has no field for it.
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
    ForgetPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgetPassword = null;
    target.commonBarBack = null;
    target.forgetPasswordNext = null;

    // Listeners are removed from the stored views so they no longer refer to the fragment.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    commonBackgroundView.setOnClickListener(null);
    commonBackgroundView = null;
  }
}
