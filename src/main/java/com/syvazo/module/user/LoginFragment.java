/*
 * Drives a login screen with two tabs, email-or-username and phone, that share one account field
 * and one password field. initView wires the listeners and calls restoreRememberedLogin, which
 * picks the starting tab from stored keys and seeds the phone zone. switchLoginType then moves
 * each tab's cached input in and out of the shared fields. A login tap runs attemptLogin, which
 * validates the fields and routes to the phone, email or uuid login on DinCore's user instance.
 * Those callbacks end in onLoginError or onLoginSuccess; the success path stores the user, token
 * and remembered credentials, returns home and posts HadLoginEvent.
 */
package com.syvazo.module.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.View;

import com.syvazo.dincore.user.api.ILoginCallback;
import com.syvazo.dincore.user.bean.DinUser;
import com.syvazo.model.event.HadLoginEvent;
import com.syvazo.module.BaseBindingFragment;
import com.syvazo.module.settting.ui.ChoosePhoneZoneFragment;
import com.syvazo.module.user.forgetpwd.ForgetPwdFragment;
import com.syvazo.dincore.DinCore;
import com.iget.m4app.R;

import d4.LoginBinding;

import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PhoneUtils;
import com.syvazo.util.KeyValueStore;
import com.syvazo.util.LogUtil;
import com.syvazo.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import com.syvazo.util.NotificationUtils;

import x3.CountryCodeConstants;

/**
 * Acts as the focus listener for both input fields and as the zone picker's callback, so the
 * picker reports its choice back through onResult.
 */
public class LoginFragment extends BaseBindingFragment<LoginBinding> implements View.OnFocusChangeListener, ChoosePhoneZoneFragment.IChoosePhoneZoneCallBack {

