package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class PluginResponseEntry extends BaseHttpEntry {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean {
        private String addonclientversion;
        private String androidurl;
        public String getAddonclientversion() { return addonclientversion; }
        public void setAddonclientversion(String addonclientversion) { this.addonclientversion = addonclientversion; }
        public String getAndroidurl() { return androidurl; }
        public void setAndroidurl(String androidurl) { this.androidurl = androidurl; }
    }
}
