/*
 * Shared base for the user managers. It keeps the current DinUser in memory, backed by the KV
 * store under "KEY_USER_INFO", and funnels the three login forms into one abstract loginWithType
 * with a numeric type. handleLoginResponse updates the in-memory user and then persists it. Logout
 * clears the stored keys and the in-memory user, then posts LOGOUT_SUCCESS. getUser, setUser and
 * saveUserInfo all lock on the manager itself.
 */
package com.syvazo.dincore.user;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvazo.dincore.common.CommonCmdEvent;
import com.syvazo.dincore.user.api.ILoginCallback;
import com.syvazo.dincore.user.api.IUser;
import com.syvazo.dincore.user.bean.DinUser;
import com.syvazo.dincore.user.bean.DinUserLoginResponse;
import com.syvazo.dssupport.msctlib.db.KV;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

abstract class BaseUserManager implements IUser {

    protected static final String TAG = BaseUserManager.class.getSimpleName();

    protected final UserLock userLock = new UserLock();
    protected DinUser user;

    protected void handleLogout() {
        // The cache is cleared before the event is posted, so subscribers reacting to
        // LOGOUT_SUCCESS already see no logged-in user.
        cleanCache();
        CommonCmdEvent cmdEvent = new CommonCmdEvent("LOGOUT_SUCCESS");
        EventBus.getDefault().post(cmdEvent);
    }

    protected synchronized void saveUserInfo(DinUser user) {
        KV.putObj("KEY_USER_INFO", user);
    }

    @Override
    public void cleanCache() {
        KV.remove("KEY_USER_ACCOUNT");
        KV.remove("KEY_USER_PASSWORD");
        KV.remove("KEY_LOGIN_TYPE");
        KV.remove("CURRENT_DEVICE_ID");
        KV.remove("KEY_USER_INFO");
        setUser(null);
    }

    protected void handleLoginResponse(DinUserLoginResponse response, String password) {
        if (response == null) {
            return;
        }

        // The password comes from the caller's argument and is attached before the object is
        // stored.
        DinUser newUser = DinUser.from(response);
        newUser.setPassword(password);
        setUser(newUser);
        saveUserInfo(newUser);
    }

    @Keep
    public String getToken() {
        if (isLogin()) {
            String token = getUser().getToken();
            // Empty or null tokens become "", so this method never returns null.
            return TextUtils.isEmpty(token) ? "" : token;
        }
        return "";
    }

    @Override
    public boolean isLogin() {
        DinUser current = getUser();
        return current != null && !TextUtils.isEmpty(current.getUser_id());
    }

    @Override
    public DinUser getUser() {
        synchronized (this) {
            if (user == null) {
                // Lazy load: after cleanCache sets user to null, the next call reads storage
                // again. With the keys removed, the empty string yields a fresh DinUser instead of
                // null.
                String userJson = KV.getString("KEY_USER_INFO", "");
                if (!TextUtils.isEmpty(userJson)) {
                    user = new Gson().fromJson(userJson, DinUser.class);
                } else {
                    user = new DinUser();
                }
            }
            return user;
        }
    }

    public void setUser(DinUser user) {
        synchronized (this) {
            this.user = user;
        }
    }

    // abstract methods
    public abstract void autoLogin(ILoginCallback callback);

    protected abstract void loginWithType(int type, String account, String password, ILoginCallback callback);

    // interface methods
    @Override
    public void loginWithEmailPassword(String email, String password, ILoginCallback callback) {
        loginWithType(0, email, password, callback);
    }

    @Override
    public void loginWithPhonePassword(String country_code, String phoneNumber, String password, ILoginCallback callback) {
        // Phone logins join the country code and number with one space, so "44" and "7000" give
        // the account "44 7000".
        loginWithType(1, country_code + " " + phoneNumber, password, callback);
    }

    @Override
    public void loginWithUUid(String uuid, String password, ILoginCallback callback) {
        loginWithType(2, uuid, password, callback);
    }
}
