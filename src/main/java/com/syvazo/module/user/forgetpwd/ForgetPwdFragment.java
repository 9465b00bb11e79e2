/*
 * Runs a password-recovery screen where the user picks email or phone, types the account and taps
 * verify to request a reset through the Retrofit API from ApiClient. switchAccountMode swaps the
 * single text field between modes, keeping each mode's last text in savedEmail or savedPhone; a
 * text watcher enables the verify button only while there is text (and, for phone, a zone).
 * submitVerification validates and starts one asynchronous call, whose callbacks close the loading
 * view and either open ResetVerifyFragment or show an error toast. phoneZone stores code and name
 * separated by a space, from cache or onResult.
 */
package com.syvazo.module.user.forgetpwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.syvazo.dssupport.utils.DDLog;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment2;
import com.syvazo.module.settting.ui.ChoosePhoneZoneFragment;
import com.iget.m4app.R;

import databinding.FragmentForgetPwdBinding;

import resetpwd.ResetVerifyFragment;

import com.syvazo.util.PhoneUtils;
import com.syvazo.util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;

import constants.CountryCodeConstants;

public class ForgetPwdFragment extends BaseFragment2<FragmentForgetPwdBinding> implements ChoosePhoneZoneFragment.IChoosePhoneZoneCallBack {

    public static ForgetPwdFragment newInstance() {
        return new ForgetPwdFragment();
    }

    /**
     * Zone as "code name", e.g. onResult("+44", "United Kingdom") gives "+44 United Kingdom"; the
     * part before the first space is the country code.
     */
    private String phoneZone;
    /**
     * Last text of each mode, saved when leaving it and restored when returning.
     */
    private String savedPhone;
    private String savedEmail;
    // 0: email, 1: phone
    private int accountMode = 0;

    /**
     * Runs on every edit, including switchAccountMode's setText calls, which happen before
     * accountMode changes.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        ((FragmentForgetPwdBinding) viewBinding).titleBar.tvTitle.setText(StringUtils.s(getString(R.string.find_password)));
        ((FragmentForgetPwdBinding) viewBinding).titleBar.ivBack.setOnClickListener(this::onBackClick);
        ((FragmentForgetPwdBinding) viewBinding).tvViaEmail.setText(StringUtils.s(getString(R.string.via_email)));
        ((FragmentForgetPwdBinding) viewBinding).tvViaPhone.setText(StringUtils.s(getString(R.string.via_phone)));
        ((FragmentForgetPwdBinding) viewBinding).btnVerify.setText(StringUtils.s(getString(R.string.verify)));
        ((FragmentForgetPwdBinding) viewBinding).etAccount.addTextChangedListener(textWatcher);
        ((FragmentForgetPwdBinding) viewBinding).tvViaEmail.setOnClickListener(this::onEmailTabClick);
        ((FragmentForgetPwdBinding) viewBinding).tvViaPhone.setOnClickListener(this::onPhoneTabClick);
        ((FragmentForgetPwdBinding) viewBinding).tvZone.setOnClickListener(this::onZoneClick);
        ((FragmentForgetPwdBinding) viewBinding).btnVerify.setOnClickListener(this::onNextClick);
        // Forced so the initial mode's hint, input type, colours and zone visibility are applied
        // though the mode is unchanged.
        switchAccountMode(accountMode, true);
        loadCachePhoneZone();
        // Repeated because phoneZone was still unset when switchAccountMode checked the button.
        updateButtonState();
    }

    private void onBackClick(View view) {
        removeSelf();
    }

    private void onEmailTabClick(View view) {
        switchAccountMode(0, false);
    }

    private void onPhoneTabClick(View view) {
        switchAccountMode(1, false);
    }

    private void onZoneClick(View view) {
        toChoosePhoneZone();
    }

    /**
     * Disabled before validation so repeated taps cannot send twice; each failure path and each
     * callback re-enables it.
     */
    private void onNextClick(View view) {
        setNextButtonEnabled(false);
        submitVerification();
    }

