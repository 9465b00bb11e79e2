/*
 * Binds PhoneLoginFragment's views for ButterKnife. The constructor looks up each required view by
 * id in the inflated source view, casts it to the field's type and assigns it to the target. For
 * the seven clickable views it also keeps the view and attaches a debouncing click listener that
 * calls the matching fragment method. unbind reverses this by setting all twenty fields to null
 * and detaching the seven listeners. The target reference marks the bound state: it is non-null
 * from construction until unbind, and a second unbind throws IllegalStateException.
 */
package com.syvazo.module.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.iget.m4app.R;

public class PhoneLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check on it stops a second unbind.
   */
  private PhoneLoginFragment target;

  /**
   * The clickable views are kept here so that unbind can still detach their listeners after the
   * fragment's fields have been cleared.
   */
  private View view2131231035;

  private View view2131231639;

  private View view2131230995;

  private View view2131231536;

  private View view2131231533;

  private View view2131231528;

  private View view2131231032;

  /**
   * Every lookup is required: a missing id fails at once with the description string naming the
   * field and method, instead of leaving a null field.
   */
  public PhoneLoginFragment_ViewBinding(final PhoneLoginFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
    target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", LocalTextView.class);
    view2131231035 = view;
    // The debouncing listener drops rapid repeat clicks and forwards the rest to close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.other_login, "field 'otherLogin' and method 'toOtherLogin'");
    target.otherLogin = Utils.castView(view, R.id.other_login, "field 'otherLogin'", LocalCustomButton.class);
    view2131231639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOtherLogin();
      }
    });
    // Views without click handlers are found and cast in a single call.
    target.loginIcon = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'loginIcon'", ImageView.class);
    target.changePhoneZoneIcon = Utils.findRequiredViewAsType(source, R.id.change_phone_zone_icon, "field 'changePhoneZoneIcon'", ImageView.class);
    // Declared as a plain View, so no cast is needed.
    target.changePhoneZoneLine = Utils.findRequiredView(source, R.id.change_phone_zone_line, "field 'changePhoneZoneLine'");
    target.changePhoneZone = Utils.findRequiredViewAsType(source, R.id.change_phone_zone, "field 'changePhoneZone'", EditText.class);
    target.changePhoneZoneNext = Utils.findRequiredViewAsType(source, R.id.change_phone_zone_next, "field 'changePhoneZoneNext'", ImageView.class);
    // A click on the zone row goes to toChoosePhoneZone, the same method the fragment's touch
    // listener on the zone field calls.
    view = Utils.findRequiredView(source, R.id.change_phone_choose_zone, "field 'changePhoneChooseZone' and method 'toChoosePhoneZone'");
    target.changePhoneChooseZone = Utils.castView(view, R.id.change_phone_choose_zone, "field 'changePhoneChooseZone'", RelativeLayout.class);
    view2131230995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChoosePhoneZone();
      }
    });
    target.changePhoneIcon = Utils.findRequiredViewAsType(source, R.id.change_phone_icon, "field 'changePhoneIcon'", ImageView.class);
    target.changePhoneLine = Utils.findRequiredView(source, R.id.change_phone_line, "field 'changePhoneLine'");
    target.changePhone = Utils.findRequiredViewAsType(source, R.id.change_phone, "field 'changePhone'", EditText.class);
    target.phoneZoneLoginPhone = Utils.findRequiredViewAsType(source, R.id.phone_zone_login_phone, "field 'phoneZoneLoginPhone'", RelativeLayout.class);
    target.loginPass = Utils.findRequiredViewAsType(source, R.id.login_pass, "field 'loginPass'", NumberEditText.class);
    view = Utils.findRequiredView(source, R.id.login_pass_icon, "field 'loginPassIcon' and method 'toChangePassShow'");
    target.loginPassIcon = Utils.castView(view, R.id.login_pass_icon, "field 'loginPassIcon'", ImageView.class);
    view2131231533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChangePassShow();
      }
    });
    target.loginPassLayout = Utils.findRequiredViewAsType(source, R.id.login_pass_layout, "field 'loginPassLayout'", RelativeLayout.class);
    // Clicks reach toLogin, which disables this button itself while a request is running.
    view = Utils.findRequiredView(source, R.id.login_sign_in, "field 'loginSignIn' and method 'toLogin'");
    target.loginSignIn = Utils.castView(view, R.id.login_sign_in, "field 'loginSignIn'", LocalCustomButton.class);
    view2131231536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forgot_pass, "field 'loginForgotPass' and method 'toForgetPass'");
    target.loginForgotPass = Utils.castView(view, R.id.login_forgot_pass, "field 'loginForgotPass'", LocalTextView.class);
    view2131231528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toForgetPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_background, "field 'commonBackground' and method 'closeInput'");
    target.commonBackground = Utils.castView(view, R.id.common_background, "field 'commonBackground'", RelativeLayout.class);
    view2131231032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeInput();
      }
    });
    target.loginOrText = Utils.findRequiredViewAsType(source, R.id.login_or_text, "field 'loginOrText'", LocalTextView.class);
    target.loginRemember = Utils.findRequiredViewAsType(source, R.id.login_remember, "field 'loginRemember'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PhoneLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the exception above.
    this.target = null;

    target.commonBarBack = null;
    target.otherLogin = null;
    target.loginIcon = null;
    target.changePhoneZoneIcon = null;
    target.changePhoneZoneLine = null;
    target.changePhoneZone = null;
    target.changePhoneZoneNext = null;
    target.changePhoneChooseZone = null;
    target.changePhoneIcon = null;
    target.changePhoneLine = null;
    target.changePhone = null;
    target.phoneZoneLoginPhone = null;
    target.loginPass = null;
    target.loginPassIcon = null;
    target.loginPassLayout = null;
    target.loginSignIn = null;
    target.loginForgotPass = null;
    target.commonBackground = null;
    target.loginOrText = null;
    target.loginRemember = null;

    // The listeners are removed from the stored views so they no longer refer to the fragment
    // after unbind.
    view2131231035.setOnClickListener(null);
    view2131231035 = null;
    view2131231639.setOnClickListener(null);
    view2131231639 = null;
    view2131230995.setOnClickListener(null);
    view2131230995 = null;
    view2131231533.setOnClickListener(null);
    view2131231533 = null;
    view2131231536.setOnClickListener(null);
    view2131231536 = null;
    view2131231528.setOnClickListener(null);
    view2131231528 = null;
    view2131231032.setOnClickListener(null);
    view2131231032 = null;
  }
}
