package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceWifiList extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        private String token;
        private List<String> ssid;
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public List<String> getSsid() { return ssid; }
        public void setSsid(List<String> ssid) { this.ssid = ssid; }
    }
}
