/*
 * The nested beans offer getters and no setters, so these values come only from Gson filling the
 * fields when a reply is parsed. The account's panel list reuses the login reply's device bean
 * type, so code that reads a login's device list can read this one too.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.List;

/** The reply of /device/verifywithtmpdevice: the account (with its panels) and the panel that just joined the network. */
public class CheckWifiWorkEntry extends BaseHttpEntry implements Serializable {
    /**
     * Null when the reply has no Result key.
     */
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        private UserBean user;
        private DeviceBean device;
        public UserBean getUser() { return user; }
        public DeviceBean getDevice() { return device; }
        public static class UserBean implements Serializable {
            private String uid;
            private String token;
            /**
             * Stays false when the key is missing.
             */
            private boolean isbind;
            private String mail;
            private String phone;
            private String photo;
            /**
             * Elements are LoginResponse device beans, the type the login reply uses for its
             * panels.
             */
            private List<LoginResponse.ResultBean.DeviceBean> device;
            public String getUid() { return uid; }
            public String getToken() { return token; }
            /**
             * The getter keeps the field name, giving isIsbind.
             */
            public boolean isIsbind() { return isbind; }
            public String getMail() { return mail; }
            public String getPhone() { return phone; }
            public String getPhoto() { return photo; }
            public List<LoginResponse.ResultBean.DeviceBean> getDevice() { return device; }
        }
        public static class DeviceBean implements Serializable {
            private String deviceid;
            private String device_token;
            /**
             * Tells whether the new panel already has a password; false when absent.
             */
            private boolean haspasswordset;
            public String getDeviceid() { return deviceid; }
            public String getDevice_token() { return device_token; }
            public boolean isHaspasswordset() { return haspasswordset; }
        }
    }
}
