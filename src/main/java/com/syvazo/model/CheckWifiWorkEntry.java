package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckWifiWorkEntry extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        private UserBean user;
        private String deviceid;
        private String devicetoken;
        private String devicename;
        public UserBean getUser() { return user; }
        public void setUser(UserBean user) { this.user = user; }
        public String getDeviceid() { return deviceid; }
        public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
        public String getDevicetoken() { return devicetoken; }
        public void setDevicetoken(String devicetoken) { this.devicetoken = devicetoken; }
        public String getDevicename() { return devicename; }
        public void setDevicename(String devicename) { this.devicename = devicename; }
        public static class UserBean implements Serializable {
            private String uid;
            private String token;
            private String password;
            public String getUid() { return uid; }
            public void setUid(String uid) { this.uid = uid; }
            public String getToken() { return token; }
            public void setToken(String token) { this.token = token; }
            public String getPassword() { return password; }
            public void setPassword(String password) { this.password = password; }
        }
    }
}
