/*
 * Login response. Result carries a session token, a uid, photo, mail and phone, an isbind flag and
 * a list of DeviceBean entries, each with a device id, name, time and permission.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginResponse extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    /**
     * Despite its name, this is a static factory, not a builder class. It returns a response whose
     * Result and device list are already non-null, the list empty, so callers can call
     * getResult().getDevice().add(...) at once without null checks. Token, uid and the other
     * ResultBean fields stay null, and isbind stays false.
     */
    public static LoginResponse Builder() { LoginResponse r = new LoginResponse(); r.setResult(new ResultBean()); r.getResult().setDevice(new ArrayList<ResultBean.DeviceBean>()); return r; }
    public static class ResultBean implements Serializable {
        private String token;
        private String uid;
        private String photo;
        private String mail;
        private String phone;
        private boolean isbind;
        private List<DeviceBean> device;
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getPhoto() { return photo; }
        public void setPhoto(String photo) { this.photo = photo; }
        public String getMail() { return mail; }
        public void setMail(String mail) { this.mail = mail; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public boolean isIsbind() { return isbind; }
        public void setIsbind(boolean isbind) { this.isbind = isbind; }
        /**
         * Returns the stored list itself, so adding to it changes this bean.
         */
        public List<DeviceBean> getDevice() { return device; }
        public void setDevice(List<DeviceBean> device) { this.device = device; }
        /**
         * One device entry; time and permission default to 0 when not set.
         */
        public static class DeviceBean implements Serializable {
            private String deviceid;
            private String name;
            private long time;
            private int permission;
            public String getDeviceid() { return deviceid; }
            public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public long getTime() { return time; }
            public void setTime(long time) { this.time = time; }
            public int getPermission() { return permission; }
            public void setPermission(int permission) { this.permission = permission; }
        }
    }
}
