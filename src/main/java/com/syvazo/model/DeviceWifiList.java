/*
 * Response whose Result holds a token, a list of strings named wifi_list and an online_status
 * flag.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceWifiList extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    /**
     * wifi_list is null until set rather than empty, and online_status defaults to false, so a
     * result that was never filled reads as offline with no list.
     */
    public static class ResultBean implements Serializable {
        private String token;
        private List<String> wifi_list;
        private boolean online_status;
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public List<String> getWifi_list() { return wifi_list; }
        public void setWifi_list(List<String> wifi_list) { this.wifi_list = wifi_list; }
        public boolean isOnline_status() { return online_status; }
        public void setOnline_status(boolean online_status) { this.online_status = online_status; }
    }
}
