/*
 * Holds a response whose Result pairs a count, an enable flag and a URL.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReadyToArmSwitchStatusEntry extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    /**
     * count and enable are primitives, so they read 0 and false when never set and can't be told
     * apart from a real zero or false.
     */
    public static class ResultBean implements Serializable {
        private int count;
        private boolean enable;
        private String url;
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public boolean isEnable() { return enable; }
        public void setEnable(boolean enable) { this.enable = enable; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
