package com.syvazo.plugin.widget.model;

import com.syvazo.dincore.http.BaseHttpEntry;

/** The widget's sign-in reply: the user's new token. */
public class LoginResponse extends BaseHttpEntry {
    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
