/*
 * Models a registration reply extending BaseHttpEntry, whose ResultBean holds user_id, gmtime,
 * reg_time and token. DinUser.from(RegisterResponse) copies user_id, reg_time and token; gmtime is
 * not copied.
 */
package com.syvazo.dincore.user.bean;

import androidx.annotation.Keep;

import com.syvazo.dincore.http.BaseHttpEntry;

@Keep
public class RegisterResponse extends BaseHttpEntry {

    /**
     * Null until set; DinUser.from calls getResult() without a check, so a reply lacking it throws
     * NullPointerException.
     */
    private ResultBean Result;


    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Unlike the login response, neither this class nor its outer response implements
     * Serializable.
     */
    @Keep
    public static class ResultBean {

        private String user_id;
        private long gmtime;
        private long reg_time;
        private String token;

        public long getGmtime() {
            return gmtime;
        }

        public long getReg_time() {
            return reg_time;
        }

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setGmtime(long gmtime) {
            this.gmtime = gmtime;
        }

        public void setReg_time(long reg_time) {
            this.reg_time = reg_time;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
