/*
 * Describes an account to log in with after sign-up. The account is either an email (type 0) or a
 * phone number with its zone (type 1). The type, account and zone are fixed at construction, while
 * the password and auto-login flag can be changed afterwards. equals and hashCode use the same
 * five fields, so equal events always produce equal hashes.
 */
package com.syvazo.model.event;

import java.util.Objects;

public class LoginFromSignUpEvent {
    // 0: email account, 1: phone account
    private final int userType;
    private final String account;
    private final String phoneZone;
    /**
     * Starts as an empty string rather than null, so getPwd returns "" until setPwd is called.
     */
    private String pwd = "";
    private boolean autoLogin = false;

    /**
     * Email form: userType 0 with a null phoneZone.
     */
    public LoginFromSignUpEvent(String email) {
        this(0, email, null);
    }

    /**
     * Phone form: userType 1, with the zone stored alongside the number.
     */
    public LoginFromSignUpEvent(String phone, String phoneZone) {
        this(1, phone, phoneZone);
    }

    /**
     * Stores userType unchecked. A value other than 0 or 1 makes both isEmailLogin and
     * isPhoneLogin return false.
     */
    public LoginFromSignUpEvent(int userType, String account, String phoneZone) {
        this.userType = userType;
        this.account = account;
        this.phoneZone = phoneZone;
    }

    public String getAccount() {
        return account;
    }

    public String getPhoneZone() {
        return phoneZone;
    }

    public String getPwd() {
        return pwd;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isEmailLogin() {
        return userType == 0;
    }

    public boolean isPhoneLogin() {
        return 1 == userType;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public String toString() {
        return "LoginFromSignUpEvent{" +
                "userType=" + userType +
                ", account='" + account + '\'' +
                ", phoneZone='" + phoneZone + '\'' +
                ", pwd='" + pwd + '\'' +
                ", autoLogin=" + autoLogin +
                '}';
    }

    /**
     * Requires this event's account to be non-null, because account is dereferenced directly.
     * phoneZone and pwd are compared with Objects.equals, so null matches null for them.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LoginFromSignUpEvent anotherObj = (LoginFromSignUpEvent) obj;
        return this.userType == anotherObj.userType && this.autoLogin == anotherObj.autoLogin
                && this.account.equals(anotherObj.account)
                && Objects.equals(this.phoneZone, anotherObj.phoneZone)
                && Objects.equals(this.pwd, anotherObj.pwd);
    }

    /**
     * Hashes the same five fields that equals compares. Changing pwd or autoLogin after the event
     * is stored in a hash-based collection therefore changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userType, account, phoneZone, pwd, autoLogin);
    }


}
