/*
 * Models a login reply that extends BaseHttpEntry and nests a ResultBean with the account data.
 * Both the response and ResultBean implement Serializable. DinUser.from reads every ResultBean
 * field except gmtime to build the app-side user.
 */
package com.syvazo.dincore.user.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

import java.io.Serializable;

@Keep
public class DinUserLoginResponse extends BaseHttpEntry implements Serializable {

    /**
     * Stays null until set; DinUser.from dereferences it repeatedly without a null check.
     */
    private ResultBean Result;



    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Static nested class, so instances need no enclosing response object.
     */
    @Keep
    public static class ResultBean implements Serializable {

        private String user_id;
        private String uid;
        private String avatar;
        private String email;
        private String phone;
        /**
         * A long here but a String in DinUser, and DinUser.from does not copy it, so a user built
         * from a login has a null gmtime.
         */
        private long gmtime;
        private long reg_time;
        private String token;

        public String getAvatar() {
            return avatar;
        }

        public String getEmail() {
            return email;
        }

        public long getGmtime() {
            return gmtime;
        }

        public String getPhone() {
            return phone;
        }

        public long getReg_time() {
            return reg_time;
        }

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setGmtime(long gmtime) {
            this.gmtime = gmtime;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReg_time(long reg_time) {
            this.reg_time = reg_time;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
