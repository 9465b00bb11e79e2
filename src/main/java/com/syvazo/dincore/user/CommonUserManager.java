/*
 * Runs account operations for the current user as asynchronous requests through `userLock`, each
 * paired with a Retrofit `Callback` whose result is forwarded to the caller's callback. Most
 * public methods first check their arguments locally, send one request, and on a response may
 * update the shared `user` object and persist it with `saveUserInfo` before reporting success.
 * Failures follow one pattern: a `NetWorkException` passes on its status and description, and any
 * other throwable becomes code -1. Login credentials live in `KV` under three keys.
 * `loginWithType` writes them, `autoLogin` reads them back to repeat a login, and
 * `modifyUidPassword` and `changePasswordOnly` overwrite parts of them. Avatar upload chains three
 * steps: fetch an upload token, upload the file with it, then register the returned key.
 */
package com.syvazo.dincore.user;

import android.text.TextUtils;

import androidx.annotation.Keep;

import callback.ActionCallBack;
import callback.LoginStateListener;
import callback.ValueCallBack;

import com.syvazo.dincore.common.CommonCmdEvent;
import com.syvazo.http.NetWorkException;
import com.syvazo.dincore.http.StringResponseEntry;
import com.syvazo.dincore.user.api.ILoginCallback;
import com.syvazo.dincore.user.api.ILogoutCallback;
import com.syvazo.dincore.user.api.IRegisterCallback;
import com.syvazo.dincore.user.bean.DinUser;
import com.syvazo.dincore.user.bean.DinUserLoginResponse;
import com.syvazo.dincore.user.bean.RegisterResponse;
import com.syvazo.dssupport.msctlib.db.KV;
import com.syvazo.dssupport.utils.DDLog;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Common user's controller.
 */
 class CommonUserManager extends BaseUserManager {
    /**
     * Accepts the listener but keeps no reference to it, so nothing is ever reported through a
     * listener passed here.
     */
    @Override
    public void setLoginStateChangedListener(LoginStateListener loginStateListener) {

    }

    /**
     * Repeats the last login using the type, account and password that `loginWithType` stored in
     * `KV`, and makes no request when any of them is missing.
     */
    @Override
    public void autoLogin(final ILoginCallback loginCallback) {
        DDLog.i(TAG, "autoLogin");
        // -1 is the default returned when no login type was ever stored, so it is treated as "no
        // previous login" below.
        final int loginType = KV.getInt("KEY_LOGIN_TYPE", -1);
        final String account = KV.getString("KEY_USER_ACCOUNT", null);
        final String password = KV.getString("KEY_USER_PASSWORD", null);
        // Any one missing value aborts the attempt. For example, a stored type of 2 with an empty
        // stored password still fails here with code -1 and never reaches the server.
        if ((-1 == loginType) || TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            if (loginCallback != null) {
                loginCallback.onError(-1, "无法获取之前登录的账号信息，自动登录失败");
            }
            return;
        }

        // On success `loginWithType` writes the same three values back to `KV`, so a successful
        // auto-login leaves the stored credentials unchanged.
        loginWithType(loginType, account, password, loginCallback);
    }

    /**
     * Confirms an emailed registration code. On a response, the server body is turned into a
     * `DinUser`, which becomes the current user and is saved.
     */
    @Override
    public void registerAccountWithEmail(final String email, final String validateCode, final IRegisterCallback registerCallback) {
        userLock.validateEmailCode(email, validateCode, new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                // The email is set from the argument rather than read from the response. The order
                // is `setUser`, then `saveUserInfo`, then the callback, so the caller's
                // `onSuccess` sees a user that is already current and persisted.
                DinUser user = DinUser.from(response.body());
                user.setEmail(email);
                setUser(user);
                saveUserInfo(user);
                if (null != registerCallback) {
                    registerCallback.onSuccess(user);
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                if (registerCallback != null) {
                    // Failure mapping used across this class: a `NetWorkException` supplies its
                    // own status and `getMsgDes()` text, and any other throwable is reported as -1
                    // with an empty message.
                    registerCallback.onError((t instanceof NetWorkException) ? ((NetWorkException) t).getStatus() : -1,
                            (t instanceof NetWorkException) ? ((NetWorkException) t).getMsgDes() : "");
                }
            }
        });
    }

    /**
     * Phone counterpart of `registerAccountWithEmail`. The phone string is stored on the user
     * exactly as passed, with no country code joined to it here.
     */
    @Override
    public void registerAccountWithPhone(final String phone, final String validateCode, final IRegisterCallback registerCallback) {
        userLock.validatePhoneCode(phone, validateCode, new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                // Same sequence as the email variant: build the user from the body, set the phone,
                // make the user current, persist it, then notify.
                DinUser user = DinUser.from(response.body());
                user.setPhone(phone);
                setUser(user);
                saveUserInfo(user);
                if (null != registerCallback) {
                    registerCallback.onSuccess(user);
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable throwable) {
                if (registerCallback != null) {
                    registerCallback.onError((throwable instanceof NetWorkException) ? ((NetWorkException) throwable).getStatus() : -1,
                            (throwable instanceof NetWorkException) ? ((NetWorkException) throwable).getMsgDes() : "");
                }
            }
        });
    }

    /**
     * Only asks the server to bind an email. The current user is not changed here; the email is
     * recorded locally only after `verifyBindEmailCode` succeeds.
     */
    @Override
    public void bindEmail(final String email, final ActionCallBack actionCallBack) {
        // -4001 is the code this class uses for every local argument check that fails before any
        // request is sent.
        if (TextUtils.isEmpty(email)) {
            DDLog.e(TAG, "bindEmail, param is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "param is null.");
            }
            return;
        }

        // `onResponse` counts as success without looking at the body, so any response that reaches
        // this callback is reported as success.
        userLock.bindEmail(email, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: bindEmail");
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: bindEmail");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * No local check is made, so an empty or null email is passed straight to the request.
     */
    @Override
    public void unbindEmail(String email, final ActionCallBack actionCallBack) {
        // The local user keeps its email. Clearing it happens only in `verifyUnbindEmailCode`
        // after the server returns status 1.
        userLock.unbindEmail(email, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: unbindEmail");
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: unbindEmail");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Both parts are required. They are joined into one string so that the bind request and the
     * later verification (`verifyBindPhone`) use the same format.
     */
    @Override
    public void bindPhone(final String countryCode, final String number, final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(number)) {
            DDLog.e(TAG, "bindPhone, param is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "param is null.");
            }
            return;
        }

        // The country code and number are joined with a single space. For example, "1" and
        // "5550100" become "1 5550100".
        String completePhoneNumber = countryCode + " " + number;
        userLock.bindPhone(completePhoneNumber, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: bindPhone");
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: bindPhone");
                // When no callback was given, the failure is only logged and the method returns
                // before the exception type is examined.
                if (null == actionCallBack) {
                    DDLog.e(TAG, "Error on: bindPhone callback null");
                    return;
                }
                if (t instanceof NetWorkException) {
                    DDLog.e(TAG, "Error on: bindPhone callback NetWorkException");
                    actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                } else {
                    DDLog.e(TAG, "Error on: bindPhone callback ondefault");
                    actionCallBack.onError(-1, "");
                }
            }
        });
    }

    /**
     * The number is sent exactly as the caller gave it. Unlike `bindPhone`, no country code is
     * joined to it.
     */
    @Override
    public void unbindPhone(String number, final ActionCallBack actionCallBack) {
        userLock.unbindPhone(number, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: unbindPhone");
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: unbindPhone");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Checks only the email, so an empty code is still sent. On success the shared `user` gets the
     * email and is saved, so a current user must already be set.
     */
    @Override
    public void verifyBindEmailCode(final String email, String emailValidateCode, final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(email)) {
            DDLog.e(TAG, "bindEmail, param is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "param is null.");
            }
            return;
        }

        userLock.verifyBindEmailCall(email, emailValidateCode, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: bindEmail");
                // This is the point where a bound email becomes part of the local user.
                // `bindEmail` alone never records it.
                user.setEmail(email);
                saveUserInfo(user);
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: bindEmail");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Only the code is checked here. The phone is rebuilt as "countryCode phone" so it matches the
     * string `bindPhone` sent, e.g. "1 5550100".
     */
    @Override
    public void verifyBindPhone(final String countryCode, final String phone, String phoneValidateCode, final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(phoneValidateCode)) {
            DDLog.e(TAG, "verifyBindPhone, param is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "param is null.");
            }
            return;
        }

        userLock.verifyBindPhone(countryCode + " " + phone, phoneValidateCode, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: verifyBindPhone");
                // The joined string, including the country code and space, is what gets stored as
                // the user's phone.
                user.setPhone(countryCode + " " + phone);
                saveUserInfo(user);
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: verifyBindPhone");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Unlike the bind methods, this checks the body's status. Status 1 clears the local email and
     * saves the user, any other status is returned as the error code, and a missing body gives -1.
     */
    @Override
    public void verifyUnbindEmailCode(String email, String emailValidateCode, final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(emailValidateCode)) {
            DDLog.e(TAG, "verifyUnbindEmailCode, param is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "param is null.");
            }
            return;
        }

        userLock.verifyUnbindEmail(email, emailValidateCode, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: verifyUnbindEmailCode");
                StringResponseEntry responseBody = response.body();
                if (null != responseBody) {
                    int status = responseBody.getStatus();
                    // Worked case: a body with status 1 clears the email to "" and reports
                    // success, while a body with status 0 reports `onError(0, "")` and leaves the
                    // user unchanged.
                    if (1 == status) {
                        user.setEmail("");
                        saveUserInfo(user);
                        if (null != actionCallBack) {
                            actionCallBack.onSuccess();
                        }
                    } else {
                        if (null != actionCallBack) {
                            actionCallBack.onError(status, "");
                        }
                    }
                } else {
                    if (null != actionCallBack) {
                        actionCallBack.onError(-1, "");
                    }
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: verifyUnbindEmailCode");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Only the phone is checked, and it is sent with the country code as two separate arguments
     * rather than joined. Status handling matches `verifyUnbindEmailCode`: 1 clears the local
     * phone.
     */
    @Override
    public void verifyUnbindPhone(String countryCode, String phone, final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(phone)) {
            DDLog.e(TAG, "verifyUnbindPhone, param is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "param is null.");
            }
            return;
        }

        userLock.verifyUnbindPhone(countryCode, phone, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: verifyUnbindPhone");
                StringResponseEntry responseBody = response.body();
                if (null != responseBody) {
                    int status = responseBody.getStatus();
                    if (1 == status) {
                        // The phone is reset to an empty string rather than null, which is the
                        // same convention used for the email in `verifyUnbindEmailCode`.
                        user.setPhone("");
                        saveUserInfo(user);
                        if (null != actionCallBack) {
                            actionCallBack.onSuccess();
                        }
                    } else {
                        if (null != actionCallBack) {
                            actionCallBack.onError(status, "");
                        }
                    }
                } else {
                    if (null != actionCallBack) {
                        actionCallBack.onError(-1, "");
                    }
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: verifyUnbindPhone");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Requests a verification code for the given email with no local check. Any response counts as
     * success, and no local state changes.
     */
    @Override
    public void getEmailValidateCode(String email, final ActionCallBack actionCallBack) {
        userLock.getEmailValidateCode(email, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Same as `getEmailValidateCode`, but for a phone string, which is passed exactly as given.
     */
    @Override
    public void getPhoneValidateCode(String phone, final ActionCallBack actionCallBack) {
        userLock.getPhoneValidateCode(phone, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Starts a password reset by email. An empty email is rejected with -4001, even though the
     * error text mentions a uuid.
     */
    @Override
    public void getForgetPWDbyEmail(String email, final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(email)) {
            DDLog.e(TAG, "forgetPassword, uuid is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "uuid is null.");
            }
            return;
        }

        userLock.getForgetPWDbyEmail(email, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: forgetPassword");
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: forgetPassword");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Phone variant of the password-reset request, with the same empty-argument check and the same
     * -4001 code.
     */
    @Override
    public void getForgetPWDbyPhone(String phone, final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(phone)) {
            DDLog.e(TAG, "forgetPassword, uuid is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "uuid is null.");
            }
            return;
        }

        userLock.getForgetPWDbyPhone(phone, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: forgetPassword");
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: forgetPassword");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }


    /**
     * Completes a password reset with the emailed code and the new password. All three arguments
     * must be non-empty. Neither the current user nor the password stored in `KV` is updated here.
     */
    @Override
    public void comfirmForgetPWDByEmailCode(String email, String emailValidateCode, String newPassword,
                                             final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(emailValidateCode) || TextUtils.isEmpty(newPassword)) {
            DDLog.e(TAG, "forgetPasswordSetNewPassword, param is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "param is null.");
            }
            return;
        }

        userLock.comfirmForgetPWDByEmailCode(email, emailValidateCode, newPassword, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: forgetPasswordSetNewPassword");
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: forgetPasswordSetNewPassword");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Phone variant of the reset confirmation. Like the email version, it changes nothing locally
     * when it succeeds.
     */
    @Override
    public void comfirmForgetPWDByPhoneCode(String phone, String phoneValidateCode, String newPassword,
                                            final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneValidateCode) || TextUtils.isEmpty(newPassword)) {
            DDLog.e(TAG, "forgetPasswordSetNewPassword, param is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "param is null.");
            }
            return;
        }

        userLock.comfirmForgetPWDByPhoneCode(phone, phoneValidateCode, newPassword, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: forgetPasswordSetNewPassword");
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: forgetPasswordSetNewPassword");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Changes the password for a logged-in user. On success the body's result becomes the new
     * token, the user's token and password are replaced and saved, and `KV`'s stored password is
     * left as it was.
     */
    @Override
    public void changePassword(String oldPassword, final String newPassword, final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            DDLog.e(TAG, "changePassword, oldPassword or newPassword is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "oldPassword or newPassword is null.");
            }
            return;
        }

        userLock.changePassword(oldPassword, newPassword, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: changePassword");
                // The response body's result string is taken as the new session token, replacing
                // the previous one on the shared user.
                String token = response.body().getResult();
                user.setToken(token);
                user.setPassword(newPassword);
                saveUserInfo(user);
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: changePassword");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Renames the user's uid on the server, and on any response writes the new uid to the shared
     * user and saves it. The `KV` account entry is not changed here.
     */
    @Override
    public void changeUid(final String newUid, final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(newUid)) {
            DDLog.e(TAG, "changeUuid, newUuid is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "newUuid is null.");
            }
            return;
        }

        userLock.changeUuid(newUid, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: changeUuid");
                user.setUid(newUid);
                saveUserInfo(user);
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: changeUuid");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Sets a uid and password together. On success it updates the user and also rewrites all three
     * `KV` login entries, so later auto-logins use this uid and password.
     */
    @Override
    public void modifyUidPassword(final String uid, final String password, final ActionCallBack actionCallBack) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(password)) {
            DDLog.e(TAG, "modifyUuidPassword, username or password is null.");
            if (null != actionCallBack) {
                actionCallBack.onError(-4001, "username or password is null.");
            }
            return;
        }

        userLock.modifyUuidPassword(uid, password, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: modifyUuidPassword");
                user.setUid(uid);
                user.setPassword(password);
                saveUserInfo(user);
                // Stores login type 2 with the uid as the account. A later `autoLogin` therefore
                // calls `loginWithType(2, uid, password, ...)`.
                KV.putInt("KEY_LOGIN_TYPE", 2);
                KV.putString("KEY_USER_ACCOUNT", uid);
                KV.putString("KEY_USER_PASSWORD", password);
                if (null != actionCallBack) {
                    actionCallBack.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: modifyUuidPassword");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        actionCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        actionCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    @Override
    @Keep
    public void deleteAccount(final ActionCallBack actionCallBack) {
        DDLog.i(TAG, "deleteAccount");
        userLock.deleteAccount(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on deleteAccount");
                if (null != actionCallBack) {
                    // A response without a body, or with any status other than 1, is reported as
                    // -1 "Unknown Error!!!" rather than success.
                    if (response != null && response.body() != null && 1 == response.body().getStatus()) {
                        actionCallBack.onSuccess();
                    } else {
                        actionCallBack.onError(-1, "Unknown Error!!!");
                    }
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on deleteAccount");
                if (null != actionCallBack) {
                    if (t instanceof NetWorkException) {
                        NetWorkException exception = (NetWorkException) t;
                        // Only network statuses -25 and -97 are passed through, together with
                        // `getMessage()`. For example, status -97 gives `onError(-97, message)`,
                        // while status -3 gives `onError(-1, "Unknown Error!!!")`.
                        if (-25 == exception.getStatus() || -97 == exception.getStatus()) {
                            actionCallBack.onError(exception.getStatus(), exception.getMessage());
                            return;
                        }
                    }
                    actionCallBack.onError(-1, "Unknown Error!!!");
                }
            }
        });
    }

    /**
     * The file path must be non-empty and name an existing file. After that, an upload token is
     * fetched, the file is uploaded with it, and the resulting key is registered, each step
     * starting from the previous callback.
     */
    @Override
    public void uploadUserAvatar(final String filePath, final ValueCallBack<String> avatarCallBack) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            DDLog.e(TAG, "uploadUserAvatar, param is null.");
            if (null != avatarCallBack) {
                avatarCallBack.onError(-4001, "param is null.");
            }
            return;
        }

        userLock.getUploadToken(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // Two separate errors are possible here: a missing body, or a body whose result
                // token is empty. Either stops the chain before any upload starts.
                StringResponseEntry token = response.body();
                if (null != token) {
                    String uploadToken = token.getResult();
                    if (!TextUtils.isEmpty(uploadToken)) {
                        // The token is handed straight to the upload step, and from this point the
                        // outcome reaches the caller through `handleQiniuUploadResult` and
                        // `uploadAvatarKey`.
                        uploadAvatarFile(uploadToken, filePath, avatarCallBack);
                    } else {
                        if (null != avatarCallBack) {
                            avatarCallBack.onError(-1, "Empty upload token.");
                        }
                    }
                } else {
                    if (null != avatarCallBack) {
                        avatarCallBack.onError(-1, "Empty data on get upload token.");
                    }
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: getUploadToken");
                if (null != avatarCallBack) {
                    if (t instanceof NetWorkException) {
                        avatarCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        avatarCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Logs out and always reports success to the caller. The cleanup in `handleLogout` runs after
     * the callback on every path.
     */
    @Override
    public void logout(ILogoutCallback logoutCallback) {
        String mToken = getToken();
        // The disconnect event is posted on the default `EventBus` before any token check or
        // request, so subscribers get it on every path, including the no-token path.
        EventBus.getDefault().post(new CommonCmdEvent("disconnect_home"));
        // With no token there is nothing to revoke on the server, so the method finishes locally
        // without a request.
        if (TextUtils.isEmpty(mToken)) {
            logoutCallback.onSuccess();
            handleLogout();
            return;
        }
        userLock.logout(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                logoutCallback.onSuccess();
                handleLogout();
            }

            // A failed logout request is only logged. The caller still gets `onSuccess` and local
            // logout still happens, so a network error never leaves the user logged in locally.
            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "fail code:" + 0 + " message:" + t.getMessage());
                t.printStackTrace();
                logoutCallback.onSuccess();
                handleLogout();

            }
        });
    }

    /**
     * Changes the password but keeps the token. It requires body status 1, then updates the user's
     * password and the `KV` password so that auto-login uses the new one.
     */
    @Override
    public void changePasswordOnly(String oldPassword, final String newPassword, final ValueCallBack<Boolean> valueCallBack) {
        userLock.changePasswordOnly(oldPassword, newPassword, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                StringResponseEntry responseEntry = response.body();
                // A missing body and a status other than 1 both give the same -1 error, and local
                // state changes only when status is 1.
                if (null != responseEntry && 1 == responseEntry.getStatus()) {
                    user.setPassword(newPassword);
                    KV.putString("KEY_USER_PASSWORD", newPassword);
                    saveUserInfo(user);
                    if (null != valueCallBack) {
                        valueCallBack.onSuccess(true);
                    }
                } else {
                    if (null != valueCallBack) {
                        valueCallBack.onError(-1, "Empty response or status != 1");
                    }
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                if (null != valueCallBack) {
                    if (t instanceof NetWorkException) {
                        valueCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        valueCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether a password is correct. With body status 1, the result string is read
     * as a boolean and returned through `onSuccess`.
     */
    @Override
    public void checkPasswordOnly(String password, final ValueCallBack<Boolean> valueCallBack) {
        userLock.checkPasswordOnly(password, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                if (null != valueCallBack) {
                    StringResponseEntry responseEntry = response.body();
                    if (null != responseEntry && 1 == responseEntry.getStatus()) {
                        boolean isSame = false;
                        try {
                            // `Boolean.parseBoolean` gives true only for "true" in any letter
                            // case. For example, "TRUE" gives true, while "1", "yes" or null all
                            // give false.
                            isSame = Boolean.parseBoolean(responseEntry.getResult());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        valueCallBack.onSuccess(isSame);
                    } else {
                        valueCallBack.onError(-1, "Empty response or status != 1");
                    }
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                if (null != valueCallBack) {
                    if (t instanceof NetWorkException) {
                        valueCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        valueCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Checks a code for any receiver string, with the same status-1 rule and the same boolean
     * parsing as `checkPasswordOnly`. No local state changes.
     */
    @Override
    public void verifyCodeOnly(String receiver, String validateCode, final ValueCallBack<Boolean> valueCallBack) {
        userLock.verifyCodeOnly(receiver, validateCode, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                if (null != valueCallBack) {
                    StringResponseEntry responseEntry = response.body();
                    if (null != responseEntry && 1 == responseEntry.getStatus()) {
                        boolean isSame = false;
                        try {
                            isSame = Boolean.parseBoolean(responseEntry.getResult());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        valueCallBack.onSuccess(isSame);
                    } else {
                        valueCallBack.onError(-1, "Empty response or status != 1");
                    }
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                if (null != valueCallBack) {
                    if (t instanceof NetWorkException) {
                        valueCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        valueCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Starts the file upload with the token, and sends the completion's key, response info and
     * JSON body to `handleQiniuUploadResult`.
     */
    private void uploadAvatarFile(String token, String filePath, final ValueCallBack<String> avatarCallback) {
        userLock.uploadImage(token, filePath, (key, info, res) -> handleQiniuUploadResult(avatarCallback, key, info, res));
    }

    /**
     * Second step of the avatar chain. When the Qiniu `ResponseInfo` reports OK, the "key" field
     * is read from the JSON body and passed on to be registered. Any other outcome ends the chain
     * with -1.
     */
    private void handleQiniuUploadResult(ValueCallBack<String> avatarCallback, String key, ResponseInfo info, JSONObject res) {
        DDLog.i(TAG, "Upload image success by qiu niu.");
        if (info.isOK()) {
            try {
                // If the JSON body has no "key" field, `getString` throws `JSONException`, and the
                // caller gets -1 "Can't get image's key" instead of moving to the third step.
                String avatarKey = res.getString("key");
                uploadAvatarKey(avatarKey, avatarCallback);
            } catch (JSONException exception) {
                DDLog.e(TAG, "Can't get image's key");
                exception.printStackTrace();
                if (null != avatarCallback) {
                    avatarCallback.onError(-1, "Can't get image's key");
                }
            }
        } else {
            DDLog.e(TAG, "Upload image by qiu niu error.");
            if (null != avatarCallback) {
                avatarCallback.onError(-1, "Upload image by qiu niu error.");
            }
        }
    }

    /**
     * Last step of the avatar chain. It registers the uploaded key with the server, and on any
     * response stores that key as the user's avatar, saves the user and returns the key.
     */
    private void uploadAvatarKey(final String key, final ValueCallBack<String> avatarCallBack) {
        userLock.uploadImageKey(key, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                DDLog.i(TAG, "Success on: uploadImageKey");
                // The avatar is stored as the upload key itself, and the same key string is handed
                // to the caller's `onSuccess`.
                user.setAvatar(key);
                saveUserInfo(user);
                if (null != avatarCallBack) {
                    avatarCallBack.onSuccess(key);
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e(TAG, "Error on: uploadImageKey");
                if (null != avatarCallBack) {
                    if (t instanceof NetWorkException) {
                        avatarCallBack.onError(((NetWorkException) t).getStatus(), ((NetWorkException) t).getMsgDes());
                    } else {
                        avatarCallBack.onError(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Performs a login of the given type. On any response, the credentials are written to `KV`
     * before `handleLoginResponse` runs and before the caller is told, so `autoLogin` can repeat
     * them later.
     */
    @Override
    protected void loginWithType(final int loginType, final String account, final String password, final ILoginCallback loginCallback) {
        userLock.login(loginType, account, password, new Callback<DinUserLoginResponse>() {
            @Override
            public void onResponse(Call<DinUserLoginResponse> call, Response<DinUserLoginResponse> response) {
                DinUserLoginResponse userLoginResponse = response.body();
                // These three keys are the ones `autoLogin` reads back. Writing them here means
                // only a login that got a response replaces the stored credentials.
                KV.putInt("KEY_LOGIN_TYPE", loginType);
                KV.putString("KEY_USER_ACCOUNT", account);
                KV.putString("KEY_USER_PASSWORD", password);
                // The caller receives the shared `user` field after `handleLoginResponse` has
                // processed the body together with the password.
                handleLoginResponse(userLoginResponse, password);
                if (null != loginCallback) {
                    loginCallback.onSuccess(user);
                }
            }

            @Override
            public void onFailure(Call<DinUserLoginResponse> call, Throwable t) {
                // Unlike most methods here, a `NetWorkException` reports `getMessage()` rather
                // than `getMsgDes()`, and other throwables get -1 with an "Unknown Error: " prefix
                // added to their message.
                DDLog.e(TAG, "fail code:" + 0 + " message:" + t.getMessage());
                if (null != loginCallback) {
                    if (t instanceof NetWorkException) {
                        loginCallback.onError(((NetWorkException) t).getStatus(), t.getMessage());
                    } else {
                        loginCallback.onError(-1, "Unknown Error: " + t.getMessage());
                    }
                }
            }
        });
    }
}
