package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;
import java.util.List;

public class DeviceWifiList extends BaseHttpEntry implements java.io.Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean implements java.io.Serializable {
        private String token;
        private boolean online_status;
        private List<String> wifi_list;
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public boolean isOnline_status() { return online_status; }
        public void setOnline_status(boolean online_status) { this.online_status = online_status; }
        public List<String> getWifi_list() { return wifi_list; }
        public void setWifi_list(List<String> wifi_list) { this.wifi_list = wifi_list; }
    }
}
