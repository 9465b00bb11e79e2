/*
 * Runs a name-and-password sign-in screen. The sign-in button is enabled only while both fields
 * hold text, and remembered credentials are filled in from preferences. A tap hands the fields to
 * AccountPresenter, which reports back through the Callback2 methods at the end of the class. On
 * success the fragment stores or deletes the remembered values. If the account has at least one
 * device, it clears the common fragments, resets the current device, posts a device-list event,
 * starts a data load and moves to home; otherwise it only removes itself. onDestroyView cancels
 * requests and detaches the presenter before the view fields are cleared.
 */
package com.syvazo.module.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.model.LoginResponse;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.net.error.RequestError;
import com.syvazo.presenter.request.RequestContract;
import com.syvazo.presenter.request.AccountPresenter;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseFragment implements RequestContract.Callback2<LoginResponse> {

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = inflater.inflate(R.layout.login_layout, container, false);
        unbinder = ButterKnife.bind(this, mView);
        initData();
        return mView;
    }


    @BindView(R.id.login_name)
    EditText loginName;
    @BindView(R.id.login_pass)
    NumberEditText loginPass;
    @BindView(R.id.login_pass_icon)
    ImageView loginPassIcon;
    @BindView(R.id.common_bar_back)
    LocalTextView commonBarBack;
    @BindView(R.id.login_sign_in)
    LocalCustomButton loginSignIn;
    @BindView(R.id.login_forgot_pass)
    LocalTextView loginForgotPass;
    @BindView(R.id.phone_login)
    LocalCustomButton phoneLogin;
    @BindView(R.id.login_icon)
    ImageView loginIcon;
    @BindView(R.id.login_pass_layout)
    RelativeLayout loginPassLayout;
    @BindView(R.id.login_or_text)
    LocalTextView loginOrText;
    @BindView(R.id.common_background)
    RelativeLayout commonBackground;
    @BindView(R.id.login_remember)
    CheckBox loginRemember;
    /**
     * Created in initData and used again in onDestroyView, so initData must have run before the
     * view is destroyed.
     */
    private AccountPresenter presenter;
    private Unbinder unbinder;


    @Override
    public void initData() {
        loginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks both fields rather than only the one that changed. For example, name "a"
                // with an empty password leaves the button disabled until the password gets a
                // character.
                if (!TextUtils.isEmpty(loginName.getText()) && !TextUtils.isEmpty(loginPass.getText())) {
                    loginSignIn.setEnabled(true);
                } else {
                    loginSignIn.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the name watcher, so editing either field re-evaluates the button.
                if (!TextUtils.isEmpty(loginName.getText()) && !TextUtils.isEmpty(loginPass.getText())) {
                    loginSignIn.setEnabled(true);
                } else {
                    loginSignIn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        commonBarBack.setLocalText(getResources().getString(R.string.Back));
        loginSignIn.setLocalText(getResources().getString(R.string.login_sign_in));
        loginOrText.setLocalText(getResources().getString(R.string.login_or));
        // Disabled before the remembered values are filled in below; those setText calls fire both
        // watchers, which re-enable the button only if both stored strings are non-empty.
        loginSignIn.setEnabled(false);
        loginForgotPass.setLocalText(getResources().getString(R.string.change_password_forgot));
        loginPass.setHint(StringUtils.s(getResources().getString(R.string.login_pass_hint)));
        loginName.setHint(StringUtils.s(getResources().getString(R.string.login_name_hint)));
        phoneLogin.setLocalText(getResources().getString(R.string.phone_login));
        loginRemember.setText(StringUtils.s(getResources().getString(R.string.remember_password)));
        // Starts hidden to match the not-shown icon; toChangePassShow compares against this exact
        // combined value to decide which way to switch.
        loginPass.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginPassIcon.setImageResource(R.drawable.btn_userpage_notshow);
        presenter = new AccountPresenter(this);

        // Only the uid key is tested; the password is read with SGet, the counterpart of the SPut
        // used in onRequestSuccess.
        if (PreferenceUtil.Exists("remember_uid")) {
            loginRemember.setChecked(true);
            loginName.setText(PreferenceUtil.Str("remember_uid"));
            loginPass.setText(PreferenceUtil.SGet("remember_password"));
        }
    }


    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    @OnClick(R.id.phone_login)
    public void toPhoneLogin() {
        // Opens the phone login screen first and then removes this one.
        getMainActivity().addCommonFragment(PhoneLoginFragment.newInstance());
        close();
    }


    @OnClick(R.id.login_sign_in)
    public void toLogin() {
        // Disabled at once so repeated taps send no second request. It is enabled again on invalid
        // input, in showError and at the end of onRequestSuccess, but not in hideProgress.
        loginSignIn.setEnabled(false);
        if (!isInputValid()) {
            loginSignIn.setEnabled(true);
            return;
        }

        presenter.toLogin(loginName.getText().toString(), loginPass.getText().toString());
    }

    /**
     * Tests emptiness only, without trimming, so a name of " " passes and is sent as is.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(loginName.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(loginPass.getText().toString())) {
            return false;
        }
        return true;
    }

    @OnClick(R.id.login_forgot_pass)
    public void toForgetPass() {
        getDelegateActivity().addCommonFragment(ForgetPasswordFragment.newInstance());
    }

    @OnClick(R.id.login_pass_icon)
    public void toChangePassShow() {
        // Any input type other than the exact hidden-password value falls into the else branch and
        // is switched to hidden. Both branches move the cursor back to the end of the text after
        // the type change.
        if (loginPass.getInputType() == (InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            loginPassIcon.setImageResource(R.drawable.btn_userpage_show);
            loginPass.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_NORMAL);
            loginPass.setSelection(loginPass.getText().length());
        } else {
            loginPassIcon.setImageResource(R.drawable.btn_userpage_notshow);
            loginPass.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            loginPass.setSelection(loginPass.getText().length());
        }

    }

    @OnClick(R.id.common_background)
    public void closeInput() {
        toCloseInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled and the presenter detached before unbinder clears the fields,
        // since every callback below touches bound views.
        presenter.toCacelAllRequset();
        presenter.unBind();
        unbinder.unbind();
    }

    @Override
    public void showProgress() {
        showLoadingFragment(0,
                getResources().getString(R.string.loging_hint));
    }

    @Override
    public void hideProgress() {
        closeLoadingFragment();
    }

    @Override
    public void showError(RequestError requestError) {
        // Also re-enables the button, so the user can retry after a failed request.
        closeLoadingFragment();
        showErrorToast();
        loginSignIn.setEnabled(true);
    }

    @Override
    public void onRequestSuccess(LoginResponse loginResponse) {
        // Uses the uid from the response, not the typed name, as the alias.
        CommonDataUtil.getInstance().setAlias(loginResponse.getResult().getUid());

        // When the box is unchecked, the phone-login keys are deleted along with the name and
        // password, so no remembered login of either kind is kept.
        if (loginRemember.isChecked()) {
            PreferenceUtil.Put("remember_uid", loginName.getText().toString());
            // The stored password is the same untrimmed text the request used.
            PreferenceUtil.SPut("remember_password", loginPass.getText().toString());
        } else {
            PreferenceUtil.Delete("remember_uid");
            PreferenceUtil.Delete("remember_password");
            PreferenceUtil.Delete("remember_phone");
            PreferenceUtil.Delete("remember_phone_zone");
            PreferenceUtil.Delete("remember_password");
        }
        // An empty or null device list takes the else branch. For example, a response with zero
        // devices closes the loading screen and removes only this fragment.
        if (loginResponse.getResult().getDevice() != null && loginResponse.getResult().getDevice().size() > 0) {
            // Common fragments are cleared first, and the loading screen is shown again while the
            // data load starts.
            getDelegateActivity().removeAllCommonFragment();
            showLoadingFragment(0,
                    getResources().getString(R.string.loging_hint));
            // Writes 0 before the event is posted, so listeners reacting to
            // UserDeviceListChangeEvent already see the reset value.
            PreferenceUtil.Put("current_device", 0);
            EventBus.getDefault().post(new UserDeviceListChangeEvent());
            CommonDataUtil.getInstance().getAllData();
            getMainActivity().smoothToHome();
        } else {
            closeLoadingFragment();
            removeSelf();
        }
        // Runs on both branches, so the button is enabled again even when the fragment has just
        // been removed.
        loginSignIn.setEnabled(true);
    }
}