    /**
     * No-op when newMode equals accountMode unless force is set, or when newMode is not 0 or 1.
     * The field's text is saved for the mode being left, the field is cleared and reconfigured,
     * and the new mode's saved text is restored.
     */
    private void switchAccountMode(int newMode, boolean force) {
        if (accountMode != newMode || force) {
            if (newMode != 0 && 1 != newMode) return;

            if (1 == newMode) {
                savedEmail = ((FragmentForgetPwdBinding) viewBinding).etAccount.getText().toString().trim();
                ((FragmentForgetPwdBinding) viewBinding).etAccount.setText("");
                ((FragmentForgetPwdBinding) viewBinding).tvViaPhone.setTextColor(getResources().getColor(R.color.color_white_01));
                ((FragmentForgetPwdBinding) viewBinding).tvViaEmail.setTextColor(getResources().getColor(R.color.color_white_02));
                ((FragmentForgetPwdBinding) viewBinding).tvZone.setVisibility(View.VISIBLE);
                ((FragmentForgetPwdBinding) viewBinding).zoneDivider.setVisibility(View.VISIBLE);
                ((FragmentForgetPwdBinding) viewBinding).etAccount.setHint(StringUtils.s(getString(R.string.enter_phone_number)));
                ((FragmentForgetPwdBinding) viewBinding).etAccount.setInputType(3);
                if (!TextUtils.isEmpty(savedPhone)) {
                    ((FragmentForgetPwdBinding) viewBinding).etAccount.setText(savedPhone);
                }
            } else {
                savedPhone = ((FragmentForgetPwdBinding) viewBinding).etAccount.getText().toString().trim();
                ((FragmentForgetPwdBinding) viewBinding).etAccount.setText("");
                ((FragmentForgetPwdBinding) viewBinding).tvViaPhone.setTextColor(getResources().getColor(R.color.color_white_02));
                ((FragmentForgetPwdBinding) viewBinding).tvViaEmail.setTextColor(getResources().getColor(R.color.color_white_01));
                ((FragmentForgetPwdBinding) viewBinding).tvZone.setVisibility(View.GONE);
                ((FragmentForgetPwdBinding) viewBinding).zoneDivider.setVisibility(View.GONE);
                ((FragmentForgetPwdBinding) viewBinding).etAccount.setHint(StringUtils.s(getString(R.string.email_address)));
                ((FragmentForgetPwdBinding) viewBinding).etAccount.setInputType(33);
                if (!TextUtils.isEmpty(savedEmail)) {
                    ((FragmentForgetPwdBinding) viewBinding).etAccount.setText(savedEmail);
                }
            }
            ((FragmentForgetPwdBinding) viewBinding).etAccount.setSelection(((FragmentForgetPwdBinding) viewBinding).etAccount.getText().length());
            accountMode = newMode;
            // Runs after accountMode changes, because the watcher fired during setText with the
            // old mode.
            updateButtonState();
        }
    }

