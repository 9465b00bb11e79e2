/*
 * Shows a sign-in form made of a phone zone, a phone number and a password, and sends the combined
 * account and password to an AccountPresenter, which reports back through the Callback2 methods.
 * onCreateView binds the views and then runs initData, which wires three text watchers that keep
 * the sign-in button enabled only while all three fields hold text, and restores values remembered
 * from an earlier login. The zone field is filled only through ChoosePhoneZoneFragment, which
 * writes back through onResult. On a successful login the remember checkbox decides whether the
 * entered values are stored in or deleted from PreferenceUtil, and onDestroyView cancels requests
 * before the views are unbound.
 */
package com.syvazo.module.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.syvazo.net.error.RequestError;
import com.syvazo.presenter.request.RequestContract;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.ui.ChoosePhoneZoneFragment;
import com.syvazo.presenter.request.AccountPresenter;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.NumberEditText;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements Callback2 so the presenter can report progress, errors and a LoginResponse here, and
 * IChoosePhoneZoneCallBack so the zone picker can return its selection.
 */
public class PhoneLoginFragment extends BaseFragment implements RequestContract.Callback2<LoginResponse>, ChoosePhoneZoneFragment.IChoosePhoneZoneCallBack {

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @BindView(R.id.common_bar_back)
    LocalTextView commonBarBack;
    @BindView(R.id.other_login)
    LocalCustomButton otherLogin;
    @BindView(R.id.login_icon)
    ImageView loginIcon;
    @BindView(R.id.change_phone_zone_icon)
    ImageView changePhoneZoneIcon;
    @BindView(R.id.change_phone_zone_line)
    View changePhoneZoneLine;
    @BindView(R.id.change_phone_zone)
    EditText changePhoneZone;
    @BindView(R.id.change_phone_zone_next)
    ImageView changePhoneZoneNext;
    @BindView(R.id.change_phone_choose_zone)
    RelativeLayout changePhoneChooseZone;
    @BindView(R.id.change_phone_icon)
    ImageView changePhoneIcon;
    @BindView(R.id.change_phone_line)
    View changePhoneLine;
    @BindView(R.id.change_phone)
    EditText changePhone;
    @BindView(R.id.phone_zone_login_phone)
    RelativeLayout phoneZoneLoginPhone;
    @BindView(R.id.login_pass)
    NumberEditText loginPass;
    @BindView(R.id.login_pass_icon)
    ImageView loginPassIcon;
    @BindView(R.id.login_pass_layout)
    RelativeLayout loginPassLayout;
    @BindView(R.id.login_sign_in)
    LocalCustomButton loginSignIn;
    @BindView(R.id.login_forgot_pass)
    LocalTextView loginForgotPass;
    @BindView(R.id.common_background)
    RelativeLayout commonBackground;
    @BindView(R.id.login_or_text)
    LocalTextView loginOrText;
    @BindView(R.id.login_remember)
    CheckBox loginRemember;


