package com.syvazo.dincore.user;

import com.syvazo.common.ApiProvider;
import com.syvazo.dincore.user.api.ILoginCallback;
import com.syvazo.dincore.user.bean.DinUser;
import com.syvazo.dssupport.msctlib.db.KV;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.LoginResponse;
import com.syvazo.util.PreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user manager of compat mode: signing in goes through the app's own account call
 * (ApiProvider.login, uid and password), whose user has no separate id, so the uid is the id too.
 * The other account calls are those of common mode.
 */
class CompatUserManager extends CommonUserManager {

    /** The app's own sign-in keeps the session token; the SDK's calls go out with it. */
    @Override
    public String getToken() {
        String token = super.getToken();
        return token.isEmpty() && PreferenceUtil.Str("token") != null ? PreferenceUtil.Str("token") : token;
    }

    @Override
    protected void loginWithType(final int loginType, final String account, final String password, final ILoginCallback loginCallback) {
        ApiProvider.getApi().login(account, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse.ResultBean r = response.body() == null ? null : response.body().getResult();
                if (r == null) {
                    if (loginCallback != null) {
                        loginCallback.onError(-1, "Empty result.");
                    }
                    return;
                }
                KV.putInt("KEY_LOGIN_TYPE", loginType);
                KV.putString("KEY_USER_ACCOUNT", account);
                KV.putString("KEY_USER_PASSWORD", password);
                DinUser u = new DinUser();
                u.setUser_id(r.getUid());
                u.setUid(r.getUid());
                u.setToken(r.getToken());
                u.setEmail(r.getMail());
                u.setPhone(r.getPhone());
                u.setAvatar(r.getPhoto());
                u.setPassword(password);
                setUser(u);
                saveUserInfo(u);
                if (loginCallback != null) {
                    loginCallback.onSuccess(u);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                if (loginCallback != null) {
                    loginCallback.onError(t instanceof NetWorkException ? ((NetWorkException) t).getStatus() : -1, t.getMessage());
                }
            }
        });
    }
}
