/*
 * Response whose Result returns a uid and a token together in one ResultBean, both null until set.
 * Result itself starts null, so getResult() needs a null check first.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModifyUidPassword extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        private String uid;
        private String token;
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
    }
}
