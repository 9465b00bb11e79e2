package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class ReadyToArmSwitchStatusEntry extends BaseHttpEntry {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean {
        private boolean enable;
        private int count;
        private String url;
        public boolean isEnable() { return enable; }
        public void setEnable(boolean enable) { this.enable = enable; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
