/*
 * Connects BindAccountFragment's view fields and click handlers to the inflated layout, and undoes
 * that connection. The constructor looks up each required view by id and casts it to the field's
 * type. For the six clickable views it keeps the view and sets a debouncing listener that calls
 * the matching fragment method. unbind clears the fragment's fields, removes those listeners and
 * drops its own references. The fragment receives this object from ButterKnife.bind and calls
 * unbind once in onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.iget.m4app.R;

public class BindAccountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is what marks the bindings as
   * cleared.
   */
  private BindAccountFragment target;

  /**
   * Only the views that got click listeners are kept, so unbind can detach those listeners later.
   */
  private View commonBarBackView;
  private View hintLayoutConfirmView;
  private View hintLayoutCancelView;
  private View passwordToggleView;
  private View confirmView;
  private View confirmPasswordToggleView;

  /**
   * The description strings name the field and method involved; Utils uses them in the exception
   * it throws when an id is missing from source or the view has the wrong type.
   */
  public BindAccountFragment_ViewBinding(final BindAccountFragment target, View source) {
    this.target = target;

    View view;
    // The back arrow view serves both as a field and as the trigger for close.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", ImageView.class);
    commonBarBackView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick, so a
    // double tap runs close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.bindAccountIcon = Utils.findRequiredViewAsType(source, R.id.bind_account_icon, "field 'bindAccountIcon'", ImageView.class);
    target.bindAccountHintLayoutDescription = Utils.findRequiredViewAsType(source, R.id.bind_account_hint_layout_description, "field 'bindAccountHintLayoutDescription'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.bind_account_hint_layout_confirm, "field 'bindAccountHintLayoutConfirm' and method 'toBind'");
    target.bindAccountHintLayoutConfirm = Utils.castView(view, R.id.bind_account_hint_layout_confirm, "field 'bindAccountHintLayoutConfirm'", LocalCustomButton.class);
    hintLayoutConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBind();
      }
    });
    // The cancel button maps to the same close method as the back arrow.
    view = Utils.findRequiredView(source, R.id.bind_account_hint_layout_cancel, "field 'bindAccountHintLayoutCancel' and method 'close'");
    target.bindAccountHintLayoutCancel = Utils.castView(view, R.id.bind_account_hint_layout_cancel, "field 'bindAccountHintLayoutCancel'", LocalCustomButton.class);
    hintLayoutCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.bindAccountHintLayout = Utils.findRequiredViewAsType(source, R.id.bind_account_hint_layout, "field 'bindAccountHintLayout'", RelativeLayout.class);
    target.bindAccountUserNameWarn = Utils.findRequiredViewAsType(source, R.id.bind_account_user_name_warn, "field 'bindAccountUserNameWarn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bind_account_password_toggle, "field 'bindAccountPasswordToggle' and method 'toShowPassword'");
    target.bindAccountPasswordToggle = Utils.castView(view, R.id.bind_account_password_toggle, "field 'bindAccountPasswordToggle'", ImageView.class);
    passwordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShowPassword();
      }
    });
    target.bindAccountWrongHint = Utils.findRequiredViewAsType(source, R.id.bind_account_wrong_hint, "field 'bindAccountWrongHint'", LocalTextView.class);
    // A click on the confirm button goes to toConfirm, which validates the input before any
    // request is made; the fragment also toggles this button's enabled state.
    view = Utils.findRequiredView(source, R.id.bind_account_confirm, "field 'bindAccountConfirm' and method 'toConfirm'");
    target.bindAccountConfirm = Utils.castView(view, R.id.bind_account_confirm, "field 'bindAccountConfirm'", LocalCustomButton.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toConfirm();
      }
    });
    target.bindAccountLayout = Utils.findRequiredViewAsType(source, R.id.bind_account_layout, "field 'bindAccountLayout'", LinearLayout.class);
    target.bindAccountDescription = Utils.findRequiredViewAsType(source, R.id.bind_account_description, "field 'bindAccountDescription'", LocalTextView.class);
    view = Utils.findRequiredView(source, R.id.bind_account_confirm_password_toggle, "field 'bindAccountConfirmPasswordToggle' and method 'toShowConfirmPassword'");
    target.bindAccountConfirmPasswordToggle = Utils.castView(view, R.id.bind_account_confirm_password_toggle, "field 'bindAccountConfirmPasswordToggle'", ImageView.class);
    confirmPasswordToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShowConfirmPassword();
      }
    });
    // The three text fields get no handlers here; the fragment adds its own watchers in initData.
    target.bindAccountUserName = Utils.findRequiredViewAsType(source, R.id.bind_account_user_name, "field 'bindAccountUserName'", NumberEditText.class);
    target.bindAccountPassword = Utils.findRequiredViewAsType(source, R.id.bind_account_password, "field 'bindAccountPassword'", NumberEditText.class);
    target.bindAccountComfirmPassword = Utils.findRequiredViewAsType(source, R.id.bind_account_comfirm_password, "field 'bindAccountComfirmPassword'", NumberEditText.class);
  }

  @Override
  public void unbind() {
    BindAccountFragment target = this.target;
    // Calling unbind a second time throws, which makes a repeated unbind visible instead of
    // silent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the object counts as unbound even while the fields
    // below are being cleared.
    this.target = null;

    target.commonBarBack = null;
    target.commonBarTitle = null;
    target.bindAccountIcon = null;
    target.bindAccountHintLayoutDescription = null;
    target.bindAccountHintLayoutConfirm = null;
    target.bindAccountHintLayoutCancel = null;
    target.bindAccountHintLayout = null;
    target.bindAccountUserNameWarn = null;
    target.bindAccountPasswordToggle = null;
    target.bindAccountWrongHint = null;
    target.bindAccountConfirm = null;
    target.bindAccountLayout = null;
    target.bindAccountDescription = null;
    target.bindAccountConfirmPasswordToggle = null;
    target.bindAccountUserName = null;
    target.bindAccountPassword = null;
    target.bindAccountComfirmPassword = null;

    // Removing the listeners drops the anonymous listeners that capture the fragment, so the views
    // no longer reference it after unbind.
    commonBarBackView.setOnClickListener(null);
    commonBarBackView = null;
    hintLayoutConfirmView.setOnClickListener(null);
    hintLayoutConfirmView = null;
    hintLayoutCancelView.setOnClickListener(null);
    hintLayoutCancelView = null;
    passwordToggleView.setOnClickListener(null);
    passwordToggleView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    confirmPasswordToggleView.setOnClickListener(null);
    confirmPasswordToggleView = null;
  }
}
