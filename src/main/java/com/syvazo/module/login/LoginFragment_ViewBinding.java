/*
 * Wires LoginFragment's layout into its twelve package-visible view fields and attaches click
 * handlers to six of them, each calling one fragment method. Views that also carry a click handler
 * are found with findRequiredView, cast separately and kept in a private field, so unbind can
 * detach their listeners. unbind nulls the fragment fields, removes those six listeners and drops
 * target; a second call throws.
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

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which is how a repeated unbind is
     * detected.
     */
    private LoginFragment target;

    /**
     * Each holds a view whose listener captures the fragment, kept only so unbind can remove that
     * listener.
     */
    private View loginForgotPassView;
    private View loginSignInView;
    private View phoneLoginView;
    private View commonBackgroundView;
    private View loginPassIconView;
    private View commonBarBackView;

    /**
     * target is final because the anonymous listeners below call methods on it.
     */
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;

        target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", EditText.class);
        target.loginPass = Utils.findRequiredViewAsType(source, R.id.login_pass, "field 'loginPass'", NumberEditText.class);
        View view;
        // The description string names both the field and the method, so a missing id reports both
        // in ButterKnife's error.
        view = Utils.findRequiredView(source, R.id.login_pass_icon, "field 'loginPassIcon' and method 'toChangePassShow'");
        target.loginPassIcon = Utils.castView(view, R.id.login_pass_icon, "field 'loginPassIcon'", ImageView.class);
        loginPassIconView = view;
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // rapid double tap reaches toChangePassShow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toChangePassShow();
            }
        });
        view = Utils.findRequiredView(source, R.id.common_bar_back, "field 'commonBarBack' and method 'close'");
        target.commonBarBack = Utils.castView(view, R.id.common_bar_back, "field 'commonBarBack'", LocalTextView.class);
        commonBarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_sign_in, "field 'loginSignIn' and method 'toLogin'");
        target.loginSignIn = Utils.castView(view, R.id.login_sign_in, "field 'loginSignIn'", LocalCustomButton.class);
        loginSignInView = view;
        // A debounced tap calls toLogin, which disables the button itself for the length of the
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_forgot_pass, "field 'loginForgotPass' and method 'toForgetPass'");
        target.loginForgotPass = Utils.castView(view, R.id.login_forgot_pass, "field 'loginForgotPass'", LocalTextView.class);
        loginForgotPassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toForgetPass();
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_login, "field 'phoneLogin' and method 'toPhoneLogin'");
        target.phoneLogin = Utils.castView(view, R.id.phone_login, "field 'phoneLogin'", LocalCustomButton.class);
        phoneLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPhoneLogin();
            }
        });
        // These three views get no listener, so they are looked up and typed in one call and need
        // no private field.
        target.loginIcon = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'loginIcon'", ImageView.class);
        target.loginPassLayout = Utils.findRequiredViewAsType(source, R.id.login_pass_layout, "field 'loginPassLayout'", RelativeLayout.class);
        target.loginOrText = Utils.findRequiredViewAsType(source, R.id.login_or_text, "field 'loginOrText'", LocalTextView.class);
        view = Utils.findRequiredView(source, R.id.common_background, "field 'commonBackground' and method 'closeInput'");
        target.commonBackground = Utils.castView(view, R.id.common_background, "field 'commonBackground'", RelativeLayout.class);
        commonBackgroundView = view;
        // A tap on the background calls closeInput, which hides the keyboard through the base
        // class.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeInput();
            }
        });
        target.loginRemember = Utils.findRequiredViewAsType(source, R.id.login_remember, "field 'loginRemember'", CheckBox.class);
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // Reading target into a local first lets the fields be nulled after this.target is already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginName = null;
        target.loginPass = null;
        target.loginPassIcon = null;
        target.commonBarBack = null;
        target.loginSignIn = null;
        target.loginForgotPass = null;
        target.phoneLogin = null;
        target.loginIcon = null;
        target.loginPassLayout = null;
        target.loginOrText = null;
        target.commonBackground = null;
        target.loginRemember = null;

        // Removing each listener frees the fragment reference it captured, which nulling the
        // fragment fields alone would leave on the views.
        loginPassIconView.setOnClickListener(null);
        loginPassIconView = null;
        commonBarBackView.setOnClickListener(null);
        commonBarBackView = null;
        loginSignInView.setOnClickListener(null);
        loginSignInView = null;
        loginForgotPassView.setOnClickListener(null);
        loginForgotPassView = null;
        phoneLoginView.setOnClickListener(null);
        phoneLoginView = null;
        commonBackgroundView.setOnClickListener(null);
        commonBackgroundView = null;
    }
}
