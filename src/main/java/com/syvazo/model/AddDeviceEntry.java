package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;

public class AddDeviceEntry extends BaseHttpEntry {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean {
        private String uid;
        private String deviceid;
        private String devicename;
        private String password;
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getDeviceid() { return deviceid; }
        public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
        public String getDevicename() { return devicename; }
        public void setDevicename(String devicename) { this.devicename = devicename; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
    }
}
