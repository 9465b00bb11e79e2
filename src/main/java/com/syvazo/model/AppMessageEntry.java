package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class AppMessageEntry extends BaseHttpEntry {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean {
        private String lang;
        private String message;
        public String getLang() { return lang; }
        public void setLang(String lang) { this.lang = lang; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
    }
}
