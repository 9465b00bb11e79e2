/*
 * Gson model of a reply whose Result holds a single lang string.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppMessageEntry extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    /**
     * The only field is lang, so any other key in Result is dropped by Gson.
     */
    public static class ResultBean implements Serializable {
        private String lang;
        public String getLang() { return lang; }
        public void setLang(String lang) { this.lang = lang; }
    }
}