    /**
     * Created in initData with this fragment as its callback, and released in onDestroyView by
     * cancelling its requests and unbinding it.
     */
    private AccountPresenter loginPresenter;
    /**
     * Returned by ButterKnife.bind; unbind sets every bound view field to null and detaches the
     * click listeners, so nothing may touch the views after it runs.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.phone_login_layout, container, false);
        // Binding has to come before initData, which uses the bound fields immediately.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void initData() {
        // Returning true consumes every touch event on the zone field, so the EditText's own touch
        // handling never runs; only the finger-up event acts, and it opens the zone picker.
        changePhoneZone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                        toChoosePhoneZone();
                        break;

                }
                return true;
            }
        });

        // All three watchers run the same check. The button is enabled only when zone, phone and
        // password are all non-empty, no matter which field just changed.
        changePhoneZone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(changePhone.getText().toString()) || TextUtils.isEmpty(loginPass
                        .getText()
                        .toString()) || TextUtils.isEmpty(changePhoneZone.getText().toString())) {
                    loginSignIn.setEnabled(false);
                } else {
                    loginSignIn.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        changePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(changePhone.getText().toString()) || TextUtils.isEmpty(loginPass
                        .getText()
                        .toString()) || TextUtils.isEmpty(changePhoneZone.getText().toString())) {
                    loginSignIn.setEnabled(false);
                } else {
                    loginSignIn.setEnabled(true);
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
                if (TextUtils.isEmpty(changePhone.getText().toString()) || TextUtils.isEmpty(loginPass
                        .getText()
                        .toString()) || TextUtils.isEmpty(changePhoneZone.getText().toString())) {
                    loginSignIn.setEnabled(false);
                } else {
                    loginSignIn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commonBarBack.setLocalText(getResources().getString(R.string.Back));
        loginSignIn.setLocalText(getResources().getString(R.string.login_sign_in));
        loginOrText.setLocalText(getResources().getString(R.string.login_or));
        // The button is disabled only after the watchers are attached. The restore step below sets
        // text through those watchers, so when all three remembered values are non-empty the
        // button ends up enabled again.
        loginSignIn.setEnabled(false);
        loginForgotPass.setLocalText(getResources().getString(R.string.change_password_forgot));
        loginPass.setHint(StringUtils.s(getResources().getString(R.string.login_pass_hint)));
        changePhone.setHint(StringUtils.s(getResources().getString(R.string.change_phone_hint)));
        changePhoneZone.setHint(StringUtils.s(getResources().getString(R.string.change_phone_zone_hint)));
        otherLogin.setLocalText(getResources().getString(R.string.other_login));
        // The password starts out masked; toChangePassShow compares against this exact type
        // combination to decide which way to toggle.
        loginPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        loginPassIcon.setImageResource(R.drawable.btn_userpage_notshow);
        loginRemember.setText(StringUtils.s(getResources().getString(R.string.remember_password)));
        loginPresenter = new AccountPresenter(this);
        // Only the phone key is tested; the zone and password are read without checking their own
        // keys. The password is read with SGet, which pairs with the SPut writer in
        // onRequestSuccess, not with Str.
        if (PreferenceUtil.Exists("remember_phone")) {
            loginRemember.setChecked(true);
            changePhone.setText(PreferenceUtil.Str("remember_phone"));
            changePhoneZone.setText(PreferenceUtil.Str("remember_phone_zone"));
            loginPass.setText(PreferenceUtil.SGet("remember_password"));
        }

    }

    @OnClick(R.id.common_bar_back)
    public void close() {
        removeSelf();
    }

    @OnClick(R.id.other_login)
    public void toOtherLogin() {
        // Adds the other login screen first, then removes this one.
        getMainActivity().addCommonFragment(LoginFragment.newInstance());
        close();
    }

    @OnClick(R.id.login_sign_in)
    public void toLogin() {
        // The button is disabled at once so repeated taps cannot send a second request. It is
        // re-enabled on invalid input here, in showError, and at the end of onRequestSuccess.
        loginSignIn.setEnabled(false);
        if (checkInput()) {
            // The account is the first space-separated token of the zone field, then a space, then
            // the phone number. For example, zone text "+1 US" and phone "5550100" give "+1
            // 5550100".
            loginPresenter.toLogin(changePhoneZone.getText().toString().split(" ")[0] + " " + changePhone
                    .getText()
                    .toString(), loginPass.getText().toString());
        } else {
            loginSignIn.setEnabled(true);
        }
    }

    /**
     * Repeats the watchers' emptiness test and returns false as soon as the zone, the phone or the
     * password is empty.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(changePhoneZone.getText().toString())) {
            return false;
        }
        if (TextUtils.isEmpty(changePhone.getText().toString())) {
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

        // Exact equality with the masked combination decides the direction; any other input type
        // counts as visible and is switched back to masked.
        if (loginPass.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {

            loginPassIcon.setImageResource(R.drawable.btn_userpage_show);
            loginPass.setInputType(InputType.TYPE_CLASS_TEXT);
            // Changing the input type moves the cursor, so it is put back at the end of the text.
            loginPass.setSelection(loginPass.getText().length());
        } else {

            loginPassIcon.setImageResource(R.drawable.btn_userpage_notshow);
            loginPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
        // Requests are cancelled and the presenter is unbound before the views are unbound, so
        // late callbacks do not reach fields that unbind has set to null.
        loginPresenter.toCacelAllRequset();
        loginPresenter.unBind();
        unbinder.unbind();
    }

    @Override
    public void showProgress() {
        showLoadingFragment(0, getResources().getString(R.string.loging_hint));

    }

    @Override
    public void hideProgress() {
        closeLoadingFragment();

    }

    @Override
    public void showError(RequestError error) {
        closeLoadingFragment();
        // Re-enables the button that toLogin disabled so the user can try again.
        showErrorToast();
        loginSignIn.setEnabled(true);
    }

    @OnClick(R.id.change_phone_choose_zone)
    public void toChoosePhoneZone() {
        // The picker opens only when the user held by CommonDataUtil has an empty phone; otherwise
        // the tap does nothing. The picker is given the current zone text.
        if (TextUtils.isEmpty(CommonDataUtil.getInstance().getUser().getResult().getPhone())) {
            ChoosePhoneZoneFragment fragment = ChoosePhoneZoneFragment.newInstance(changePhoneZone.getText()
                    .toString());
            fragment.setCallBack(this);
            getDelegateActivity().addCommonFragment(fragment);
        }
    }

    @Override
    public void onRequestSuccess(LoginResponse loginResponse) {
        // The alias is set from the uid before the device list is checked, so it applies in both
        // branches.
        CommonDataUtil.getInstance().setAlias(loginResponse.getResult().getUid());
        // A non-empty device list clears all common fragments, resets the current device index to
        // 0, announces the changed list on EventBus, reloads all data and moves to home. A null or
        // empty list only closes the loading view and removes this fragment.
        if (loginResponse.getResult().getDevice() != null && loginResponse.getResult().getDevice().size() > 0) {
            getDelegateActivity().removeAllCommonFragment();
            showLoadingFragment(0, getResources().getString(R.string.loging_hint));


            PreferenceUtil.Put("current_device", 0);
            EventBus.getDefault().post(new UserDeviceListChangeEvent());
            CommonDataUtil.getInstance().getAllData();

            // Checked: phone, zone and password are saved for the restore step in
            // initData. Unchecked: the remembered keys are deleted.
            if (loginRemember.isChecked()) {
                PreferenceUtil.Put("remember_phone", changePhone.getText().toString());
                PreferenceUtil.Put("remember_phone_zone", changePhoneZone.getText().toString());
                PreferenceUtil.SPut("remember_password", loginPass.getText().toString());
            } else {
                PreferenceUtil.Delete("remember_phone");
                PreferenceUtil.Delete("remember_phone_zone");
                PreferenceUtil.Delete("remember_password");
                PreferenceUtil.Delete("remember_uid");
                PreferenceUtil.Delete("remember_password");
            }


            getMainActivity().smoothToHome();
        } else {
            closeLoadingFragment();
            removeSelf();
        }

        // Runs in both branches and undoes the disable done in toLogin.
        loginSignIn.setEnabled(true);

    }

    @Override
    public void onResult(String zone, String num) {
        // Stored as zone, a space, then num. toLogin keeps only the text before the first space,
        // so the zone part must contain no space to survive intact.
        changePhoneZone.setText(zone + " " + num);
    }
}
