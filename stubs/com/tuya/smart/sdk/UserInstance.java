// Stand-in for the Tuya cloud SDK (no cloud here): the account manager returned by TuyaUser.getUserInstance().
// Accounts are kept in memory; a registered or logged-in uid account gets a stable user id from its name.
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UserInstance {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> accounts = new HashMap<>();
    private User user;

    private static User userFor(String countryCode, String uid) {
        // The same country code and uid give the same id every time; the real cloud assigns its
        // own id.
        String id = UUID.nameUUIDFromBytes((countryCode + ":" + uid).getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
        return new User(id, uid);
    }

    public void registerAccountWithUid(final String countryCode, final String uid, final String password, final IRegisterCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String key = countryCode + ":" + uid;
                if (accounts.containsKey(key) && !accounts.get(key).equals(password)) {
                    callback.onError("USER_NAME_IS_EXIST", "account already registered");
                    return;
                }
                accounts.put(key, password);
                callback.onSuccess(userFor(countryCode, uid));
            }
        });
    }

    public void loginWithUid(final String countryCode, final String uid, final String password, final ILoginCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String key = countryCode + ":" + uid;
                if (accounts.containsKey(key) && !accounts.get(key).equals(password)) {
                    callback.onError("USER_PASSWD_WRONG", "wrong password");
                    return;
                }
                // An unknown uid is registered on the spot here, so any first password logs in;
                // the real SDK rejects an account that was never registered.
                accounts.put(key, password);
                user = userFor(countryCode, uid);
                callback.onSuccess(user);
            }
        });
    }

    public void logout(final ILogoutCallback callback) {
        user = null;
        TuyaUser.getDeviceInstance().clear();
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getUser() {
        return user;
    }
}