    /**
     * Checks empty text first, then zone and number format in phone mode or email format
     * otherwise; failures toast and re-enable the button, a pass calls toCloseInput, shows the
     * timeout loading view and starts the request.
     */
    private void submitVerification() {
        String account = ((FragmentForgetPwdBinding) viewBinding).etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showErrorToast();
            setNextButtonEnabled(true);
        } else if (1 == accountMode) {
            // " " counts as non-empty for TextUtils.isEmpty, yet " ".split(" ") is an empty array,
            // so length < 1 rejects a zone of only spaces.
            if (TextUtils.isEmpty(phoneZone) || phoneZone.split(" ").length < 1) {
                showErrorToast();
                setNextButtonEnabled(true);
            } else if (!PhoneUtils.isPhoneNumber(phoneZone.split(" ")[0], account)) {
                getMainActivity().showTopToast(R.drawable.icon_toast_fail, getString(R.string.phone_format_illegal));
                setNextButtonEnabled(true);
            } else {
                toCloseInput();
                String zone = phoneZone;
                showTimeOutLoadinFramgmentWithErrorAlert();
                requestPasswordResetByPhone(zone, account);
            }
        } else if (!PhoneUtils.isEmail(account)) {
            getMainActivity().showTopToast(R.drawable.icon_toast_fail, getString(R.string.email_format_illegal));
            setNextButtonEnabled(true);
        } else {
            toCloseInput();
            showTimeOutLoadinFramgmentWithErrorAlert();
            requestPasswordResetByEmail(account);
        }
    }

    private void setNextButtonEnabled(boolean enabled) {
        ((FragmentForgetPwdBinding) viewBinding).btnVerify.setAlpha(enabled ? 1.0F : 0.5F);
        ((FragmentForgetPwdBinding) viewBinding).btnVerify.setEnabled(enabled);
    }

    /**
     * enqueue runs the call asynchronously and reports through one of the two callbacks: onFailure
     * covers calls that got no response, such as network errors, while HTTP error statuses reach
     * onResponse.
     */
    private void requestPasswordResetByEmail(String email) {
        ApiClient.getApi().getForgetPWDbyEmail(email).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.i(TAG, "requestForgetPwdVerifyCodeForEmail onFailure." + t.getMessage());
                t.printStackTrace();
                // Each outcome closes the loading view first, then reports and re-enables the
                // button.
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
                setNextButtonEnabled(true);
            }

            // Only a successful HTTP status opens the reset screen; any other status shows the
            // error toast, as onFailure does.
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "requestForgetPwdVerifyCodeForEmail onResponse. Success on");
                closeTimeOutLoadinFramgmentWithErrorAlert();
                if (!response.isSuccessful()) {
                    showErrorToast();
                    setNextButtonEnabled(true);
                    return;
                }
                getDelegateActivity().addCommonFragment(ResetVerifyFragment.newInstanceForEmail(email));
                setNextButtonEnabled(true);
            }
        });
    }

    private void requestPasswordResetByPhone(String zone, String phone) {
        // Code and number joined by one space: "+44 United Kingdom" and "12345" give "+44 12345";
        // ResetVerifyFragment gets them separately.
        String countryCode = zone.split(" ")[0];
        String tag = countryCode + " " + phone;
        ApiClient.getApi().getForgetPWDbyPhone(tag).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "onFailure. forgetPassword");
                t.printStackTrace();
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
                setNextButtonEnabled(true);
            }

            // As with email, only a successful response status opens the reset screen.
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "onResponse. Success on: forgetPassword");
                closeTimeOutLoadinFramgmentWithErrorAlert();
                if (!response.isSuccessful()) {
                    showErrorToast();
                    setNextButtonEnabled(true);
                    return;
                }
                getDelegateActivity().addCommonFragment(ResetVerifyFragment.newInstanceForPhone(countryCode, phone));
                setNextButtonEnabled(true);
            }
        });
    }

    /**
     * Trimmed text must be non-empty, and phone mode also needs a phoneZone; format is checked
     * only on submit.
     */
    private void updateButtonState() {
        boolean enabled;
        String account = ((FragmentForgetPwdBinding) viewBinding).etAccount.getText().toString().trim();
        if (1 == accountMode) {
            enabled = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(phoneZone);
        } else {
            enabled = !TextUtils.isEmpty(account);
        }
        setNextButtonEnabled(enabled);
    }

    /**
     * Takes the cached zone, or DEFAULT_ZONE if the cache is null or empty, then updates the
     * label.
     */
    private void loadCachePhoneZone() {
        String cache = ChoosePhoneZoneFragment.getCachePhoneZone();
        if (TextUtils.isEmpty(cache)) {
            phoneZone = CountryCodeConstants.DEFAULT_ZONE;
        } else {
            phoneZone = cache;
        }
        refreshZoneText();
    }

    /**
     * Shows the code only when the zone splits into more than one part: "+44 United Kingdom" shows
     * "+44", while "+44" or "+44 " leaves the label blank.
     */
    private void refreshZoneText() {
        String code = "";
        if (!TextUtils.isEmpty(phoneZone) && phoneZone.split(" ").length > 1) {
            code = phoneZone.split(" ")[0];
        }
        ((FragmentForgetPwdBinding) viewBinding).tvZone.setText(code);
    }

    @Override
    public void onResult(String countryCode, String countryName) {
        // Rebuilds phoneZone in the "code name" form the split calls expect.
        phoneZone = countryCode + " " + countryName;
        refreshZoneText();
    }

    /**
     * Passes the current zone, or "" when unset, and registers this fragment so the picked zone
     * returns through onResult.
     */
    public void toChoosePhoneZone() {
        String currentZone = "";
        if (!TextUtils.isEmpty(phoneZone)) {
            currentZone = phoneZone;
        }
        ChoosePhoneZoneFragment fragment = ChoosePhoneZoneFragment.newInstance(currentZone);
        fragment.setCallBack(this);
        getDelegateActivity().addCommonFragment(fragment);
    }
}
