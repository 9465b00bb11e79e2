package com.syvazo.dincore.user.api;

import androidx.annotation.Keep;

import callback.ActionCallBack;
import callback.LoginStateListener;
import callback.ValueCallBack;

import com.syvazo.dincore.user.bean.DinUser;

/**
 * Account operations. Most report through ActionCallBack; the *Only methods near the end report a
 * Boolean through ValueCallBack instead.
 */
@Keep
public interface IUser {


    void registerAccountWithPhone(String phone, String password, IRegisterCallback callback);

    void registerAccountWithEmail(String email, String password, IRegisterCallback callback);


    void loginWithEmailPassword(String email, String password, ILoginCallback callback);

    /**
     * Unlike registerAccountWithPhone, phone login takes cc as a separate argument from phone.
     */
    void loginWithPhonePassword(String cc, String phone, String password, ILoginCallback callback);

    /**
     * Takes the uuid with a password. No email or phone is involved.
     */
    void loginWithUUid(String uuid, String password, ILoginCallback callback);

    /**
     * The logout callback has no error path, so callers cannot observe a failed logout through it.
     */
    void logout(ILogoutCallback callback);

    /**
     * 获取用户信息
     *
     * @return user info
     */
    DinUser getUser();

    /**
     * 检查是否用户登录
     *
     * @return 是否登录
     */
    boolean isLogin();

    /**
     * 获取忘记密码的邮箱验证码
     *
     * @param email email
     * @param callback  ActionCallBack
     */
    void getForgetPWDbyEmail(String email, ActionCallBack callback);

    /**
     * 获取忘记密码的手机号验证码
     *
     * @param phone phone
     * @param callback  ActionCallBack
     */
    void getForgetPWDbyPhone(String phone, ActionCallBack callback);

    /**
     * 通过邮箱验证码修改密码
     *
     * @param email       email
     * @param password    password
     * @param newPassword new password
     * @param callback        ActionCallBack
     */
    void comfirmForgetPWDByEmailCode(String email, String password, String newPassword, ActionCallBack callback);

    /**
     * 通过手机号验证码修改密码
     *
     * @param phone       phone
     * @param country     86
     * @param password    password
     * @param newPassword new password
     * @param callback        ActionCallBack
     */
    void comfirmForgetPWDByPhoneCode(String phone, String code, String newPassword, ActionCallBack callback);

    /**
     * 修改密码
     *
     * @param oldPassword old password
     * @param newPassword new password
     * @param callback        ActionCallBack
     */
    void changePassword(String oldPassword, String newPassword, ActionCallBack callback);

    /**
     * 修改UID
     *
     * @param newUID new address
     * @param callback   ActionCallBack
     */
    void changeUid(String newUID, ActionCallBack callback);

    /**
     * 修改UID
     *
     * @param newUID   new address,
     * @param password password
     */
    void modifyUidPassword(String newUID, String password, ActionCallBack callback);

    /**
     * 注销登录
     *
     * @param callback ActionCallBack
     */
    void deleteAccount(ActionCallBack callback);

    /**
     * 上传用户头像
     *
     * @param file
     */
    void uploadUserAvatar(String file, ValueCallBack<String> callback);

    /**
     * 获取邮箱验证码
     *
     * @param email
     * @param callback
     */
    void getEmailValidateCode(String email, ActionCallBack callback);

    /**
     * 获取电话验证码
     *
     * @param phone phone
     * @param callback ActionCallBack
     */
    void getPhoneValidateCode(String phone, ActionCallBack callback);

    /**
     * 绑定邮箱
     *
     * @param code
     * @param callback ActionCallBack
     */
    void bindEmail(String code, ActionCallBack callback);

    /**
     * 验证解绑邮箱验证码
     *
     * @param email
     * @param code
     * @param callback ActionCallBack
     */
    void verifyUnbindEmailCode(String email, String code, ActionCallBack callback);

    /**
     * 验证绑定邮箱验证码
     *
     * @param email
     * @param code
     * @param callback ActionCallBack
     */
    void verifyBindEmailCode(String email, String code, ActionCallBack callback);

    /**
     * 绑定电话
     *
     * @param country
     * @param phone
     * @param callback     ActionCallBack
     */
    void bindPhone(String country, String phone, ActionCallBack callback);

    /**
     * 解绑邮箱
     *
     * @param email
     * @param callback ActionCallBack
     */
    void unbindEmail(String email, ActionCallBack callback);

    /**
     * 解绑电话
     *
     * @param phone
     * @param callback     ActionCallBack
     */
    void unbindPhone(String phone, ActionCallBack callback);

    /**
     * 验证解绑电话验证码
     *
     * @param phone
     * @param code
     * @param callback    ActionCallBack
     */
    void verifyUnbindPhone(String phone, String code, ActionCallBack callback);

    /**
     * 验证绑定电话验证码
     *
     * @param country
     * @param phone
     * @param code
     * @param callback    ActionCallBack
     */
    void verifyBindPhone(String country, String phone, String code, ActionCallBack callback);

    /**
     * Same inputs as changePassword, but the outcome arrives as a Boolean value rather than
     * through ActionCallBack.
     */
    void changePasswordOnly(String oldPassword, String newPassword, ValueCallBack<Boolean> callback);

    /**
     * Takes only an account string, either phone or email, and no password.
     */
    void checkPasswordOnly(String phoneOrEmail, ValueCallBack<Boolean> callBack);

    /**
     * Verifies a code against a single account string. There is no separate country argument here.
     */
    void verifyCodeOnly(String account, String code, ValueCallBack<Boolean> callback);

    /**
     * Clears cached state. Its relation to LogoutEvent.isNeedCleanCache is decided by the
     * implementing class.
     */
    void cleanCache();

    /**
     * Registers a listener for login state changes. The declaration does not say whether a second
     * call replaces the first listener.
     */
    void setLoginStateChangedListener(LoginStateListener listener);
}
