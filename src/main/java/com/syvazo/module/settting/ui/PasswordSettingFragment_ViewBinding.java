/*
 * Connects a PasswordSettingFragment to its layout. The constructor finds the title, the two
 * buttons and the hint, and stores them on the fragment. Clicks go from the set button to
 * toSetPassword, from the change button to toChangePasssword and from back to close. Each view
 * with a listener is kept so that unbind, allowed once, can remove it.
 */
package com.syvazo.module.settting.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

public class PasswordSettingFragment_ViewBinding implements Unbinder {
  private PasswordSettingFragment target;

  private View commonBarBackView;

  private View passwordSetPassView;

  private View passwordSetPassChangeView;

  public PasswordSettingFragment_ViewBinding(final PasswordSettingFragment target, View source) {
    this.target = target;

    View view;
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    // The same view serves as the passwordSetPass field and as the toSetPassword click source, so
    // the description names both.
    view = Utils.findRequiredView(source, R.id.password_set_pass, "field 'passwordSetPass' and method 'toSetPassword'");
    target.passwordSetPass = Utils.castView(view, R.id.password_set_pass, "field 'passwordSetPass'", LocalTextView.class);
    passwordSetPassView = view;
    // Debounced, so a double tap does not open the verification screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.password_set_pass_change, "field 'passwordSetPassChange' and method 'toChangePasssword'");
    target.passwordSetPassChange = Utils.castView(view, R.id.password_set_pass_change, "field 'passwordSetPassChange'", LocalTextView.class);
    passwordSetPassChangeView = view;
    // This listener stays installed even when initData disables the view; Android does not deliver
    // clicks to a disabled view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangePasssword();
      }
    });
    target.passwordHint = Utils.findRequiredViewAsType(source, R.id.password_hint, "field 'passwordHint'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    commonBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordSettingFragment target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.passwordSetPass = null;
    target.passwordSetPassChange = null;
    target.passwordHint = null;

    // Removing each listener releases the anonymous listener's hold on target.
    passwordSetPassView.setOnClickListener(null);
    passwordSetPassView = null;
    passwordSetPassChangeView.setOnClickListener(null);
    passwordSetPassChangeView = null;
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
  }
}
