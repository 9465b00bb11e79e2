/*
 * Runs a sign-up screen: the user picks email or phone, types an account, and on submit the input
 * is checked and a verification code is requested from the DinCore user instance.
 * switchAccountMode swaps the text field between modes, keeping each mode's last text in
 * savedEmail or savedPhone, while a text watcher keeps the submit button enabled only while there
 * is input (and, in phone mode, a zone). Request callbacks either open VerifyCodeFragment or, for
 * an account that already exists, show a dialog whose OK posts a login event on EventBus.
 * phoneZone holds code and name separated by a space, set from cache and by onResult.
 */
package com.syvazo.module.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.syvazo.model.event.LoginFromSignUpEvent;
import com.syvazo.module.BaseBindingFragment;
import com.syvazo.module.settting.ui.ChoosePhoneZoneFragment;
import com.syvazo.module.settting.ui.ConfirmDialog;
import com.syvazo.dincore.DinCore;
import com.iget.m4app.R;

import databinding.FragmentSignUpNewBinding;

import verifycode.VerifyCodeFragment;

import com.syvazo.util.PhoneUtils;
import com.syvazo.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import callback.ActionCallBack;

import constants.CountryCodeConstants;

public class SignUpFragment extends BaseBindingFragment<FragmentSignUpNewBinding>
        implements View.OnFocusChangeListener, ChoosePhoneZoneFragment.IChoosePhoneZoneCallBack {

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    // 0: email, 1: phone
    private int accountMode;
    /**
     * Zone as "code name": onResult("+44", "United Kingdom") stores "+44 United Kingdom", and the
     * part before the first space is the country code used by validation and requests.
     */
    private String phoneZone;
    /**
     * Each mode's last text, saved on leaving the mode and restored on returning, so switching
     * tabs keeps the input.
     */
    private String savedEmail;
    private String savedPhone;
    /**
     * Fires on every edit, including the setText calls inside switchAccountMode, which run while
     * accountMode still holds the old mode.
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

    public SignUpFragment() {
        accountMode = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_up_new;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setTitleText(StringUtils.s(getString(R.string.sign_up)));
        ((FragmentSignUpNewBinding) binding).tvViaEmail.setText(StringUtils.s(getString(R.string.via_email)));
        ((FragmentSignUpNewBinding) binding).tvViaPhone.setText(StringUtils.s(getString(R.string.via_phone)));
        ((FragmentSignUpNewBinding) binding).btnSubmit.setText(StringUtils.s(getString(R.string.create_an_account)));
        ((FragmentSignUpNewBinding) binding).etAccount.setOnFocusChangeListener(this);
        ((FragmentSignUpNewBinding) binding).etAccount.addTextChangedListener(textWatcher);
        ((FragmentSignUpNewBinding) binding).tvViaEmail.setOnClickListener(this::onEmailTabClick);
        ((FragmentSignUpNewBinding) binding).tvViaPhone.setOnClickListener(this::onPhoneTabClick);
        ((FragmentSignUpNewBinding) binding).tvZone.setOnClickListener(this::onZoneClick);
        ((FragmentSignUpNewBinding) binding).btnSubmit.setOnClickListener(this::onSignUpClick);
        // Forced so hint, input type, tab colours and zone visibility are applied even though the
        // mode is unchanged.
        switchAccountMode(accountMode, true);
        loadCachePhoneZone();
        // Needed again because the check inside switchAccountMode ran before loadCachePhoneZone
        // set phoneZone.
        updateButtonState();
    }

    private void onEmailTabClick(View view) {
        switchAccountMode(0, false);
        ((FragmentSignUpNewBinding) binding).etAccount.requestFocus();
        toOpenInput();
    }

    private void onPhoneTabClick(View view) {
        switchAccountMode(1, false);
        ((FragmentSignUpNewBinding) binding).etAccount.requestFocus();
        toOpenInput();
    }

    private void onZoneClick(View view) {
        toChoosePhoneZone();
    }

    /**
     * Disabled first so repeated taps cannot start a second request; each failure branch and each
     * request callback re-enables it.
     */
    private void onSignUpClick(View view) {
        setButtonEnabled(false);
        attemptSignUp();
    }

    /**
     * No-op when newMode equals accountMode unless force is set; values other than 0 and 1 are
     * ignored. The text is stored for the mode being left, the field is cleared and reconfigured,
     * and the new mode's saved text is restored.
     */
    private void switchAccountMode(int newMode, boolean force) {
        if (accountMode != newMode || force) {
            if (newMode == 0 || 1 == newMode) {
                // Phone mode uses input type 3 (InputType.TYPE_CLASS_PHONE) and shows the zone
                // picker. Email mode uses 33, the value of InputType.TYPE_CLASS_TEXT |
                // InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
                if (1 == newMode) {
                    savedEmail = ((FragmentSignUpNewBinding) binding).etAccount.getText().toString().trim();
                    ((FragmentSignUpNewBinding) binding).etAccount.setText("");
                    ((FragmentSignUpNewBinding) binding).tvViaPhone.setTextColor(getResources().getColor(R.color.color_white_01));
                    ((FragmentSignUpNewBinding) binding).tvViaEmail.setTextColor(getResources().getColor(R.color.color_white_02));
                    ((FragmentSignUpNewBinding) binding).tvZone.setVisibility(View.VISIBLE);
                    ((FragmentSignUpNewBinding) binding).zoneDivider.setVisibility(View.VISIBLE);
                    ((FragmentSignUpNewBinding) binding).etAccount.setHint(StringUtils.s(getString(R.string.enter_phone_number)));
                    ((FragmentSignUpNewBinding) binding).etAccount.setInputType(3);
                    if (!TextUtils.isEmpty(savedPhone)) {
                        ((FragmentSignUpNewBinding) binding).etAccount.setText(savedPhone);
                    }
                } else {
                    savedPhone = ((FragmentSignUpNewBinding) binding).etAccount.getText().toString().trim();
                    ((FragmentSignUpNewBinding) binding).etAccount.setText("");
                    ((FragmentSignUpNewBinding) binding).tvViaPhone.setTextColor(getResources().getColor(R.color.color_white_02));
                    ((FragmentSignUpNewBinding) binding).tvViaEmail.setTextColor(getResources().getColor(R.color.color_white_01));
                    ((FragmentSignUpNewBinding) binding).tvZone.setVisibility(View.GONE);
                    ((FragmentSignUpNewBinding) binding).zoneDivider.setVisibility(View.GONE);
                    ((FragmentSignUpNewBinding) binding).etAccount.setHint(StringUtils.s(getString(R.string.email_address)));
                    ((FragmentSignUpNewBinding) binding).etAccount.setInputType(33);
                    if (!TextUtils.isEmpty(savedEmail)) {
                        ((FragmentSignUpNewBinding) binding).etAccount.setText(savedEmail);
                    }
                }
                ((FragmentSignUpNewBinding) binding).etAccount.setSelection(((FragmentSignUpNewBinding) binding).etAccount.getText().length());
                accountMode = newMode;
                // Called after accountMode is updated: the watcher already ran during the setText
                // calls with the old mode, so this gives the final state.
                updateButtonState();
            }
        }
    }

    /**
     * Checks in order: empty text, then in phone mode the zone and number format, otherwise the
     * email format. A failure shows a toast and re-enables the button; a pass calls toCloseInput,
     * shows the loading view and sends the request.
     */
    private void attemptSignUp() {
        String account = ((FragmentSignUpNewBinding) binding).etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showErrorToast();
            setButtonEnabled(true);
        } else if (1 == accountMode) {
            // TextUtils.isEmpty accepts " ", but " ".split(" ") returns an empty array, so length
            // < 1 catches a zone made only of spaces.
            if (TextUtils.isEmpty(phoneZone) || phoneZone.split(" ").length < 1) {
                showErrorToast();
                setButtonEnabled(true);
            } else if (!PhoneUtils.isPhoneNumber(phoneZone.split(" ")[0], account)) {
                getMainActivity().showTopToast(R.drawable.icon_toast_fail, getString(R.string.phone_format_illegal));
                setButtonEnabled(true);
            } else {
                toCloseInput();
                String zone = phoneZone;
                showLoadingFragment(0, getResources().getString(R.string.loging_hint));
                requestPhoneCode(zone, account);
            }
        } else if (!PhoneUtils.isEmail(account)) {
            getMainActivity().showTopToast(R.drawable.icon_toast_fail, getString(R.string.email_format_illegal));
            setButtonEnabled(true);
        } else {
            toCloseInput();
            showLoadingFragment(0, getResources().getString(R.string.loging_hint));
            requestEmailCode(account);
        }
    }

    private void setButtonEnabled(boolean enabled) {
        ((FragmentSignUpNewBinding) binding).btnSubmit.setAlpha(enabled ? 1.0f : 0.5f);
        ((FragmentSignUpNewBinding) binding).btnSubmit.setEnabled(enabled);
    }

    /**
     * Sends code and number joined by one space: zone "+44 United Kingdom" and phone "12345" give
     * "+44 12345". On success the loading view closes before VerifyCodeFragment opens with code
     * and number kept separate.
     */
    private void requestPhoneCode(String zone, String phone) {
        String countryCode = zone.split(" ")[0];
        DinCore.getUserInstance().getPhoneValidateCode(countryCode + " " + phone, new ActionCallBack() {
            @Override
            public void onSuccess() {
                logInfo("onSuccess");
                closeTimeOutLoadinFramgmentWithErrorAlert();
                getDelegateActivity().addCommonFragment(VerifyCodeFragment.newInstanceForPhone(countryCode, phone));
                setButtonEnabled(true);
            }

            @Override
            public void onError(int errorCode, String msg) {
                logInfo("get phone register code error:" + errorCode + " s:" + msg);
                // -31 is handled as the number already being registered: instead of a toast, a
                // dialog offers login with this number and the full zone string.
                if (errorCode == -31) {
                    showAccountExistsDialog(phone,
                            getResources().getString(R.string.error_phone_exist), zone);
                } else {
                    showErrorToast();
                }
                closeTimeOutLoadinFramgmentWithErrorAlert();
                setButtonEnabled(true);
            }
        });
    }

    private void requestEmailCode(String email) {
        DinCore.getUserInstance().getEmailValidateCode(email, new ActionCallBack() {
            @Override
            public void onSuccess() {
                logInfo("onSuccess");
                closeTimeOutLoadinFramgmentWithErrorAlert();
                getDelegateActivity().addCommonFragment(VerifyCodeFragment.newInstanceForEmail(email));
                setButtonEnabled(true);
            }

            @Override
            public void onError(int errorCode, String msg) {
                logInfo("get phone register code error:" + errorCode + " s:" + msg);
                // -30 is the email counterpart; the null zone makes postLoginEvent send the
                // account-only event.
                if (errorCode == -30) {
                    showAccountExistsDialog(email,
                            getResources().getString(R.string.error_email_exist), null);
                } else {
                    showErrorToast();
                }
                closeTimeOutLoadinFramgmentWithErrorAlert();
                setButtonEnabled(true);
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null as empty, so email accounts use the one-argument event; phone
     * accounts also carry the whole zone, code and name.
     */
    private static void postLoginEvent(String zone, String account) {
        if (TextUtils.isEmpty(zone)) {
            EventBus.getDefault().post(new LoginFromSignUpEvent(account));
        } else {
            EventBus.getDefault().post(new LoginFromSignUpEvent(account, zone));
        }
    }

    /**
     * Only OK gets a listener, posting the login event with the account that was rejected.
     */
    private void showAccountExistsDialog(String account, String msg, String zone) {
        new ConfirmDialog.Builder(getMainActivity())
                .setContent(msg)
                .setOk(getString(R.string.login))
                .setCancel(getString(R.string.got_it))
                .setOKListener(() -> postLoginEvent(zone, account))
                .preBuilder()
                .show();
    }

    /**
     * Passes the current zone, or "" when unset, and registers this fragment as the callback so
     * the pick arrives in onResult.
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

    /**
     * Uses the cached zone, or DEFAULT_ZONE when the cache is null or empty, then refreshes the
     * label.
     */
    private void loadCachePhoneZone() {
        String cache = ChoosePhoneZoneFragment.getCachePhoneZone();
        if (TextUtils.isEmpty(cache)) {
            phoneZone = CountryCodeConstants.DEFAULT_ZONE;
        } else {
            phoneZone = cache;
        }
        refreshZoneCode();
    }

    /**
     * Text is trimmed, so blanks alone keep the button disabled; phone mode also needs a
     * phoneZone. Format checks wait for submit.
     */
    private void updateButtonState() {
        boolean enabled;
        String account = ((FragmentSignUpNewBinding) binding).etAccount.getText().toString().trim();
        if (1 == accountMode) {
            enabled = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(phoneZone);
        } else {
            enabled = !TextUtils.isEmpty(account);
        }
        setButtonEnabled(enabled);
    }

    /**
     * Shows the code only when the zone has more than one part: "+44 United Kingdom" shows "+44",
     * but "+44" or "+44 " (split drops trailing empty parts) leaves the label blank.
     */
    private void refreshZoneCode() {
        String code = "";
        if (!TextUtils.isEmpty(phoneZone) && phoneZone.split(" ").length > 1) {
            code = phoneZone.split(" ")[0];
        }
        ((FragmentSignUpNewBinding) binding).tvZone.setText(code);
    }

    @Override
    public void onResult(String countryCode, String countryName) {
        phoneZone = countryCode + " " + countryName;
        refreshZoneCode();
    }

    /**
     * Main-thread handler for delayed focus handling; focusRunnable is a single instance so
     * removeCallbacks can find it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable focusRunnable = this::onFocusDelayed;

    @Override
    public void onDestroyView() {
        // Drops pending runnables so onFocusDelayed cannot touch the binding after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Cancel then repost: focus changes within 200 ms collapse into one onFocusDelayed call,
        // which reads the current focus instead of hasFocus.
        handler.removeCallbacks(focusRunnable);
        handler.postDelayed(focusRunnable, 200);
    }

    private void onFocusDelayed() {
        // Passes true when the account field no longer has focus.
        updateFocusViews(!((FragmentSignUpNewBinding) binding).etAccount.isFocused());
    }
}
