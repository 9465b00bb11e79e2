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
        private boolean online_status;
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public List<String> getSsid() { return ssid; }
        public void setSsid(List<String> ssid) { this.ssid = ssid; }
        public boolean isOnline_status() { return online_status; }
        public void setOnline_status(boolean online_status) { this.online_status = online_status; }
    }
}
