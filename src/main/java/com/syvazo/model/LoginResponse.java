package com.syvazo.model;

import com.syvazo.dincore.http.BaseHttpEntry;
import java.util.ArrayList;
import java.util.List;

public class LoginResponse extends BaseHttpEntry {
    private ResultBean Result;
    public static LoginResponse Builder() { LoginResponse r = new LoginResponse(); r.setResult(new ResultBean()); r.getResult().setDevice(new java.util.ArrayList<ResultBean.DeviceBean>()); return r; }
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }

    public static class ResultBean {
        private String uid;
        private String token;
        private String mail;
        private String phone;
        private String photo;
        private String password;
        private boolean isbind;
        private List<DeviceBean> device;
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getMail() { return mail; }
        public void setMail(String mail) { this.mail = mail; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getPhoto() { return photo; }
        public void setPhoto(String photo) { this.photo = photo; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public boolean isIsbind() { return isbind; }
        public void setIsbind(boolean isbind) { this.isbind = isbind; }
        public List<DeviceBean> getDevice() { return device; }
        public void setDevice(List<DeviceBean> device) { this.device = device; }

        public static class DeviceBean {
            private String deviceid;
            private String name;
            private int permission;
            private long time;
            public String getDeviceid() { return deviceid; }
            public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public int getPermission() { return permission; }
            public void setPermission(int permission) { this.permission = permission; }
            public long getTime() { return time; }
            public void setTime(long time) { this.time = time; }
        }
    }
}
