/*
 * Process-wide entry point for account operations. A single instance is built lazily through a
 * holder class on the first getInstance call. At construction it picks its implementation once
 * from DinCore's compat mode and forwards the account calls to it. It also listens on the default
 * EventBus for logout and login-again events and relays them to one optional LoginStateListener on
 * the main thread. On a logout that asks for cleanup, it runs the delegate's cache clearing.
 */
package com.syvazo.dincore.user;

import androidx.annotation.Keep;

import callback.ActionCallBack;
import callback.LoginStateListener;
import callback.ValueCallBack;

import com.syvazo.dincore.DinCore;
import com.syvazo.dincore.user.api.ILoginCallback;
import com.syvazo.dincore.user.api.ILogoutCallback;
import com.syvazo.dincore.user.api.IRegisterCallback;
import com.syvazo.dincore.user.api.IUser;
import com.syvazo.dincore.user.bean.DinUser;
import com.syvazo.model.LoginAgainEvent;
import com.syvazo.dincore.user.bean.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserManager implements IUser {
    /**
     * Chosen once in the constructor; switching compat mode later does not change which
     * implementation handles calls.
     */
    private final BaseUserManager delegate;
    /**
     * Only one listener is held, and setting another replaces it. Null disables notifications,
     * because both event handlers check for it.
     */
    private LoginStateListener loginStateListener;

    private UserManager() {
        // Registration happens in the constructor, and no unregister call exists in this class, so
        // the instance stays subscribed.
        EventBus.getDefault().register(this);

        if (DinCore.getInstance().isCompatMode()) {
            delegate = new CompatUserManager();
        } else {
            delegate = new CommonUserManager();
        }
    }

    @Keep
    public static synchronized UserManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * The holder class loads only on first access, so construction, EventBus registration and
         * the delegate choice all happen on the first getInstance call.
         */
        private static final UserManager instance = new UserManager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        // The listener hears of the logout before any cache clearing, and hears of it even when
        // the event does not ask for cleanup.
        if (loginStateListener != null) {
            loginStateListener.onLogout();
        }
        // handleLogout clears stored credentials and the in-memory user, then posts
        // LOGOUT_SUCCESS.
        if (event.isNeedCleanCache())
            delegate.handleLogout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginAgainEvent event) {
        if (loginStateListener != null) {
            // This handler only notifies and attempts no login itself, so a listener that wants
            // one must call autoLogin.
            loginStateListener.onNeedAutoLogin();
        }
    }

    @Override
    @Keep
    public void setLoginStateChangedListener(LoginStateListener loginStateChangedListener) {
        this.loginStateListener = loginStateChangedListener;
    }

    @Override
    public DinUser getUser() {
        // Reads through the delegate's lazy cache, which loads from storage on first use.
        return delegate.getUser();
    }

    @Override
    public void cleanCache() {
        delegate.cleanCache();
    }

    @Keep
    public String getToken() {
        return delegate.getToken();
    }

    @Override
    public boolean isLogin() {
        return delegate.isLogin();
    }

    @Override
    public void loginWithEmailPassword(String email, String password, ILoginCallback callback) {
        // Calls loginWithType directly, which is reachable because both classes share a package.
        // Type 0 is email, 1 phone and 2 uuid, matching the codes BaseUserManager's own login
        // methods send.
        delegate.loginWithType(0, email, password, callback);
    }

    @Override
    public void loginWithPhonePassword(String country_code, String phone, String password, ILoginCallback callback) {
        // Builds the account string the same way as BaseUserManager, code and number joined by one
        // space, so both entry paths send identical accounts.
        delegate.loginWithType(1, country_code + " " + phone, password, callback);
    }

    @Override
    public void loginWithUUid(String uuid, String password, ILoginCallback callback) {
        delegate.loginWithType(2, uuid, password, callback);
    }

    public void autoLogin(ILoginCallback callback) {
        delegate.autoLogin(callback);
    }

    @Override
    public void logout(ILogoutCallback callback) {
        delegate.logout(callback);
    }

    /**
     * From here on, each method passes its arguments unchanged to the delegate, so behaviour,
     * validation and callback timing depend on which implementation compat mode selected.
     */
    @Override
    public void registerAccountWithPhone(String countryCode, String phoneNumber, IRegisterCallback callback) {
        delegate.registerAccountWithPhone(countryCode, phoneNumber, callback);
    }

    @Override
    public void registerAccountWithEmail(String email, String password, IRegisterCallback callback) {
        delegate.registerAccountWithEmail(email, password, callback);
    }

    @Override
    public void modifyUidPassword(String uid, String newPwd, ActionCallBack callBack) {
        delegate.modifyUidPassword(uid, newPwd, callBack);
    }

    @Override
    public void changePassword(String oldPassword, String newPwd, ActionCallBack callBack) {
        delegate.changePassword(oldPassword, newPwd, callBack);
    }

    @Override
    public void changeUid(String newUid, ActionCallBack callBack) {
        delegate.changeUid(newUid, callBack);
    }

    @Override
    public void getForgetPWDbyPhone(String phoneNumber, ActionCallBack callBack) {
        delegate.getForgetPWDbyPhone(phoneNumber, callBack);
    }

    @Override
    public void getForgetPWDbyEmail(String email, ActionCallBack callBack) {
        delegate.getForgetPWDbyEmail(email, callBack);
    }

    @Override
    @Keep
    public void deleteAccount(ActionCallBack callBack) {
        delegate.deleteAccount(callBack);
    }

    @Override
    public void comfirmForgetPWDByPhoneCode(String countryCode, String phoneNumber, String code, ActionCallBack callBack) {
        delegate.comfirmForgetPWDByPhoneCode(countryCode, phoneNumber, code, callBack);
    }

    @Override
    public void comfirmForgetPWDByEmailCode(String email, String code, String password, ActionCallBack callBack) {
        delegate.comfirmForgetPWDByEmailCode(email, code, password, callBack);
    }

    @Override
    public void bindPhone(String countryCode, String phone, ActionCallBack callBack) {
        delegate.bindPhone(countryCode, phone, callBack);
    }

    @Override
    public void getPhoneValidateCode(String number, ActionCallBack callBack) {
        delegate.getPhoneValidateCode(number, callBack);
    }

    @Override
    public void verifyBindPhone(String countryCode, String phoneNumber, String code, ActionCallBack callBack) {
        delegate.verifyBindPhone(countryCode, phoneNumber, code, callBack);
    }

    @Override
    public void verifyUnbindPhone(String countryCode, String phoneNumber, ActionCallBack callBack) {
        delegate.verifyUnbindPhone(countryCode, phoneNumber, callBack);
    }

    @Override
    public void bindEmail(String email, ActionCallBack callBack) {
        delegate.bindEmail(email, callBack);
    }

    @Override
    public void verifyBindEmailCode(String email, String code, ActionCallBack callBack) {
        delegate.verifyBindEmailCode(email, code, callBack);
    }

    @Override
    public void getEmailValidateCode(String email, ActionCallBack callBack) {
        delegate.getEmailValidateCode(email, callBack);
    }

    /**
     * The ValueCallBack variants deliver a typed result, such as the uploaded avatar's string or a
     * Boolean check outcome, instead of the plain ActionCallBack signal.
     */
    @Override
    public void uploadUserAvatar(String filePath, ValueCallBack<String> callBack) {
        delegate.uploadUserAvatar(filePath, callBack);
    }

    @Override
    public void checkPasswordOnly(String password, ValueCallBack<Boolean> callBack) {
        delegate.checkPasswordOnly(password, callBack);
    }

    @Override
    public void verifyCodeOnly(String param, String code, ValueCallBack<Boolean> callBack) {
        delegate.verifyCodeOnly(param, code, callBack);
    }

    @Override
    public void changePasswordOnly(String oldPassword, String newPwd, ValueCallBack<Boolean> callBack) {
        delegate.changePasswordOnly(oldPassword, newPwd, callBack);
    }

    @Override
    public void unbindPhone(String phone, ActionCallBack callBack) {
        delegate.unbindPhone(phone, callBack);
    }

    @Override
    public void unbindEmail(String email, ActionCallBack callBack) {
        delegate.unbindEmail(email, callBack);
    }

    @Override
    public void verifyUnbindEmailCode(String email, String code, ActionCallBack callBack) {
        delegate.verifyUnbindEmailCode(email, code, callBack);
    }
}
