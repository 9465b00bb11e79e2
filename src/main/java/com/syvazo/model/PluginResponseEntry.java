/*
 * Holds a response whose Result is a nested bean with two text values, an Android URL and an
 * add-on client version. Each value stays null until set.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PluginResponseEntry extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    /**
     * Static nested and Serializable, because Java serialisation of the outer entry fails if a
     * field it holds is not serialisable.
     */
    public static class ResultBean implements Serializable {
        private String androidurl;
        private String addonclientversion;
        public String getAndroidurl() { return androidurl; }
        public void setAndroidurl(String androidurl) { this.androidurl = androidurl; }
        public String getAddonclientversion() { return addonclientversion; }
        public void setAddonclientversion(String addonclientversion) { this.addonclientversion = addonclientversion; }
    }
}
