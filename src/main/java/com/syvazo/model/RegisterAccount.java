/*
 * Holds a registration response whose Result bean carries a uid, a password and a token, each as a
 * plain string.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegisterAccount extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    /**
     * Each of the three values is null until set. Setters and getters store and return the same
     * reference without checks or changes.
     */
    public static class ResultBean implements Serializable {
        private String uid;
        private String password;
        private String token;
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
    }
}
