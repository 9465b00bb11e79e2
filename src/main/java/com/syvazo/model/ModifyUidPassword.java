package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class ModifyUidPassword extends BaseHttpEntry {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean {
        private String uid;
        private String token;
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
    }
}
