/*
 * Gson model of the reply to adding a device: one Result object carrying a uid, a password, the
 * device id and name, and a token.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddDeviceEntry extends BaseHttpEntry implements Serializable {
    /**
     * Null when the reply carries no Result, as in a failure head.
     */
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        private String uid;
        private String password;
        private String deviceid;
        private String devicename;
        private String token;
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public String getDeviceid() { return deviceid; }
        public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
        public String getDevicename() { return devicename; }
        public void setDevicename(String devicename) { this.devicename = devicename; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
    }
}