    // 0: 邮箱/用户名, 1: 手机号
    private int loginType;
    /**
     * Cached input of the email/username tab while the phone tab is shown. switchLoginType saves
     * the fields here when leaving that tab and writes them back on return, and
     * restoreRememberedLogin seeds them from storage.
     */
    private String accountName, accountPassword;      // 账号登录的用户名和密码
    /**
     * The phone tab's counterpart of the account cache. phoneZone holds the area code and name
     * joined by a space, e.g. "+86 China", and its first token is the code sent to the phone
     * login.
     */
    private String phoneNumber, phonePassword, phoneZone; // 手机号登录、手机区号的记忆
    /**
     * Main-looper handler that runs the delayed focus check; onDestroyView clears every pending
     * post so a check does not run after the view is gone.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so onFocusChange can cancel an earlier post of the same task before
     * scheduling it again.
     */
    private final Runnable focusCheckTask = this::onFocusSettled;

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        // Any edit in either field re-evaluates whether the login button is enabled, including the
        // setText calls made inside switchLoginType.
        @Override public void afterTextChanged(Editable s) { refreshLoginButtonState();}
    };

    public static LoginFragment newInstance() {
        LoginFragment loginFragment = new LoginFragment();
        return loginFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_new;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        /*
         * 注册事件总线
         */
        EventBus.getDefault().register(this);

        // ========== 顶部 ==========
        setTitleText(StringUtils.s(getString(R.string.login)));

        // ========== 静态文本 ==========
        mBinding.tvViaEmail.setText(StringUtils.s(getString(R.string.via_email_username)));
        mBinding.tvViaPhone.setText(StringUtils.s(getString(R.string.via_phone)));
        mBinding.etPassword.setHint(StringUtils.s(getString(R.string.login_pass_hint)));
        mBinding.cbRemember.setText(StringUtils.s(getString(R.string.remember)));
        mBinding.tvForgetPassword.setText(StringUtils.s(getString(R.string.change_password_forgot)));
        mBinding.btnLogin.setText(StringUtils.s(getString(R.string.login)));

        // ========== 焦点变化 ==========
        mBinding.etAccount.setOnFocusChangeListener(this);
        mBinding.etPassword.setOnFocusChangeListener(this);

        /*监听的输入*/
        mBinding.etAccount.addTextChangedListener(inputWatcher);
        mBinding.etPassword.addTextChangedListener(inputWatcher);

        // ========== Tab 切换 ==========
        mBinding.tvViaEmail.setOnClickListener(this::onAccountTabClick);
        mBinding.tvViaPhone.setOnClickListener(this::onPhoneTabClick);

        // ========== 手机区号 ==========
        mBinding.tvPhoneZone.setOnClickListener(this::onPhoneZoneClick);

        // ========== 密码显隐 ==========
        mBinding.ivPasswordShow.setOnClickListener(this::onTogglePasswordClick);

        // ========== 忘记密码 ==========
        mBinding.tvForgetPassword.setOnClickListener(this::onForgotPasswordClick);

        // ========== 登录按钮 ==========
        mBinding.btnLogin.setOnClickListener(this::onLoginClick);

        // ========== 默认状态:密码隐藏、区号与 Tab 选中态、恢复记忆数据 ==========
        mBinding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Runs after the listeners and the password mask are set, so restored text passes through
        // inputWatcher. The refresh after it is still needed: in phone mode switchLoginType
        // refreshes before phoneZone is assigned, which leaves the button disabled until this
        // later check.
        restoreRememberedLogin();

        //刷新登录按钮状态
        refreshLoginButtonState();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending focus check before the view is torn down. The unregister below pairs
        // with the register call in initView.
        mainHandler.removeCallbacksAndMessages(null);
        // 反注册事件总线
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 焦点变化后延迟检查输入框的焦点状态
        mainHandler.removeCallbacks(focusCheckTask);
        // Debounces focus changes: moving focus between the two fields fires a loss and then a
        // gain. Only the task posted last runs, 200 ms after the final change, when both fields'
        // states have settled.
        mainHandler.postDelayed(focusCheckTask, 200);
    }

    @Override
    public void onResult(String areaCode, String areaEN) {
        // For example, ("+86", "China") gives "+86 China"; the zone field shows "+86" and
        // attemptLogin sends "+86".
        phoneZone = areaCode + " " + areaEN;
        updatePhoneZoneText();
    }

    /*
     * 切换密码显示/隐藏
     */
    public void toChangePassShow() {
        // Compares against the shared PasswordTransformationMethod instance to tell whether the
        // text is currently masked; initView and the else branch install that same instance.
        if (PasswordTransformationMethod.getInstance() == mBinding.etPassword.getTransformationMethod() ) {
            mBinding.ivPasswordShow.setImageResource(R.drawable.btn_userpage_show);
            mBinding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mBinding.ivPasswordShow.setImageResource(R.drawable.btn_userpage_notshow);
            mBinding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation changes.
        mBinding.etPassword.setSelection(mBinding.etPassword.getText().length());
    }

    public void toChoosePhoneZone() {
        // Passes the current zone to the picker, or an empty string when none is set; the choice
        // comes back through onResult.
        String cur = !TextUtils.isEmpty(phoneZone) ? phoneZone : "";
        ChoosePhoneZoneFragment fragment = ChoosePhoneZoneFragment.newInstance(cur);
        fragment.setCallBack(this);
        getDelegateActivity().addCommonFragment(fragment);
    }
// ========== 私有方法 ==========
    /**
     * 点击显隐按钮
     */
    private void onTogglePasswordClick(View v) {toChangePassShow();}

    /**
     * 点击手机区号
     */
    private void onPhoneZoneClick(View v) { toChoosePhoneZone();}

    /**
     * 点击忘记密码
     */
    private void onForgotPasswordClick(View v) {
        // 打开忘记密码界面
        getDelegateActivity().addCommonFragment(ForgetPwdFragment.newInstance());
    }

    /**
     * 点击邮箱/用户名登录 Tab
     */
    private void onAccountTabClick(View v) {
        // 打开Uid账号密码登录
        switchLoginType(0, false);
        // switchLoginType returns early when this tab is already active, but focus and the
        // keyboard are still requested.
        mBinding.etAccount.requestFocus();
        toOpenInput();
    }

    /**
     * 点击手机号登录 Tab
     */
    private void onPhoneTabClick(View v) {
        // 打开手机号密码登录
        switchLoginType(1, false);
        mBinding.etAccount.requestFocus();
        toOpenInput();
    }

    /**
     * 登录按钮点击
     */
    private void onLoginClick(View v) {
        // Disabled before validation so repeated taps cannot start a second request. Every failure
        // path in attemptLogin and both outcome handlers enable it again.
        setLoginButtonEnabled(false);
        attemptLogin();
    }

    /**
     * 两个输入框都没有焦点时通知基类
     */
    private void onFocusSettled() {
        // True only when neither field holds focus; that value is what the base class receives.
        boolean imeHidden = !mBinding.etAccount.isFocused() && !mBinding.etPassword.isFocused();
        setNoInputFocused(imeHidden);
    }

    /**
     * Uuid/邮箱-密码登录时验证输入框
     * Phone-密码登录时验证输入框
     */
    private void attemptLogin() {
        // Both values are trimmed, so input of only spaces counts as empty.
        String account = mBinding.etAccount.getText().toString().trim();
        String pwd = mBinding.etPassword.getText().toString().trim();

        // 邮箱/UUID 输入框为空
        if (TextUtils.isEmpty(account)) {
            // The account is checked before the password, so each tap flags only the first empty
            // field.
            setAccountInputError(true);
            showErrorToast();
            setLoginButtonEnabled(true);
            return;
        }

        // 密码输入框为空
        if (TextUtils.isEmpty(pwd)) {
            setPasswordInputError(true);
            showErrorToast();
            setLoginButtonEnabled(true);
            return;
        }
        setPasswordInputError(false);

        // Phone tab: the zone must be set, and the number must pass PhoneUtils.isPhoneNumber for
        // that zone's code, before the loading dialog appears.
        if (1 == loginType ) {
            //Phone-密码登录

            if (TextUtils.isEmpty(phoneZone) || phoneZone.split(" ").length < 1) {
                setAccountInputError(true);
                showErrorToast();
                setLoginButtonEnabled(true);
                return;
            }
            // The code is the text before the first space, e.g. "+1" from "+1 US".
            String code = phoneZone.split(" ")[0];

            if (TextUtils.isEmpty(account) || !PhoneUtils.isPhoneNumber(code, account)) {
                setAccountInputError(true);
                getMainActivity().showTopToast(R.drawable.icon_toast_fail, getString(R.string.phone_format_illegal));
                setLoginButtonEnabled(true);
                return;
            }
            setAccountInputError(false);
            showLoadingFragment(0, getResources().getString(R.string.loging_hint));
            loginWithPhone(code, account, pwd);
            return;
        }

        //Uuid/邮箱-密码登录
        if (Patterns.EMAIL_ADDRESS.matcher(account).matches()) {
            //邮箱格式，使用邮箱登录
            setAccountInputError(false);
            // An account that matches the platform email pattern logs in by email. Anything else,
            // such as an id without "@", is tried as a uuid below.
            showLoadingFragment(0, getResources().getString(R.string.loging_hint));
            loginWithEmail(account, pwd);
            return;
        }
        //非邮箱格式，尝试Uuid登录
        setAccountInputError(false);
        showLoadingFragment(0, getResources().getString(R.string.loging_hint));
        loginWithUuid(account, pwd);
    }

    // 登录出错处理
    private void onLoginError(int i, String s) {
        LogUtil.e(TAG, "onError, i: " + i + ", s: " + s);
        closeLoadingFragment();
        setLoginButtonEnabled(true);
        // Error code -18 gets the uid-or-password message; every other code falls back to the
        // generic error toast.
        if (-18 == i) {
            getMainActivity().showTopToast(R.drawable.icon_toast_fail, getString(R.string.uid_or_pwd_error));
        } else {
            showErrorToast();
        }
    }

    // 登录成功处理
    private void onLoginSuccess(DinUser dinUser, int inputType, String account, String pwd) {
        //保存DinUser
        KeyValueStore.SPut("user_key",dinUser);
        //保存token
        KeyValueStore.Put("token",dinUser.getToken());

        //保存登录密码
        KeyValueStore.SPut("user_password",pwd);

        // The user, token and password above are written on every success, whether or not Remember
        // is checked. user_password is what restoreRememberedLogin later fills into the password
        // field.
        CommonDataUtil.getInstance().setAlias(dinUser.getUid());

        // Only one mode is remembered. inputType 1 (phone) stores the number and zone and drops
        // remember_uid. Both 0 (email) and 2 (uuid) store remember_uid and drop remember_phone.
        // When the box is unchecked, all three keys are cleared.
        if (mBinding.cbRemember.isChecked()) {
            if(1 == inputType){
                //手机号
                KeyValueStore.Put("remember_phone", account);
                KeyValueStore.Put("remember_phone_zone", phoneZone);
                KeyValueStore.Delete("remember_uid");
            }else{
                //账号
                KeyValueStore.Put("remember_uid", account);
                KeyValueStore.Delete("remember_phone");
            }
        } else {
            KeyValueStore.Delete("remember_uid");
            KeyValueStore.Delete("remember_phone");
            KeyValueStore.Delete("remember_phone_zone");
        }

        // Clears the stacked common fragments before going home. The login event is posted last,
        // after the user and token are stored.
        getDelegateActivity().removeAllCommonFragment();

        getMainActivity().smoothToHome();
        setLoginButtonEnabled(true);
        NotificationUtils.checkNotificationPermission();

        // 登录成功后发出事件
        EventBus.getDefault().post(new HadLoginEvent());
    }

    /**
     * Phone mode also requires a zone. attemptLogin checks the same fields again, so an enabled
     * button does not skip validation.
     */
    private void refreshLoginButtonState() {
        String account = mBinding.etAccount.getText().toString().trim();
        String pwd = mBinding.etPassword.getText().toString().trim();
        boolean canLogin;
        if (1 == loginType) {
            //phone；账号，密码，phoneZone
            canLogin = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(phoneZone);
        } else{
            canLogin = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd);
        }
        setLoginButtonEnabled(canLogin);
    }

    private void updatePhoneZoneText() {
        String code = "";
        // Needs at least two space-separated parts; a zone without a space shows an empty code.
        if (!TextUtils.isEmpty(phoneZone) && phoneZone.split(" ").length > 1) {
            code = phoneZone.split(" ")[0];
        }
        mBinding.tvPhoneZone.setText(code);
    }

    private void switchLoginType(int type, boolean force) {
        // Ignores a repeat of the current type unless forced, and ignores any type other than 0, 1
        // or 2.
        if ((loginType == type && !force) || (2 != type && 0 != type && 1 != type)) {
            return;
        }
        //切换前缓存当前类型的输入，切换后恢复目标类型的输入
        if (1 == type ){
            //选中 Phone tab

            //缓存账号信息
            accountName = mBinding.etAccount.getText().toString().trim();
            accountPassword = mBinding.etPassword.getText().toString().trim();

            //输入框清空
            mBinding.etAccount.setText("");
            // Clearing fires inputWatcher while loginType still holds the old value; the refresh
            // at the end recomputes with the new type.
            mBinding.etPassword.setText("");

            mBinding.tvViaPhone.setTextColor(getResources().getColor(R.color.color_white_01));
            mBinding.tvViaEmail.setTextColor(getResources().getColor(R.color.color_white_02));

            mBinding.tvPhoneZone.setVisibility(View.VISIBLE);
            mBinding.phoneZoneDivider.setVisibility(View.VISIBLE);

            mBinding.etAccount.setHint(StringUtils.s(getString(R.string.enter_phone_number)));
            // A phone keyboard for numbers; the account branch below switches to an email-address
            // text keyboard.
            mBinding.etAccount.setInputType(InputType.TYPE_CLASS_PHONE);

            //恢复手机信息
            if (!TextUtils.isEmpty(phoneNumber)) mBinding.etAccount.setText(phoneNumber);
            if (!TextUtils.isEmpty(phonePassword)) mBinding.etPassword.setText(phonePassword);

        }else{

            //选中 账号 Tab

            //缓存手机号信息
            phoneNumber = mBinding.etAccount.getText().toString().trim();
            phonePassword = mBinding.etPassword.getText().toString().trim();

            //输入框清空
            mBinding.etAccount.setText("");
            mBinding.etPassword.setText("");

            mBinding.tvViaPhone.setTextColor(getResources().getColor(R.color.color_white_02));
            mBinding.tvViaEmail.setTextColor(getResources().getColor(R.color.color_white_01));

            mBinding.tvPhoneZone.setVisibility(View.GONE);
            mBinding.phoneZoneDivider.setVisibility(View.GONE);
            mBinding.etAccount.setHint(StringUtils.s(getString(R.string.login_name_hint)));
            mBinding.etAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            //恢复账号信息
            if (!TextUtils.isEmpty(accountName)) mBinding.etAccount.setText(accountName);
            if (!TextUtils.isEmpty(accountPassword)) mBinding.etPassword.setText(accountPassword);

        }

        // Moves the cursor to the end of the restored text. loginType changes only after the swap,
        // and the following refresh uses the new type.
        mBinding.etAccount.setSelection(mBinding.etAccount.getText().length());
        loginType = type;
        refreshLoginButtonState();
    }

    private void restoreRememberedLogin() {

        String cachePhoneZone = ChoosePhoneZoneFragment.getCachePhoneZone();
        String phone = null, password = null;

        // A remembered uid wins over a remembered phone. The switch is forced because loginType
        // starts at 0, and an unforced switch to 0 would return early without setting hints,
        // keyboard or colors.
        if(KeyValueStore.Exists("remember_uid")){
            accountName = KeyValueStore.Str("remember_uid");
            accountPassword = KeyValueStore.SGet("user_password");
            switchLoginType(0,true);
        }else if (KeyValueStore.Exists("remember_phone")) {
            phone = KeyValueStore.Str("remember_phone");
            password = KeyValueStore.SGet("user_password");

            // The zone saved with the number replaces the picker's cached zone.
            cachePhoneZone = KeyValueStore.Str("remember_phone_zone");

            phoneNumber = phone;
            phonePassword = password;
            switchLoginType(1,true);
        }else{
            switchLoginType(0,true);
        }

        // Falls back to the default zone when nothing is cached. Because this assignment comes
        // after the tab switch, the refresh inside switchLoginType sees phoneZone unset on first
        // load.
        if (TextUtils.isEmpty(cachePhoneZone)) {
            phoneZone = CountryCodeConstants.DEFAULT_PHONE_ZONE;
        } else {
            phoneZone = cachePhoneZone;
        }
        updatePhoneZoneText();

    }

    // 邮箱登录
    private void loginWithEmail(String account, String pwd) {
        // Success reports inputType 0, which onLoginSuccess remembers as a uid account.
        DinCore.getUserInstance().loginWithEmailPassword(account, pwd, new ILoginCallback() {
            @Override
            public void onError(int i, String s) {
                onLoginError(i, s);
            }
            @Override

            public void onSuccess(DinUser dinUser) {
                onLoginSuccess(dinUser, 0, account, pwd);
            }
        });
    }

    // Uuid登录
    private void loginWithUuid(String account, String pwd) {
        // inputType 2 is remembered the same way as email, under remember_uid.
        DinCore.getUserInstance().loginWithUUid(account, pwd, new ILoginCallback() {
            @Override
            public void onError(int i, String s) {
                onLoginError(i, s);
            }

            @Override
            public void onSuccess(DinUser dinUser) {
                onLoginSuccess(dinUser, 2, account, pwd);
            }
        });
    }

    private void loginWithPhone(String code, String phone, String pwd) {
        // 手机号登录
        DinCore.getUserInstance().loginWithPhonePassword(code, phone, pwd, new ILoginCallback() {
            @Override
            public void onError(int i, String s) {
                onLoginError(i, s);
            }
            @Override
            public void onSuccess(DinUser dinUser) {
                onLoginSuccess(dinUser, 1, phone, pwd);
            }
        });
    }

    // 设置账号名输入框出错时背景
    private void setAccountInputError(boolean error) {
        // The error and normal states differ only in the background drawable.
        mBinding.accountInputLayout.setBackgroundResource(error ? R.drawable.alpha_input_rectangle_error : R.drawable.alpha_input_rectangle);
    }

    // 设置密码输入框出错时背景
    private void setPasswordInputError(boolean error) {
        mBinding.passwordInputLayout.setBackgroundResource(error ? R.drawable.alpha_input_rectangle_error : R.drawable.alpha_input_rectangle);
    }

    // 更改登录按钮状态
    private void setLoginButtonEnabled(boolean enabled) {
        // Half alpha shows the disabled look; the enabled flag is what blocks taps.
        mBinding.btnLogin.setAlpha(enabled ? 1.0f : 0.5f);
        mBinding.btnLogin.setEnabled(enabled);
    }

}
