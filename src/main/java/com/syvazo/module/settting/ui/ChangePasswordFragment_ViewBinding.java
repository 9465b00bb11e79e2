/*
 * Connects ChangePasswordFragment to its inflated layout. The constructor looks up each view by
 * id, checks its type and stores it in the fragment's field. Six clickable views (the three eye
 * icons, the save button, the back bar and the background) get a debouncing click listener that
 * forwards to the matching fragment method. References to those six views are kept in private
 * fields so unbind can later remove their listeners, clear the fragment's view fields and mark the
 * binding as used; a second unbind throws.
 */
package com.syvazo.module.settting.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.iget.m4app.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses this to detect a second call.
   */
  private ChangePasswordFragment target;

  /**
   * These view fields exist only for unbind. The back bar and the background have no fragment
   * field, so they are the only references to those views.
   */
  private View viewOldInputIcon;

  private View viewConfirmInputIcon;

  private View viewNewInputIcon;

  private View viewSave;

  private View viewCommonBarBack;

  private View viewCommonBackground;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing or the view has another type. A layout change therefore fails at bind time instead
    // of later.
    target.commonBarTitle = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'commonBarTitle'", LocalTextView.class);
    target.changePasswordOldInput = Utils.findRequiredViewAsType(source, R.id.change_password_old_input, "field 'changePasswordOldInput'", NumberEditText.class);
    // The view is looked up once, then cast for the field and reused for the listener, so field
    // and listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.change_password_old_input_icon, "field 'changePasswordOldInputIcon' and method 'toShowOldPassword'");
    target.changePasswordOldInputIcon = Utils.castView(view, R.id.change_password_old_input_icon, "field 'changePasswordOldInputIcon'", ImageView.class);
    viewOldInputIcon = view;
    // DebouncingOnClickListener ignores a second click that arrives before it re-enables itself,
    // so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShowOldPassword();
      }
    });
    target.changePasswordNewInput = Utils.findRequiredViewAsType(source, R.id.change_password_new_input, "field 'changePasswordNewInput'", NumberEditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_new_input_icon, "field 'changePasswordNewInputIcon' and method 'toShowNewPassword'");
    target.changePasswordNewInputIcon = Utils.castView(view, R.id.change_password_new_input_icon, "field 'changePasswordNewInputIcon'", ImageView.class);
    viewNewInputIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShowNewPassword();
      }
    });
    target.changePasswordConfirmInput = Utils.findRequiredViewAsType(source, R.id.change_password_confirm_input, "field 'changePasswordConfirmInput'", NumberEditText.class);
    view = Utils.findRequiredView(source, R.id.change_password_confirm_input_icon, "field 'changePasswordConfirmInputIcon' and method 'toShowConfirmPassword'");
    target.changePasswordConfirmInputIcon = Utils.castView(view, R.id.change_password_confirm_input_icon, "field 'changePasswordConfirmInputIcon'", ImageView.class);
    viewConfirmInputIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toShowConfirmPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_save, "field 'changePasswordSave' and method 'toSave'");
    target.changePasswordSave = Utils.castView(view, R.id.change_password_save, "field 'changePasswordSave'", LocalCustomButton.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSave();
      }
    });
    target.changePasswordForgot = Utils.findRequiredViewAsType(source, R.id.change_password_forgot, "field 'changePasswordForgot'", LocalTextView.class);
    // Only a listener is attached here; the fragment keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.common_bar_back, "method 'close'");
    viewCommonBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_background, "method 'closeInput'");
    viewCommonBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeInput();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // Guards against a second unbind, after which the fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBarTitle = null;
    target.changePasswordOldInput = null;
    target.changePasswordOldInputIcon = null;
    target.changePasswordNewInput = null;
    target.changePasswordNewInputIcon = null;
    target.changePasswordConfirmInput = null;
    target.changePasswordConfirmInputIcon = null;
    target.changePasswordSave = null;
    target.changePasswordForgot = null;

    // Each anonymous listener captures the fragment, so removing it stops the views from keeping
    // the fragment reachable after unbind.
    viewOldInputIcon.setOnClickListener(null);
    viewOldInputIcon = null;
    viewNewInputIcon.setOnClickListener(null);
    viewNewInputIcon = null;
    viewConfirmInputIcon.setOnClickListener(null);
    viewConfirmInputIcon = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCommonBarBack.setOnClickListener(null);
    viewCommonBarBack = null;
    viewCommonBackground.setOnClickListener(null);
    viewCommonBackground = null;
  }
}
