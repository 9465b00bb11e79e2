/*
 * Bundles device details for setting up a home: id, token, language, name, level, a notification
 * value and a push flag. Builder collects them through chained setters, each returning the same
 * Builder, then createInitHomeCompatParams passes them to the constructor. The built object
 * exposes only getters, so its values are fixed once created. checkParams is the one validation
 * step and looks only at id and token.
 */
package com.syvazo.module_home.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class InitHomeCompatParams {

    private String deviceId;

    private String deviceToken;

    private String language;

    private String deviceName;

    private int level;

    private long notification;

    private boolean push;


    /**
     * Parameter order puts push before notification, unlike the field order; positional callers
     * must match this order, as createInitHomeCompatParams does.
     */
    public InitHomeCompatParams(String deviceId, String deviceToken, String language, String deviceName, int level, boolean push, long notification) {
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
        this.language = language;
        this.deviceName = deviceName;
        this.level = level;
        this.push = push;
        this.notification = notification;
    }


    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so this returns false unless
     * both id and token hold at least one character; for example id "a" with token "" gives false.
     * Language and name may still be null.
     */
    public boolean checkParams() {
        return !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceToken);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getLanguage() {
        return language;
    }

    public int getLevel() {
        return level;
    }

    public long getNotification() {
        return notification;
    }

    public boolean isPush() {
        return push;
    }


    @Keep
    public static class Builder {
        private String deviceId;

        private String deviceToken;

        private String language;

        private String deviceName;

        /**
         * Defaults used when a setter is never called: level 10, notification 807L, push true; the
         * string fields stay null, so a Builder with no setDeviceId call fails checkParams.
         */
        private int level = 10;

        private long notification = 807L;

        private boolean push = true;


        public Builder() {

        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setNotification(long notification) {
            this.notification = notification;
            return this;
        }

        public Builder setPush(boolean push) {
            this.push = push;
            return this;
        }

        public InitHomeCompatParams createInitHomeCompatParams() {
            return new InitHomeCompatParams(deviceId, deviceToken, language, deviceName, level, push, notification);
        }


    }

}
