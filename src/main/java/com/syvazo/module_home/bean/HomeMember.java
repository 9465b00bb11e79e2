/*
 * Holds one member record as data: identifiers, an avatar string, a level, an add time, a
 * phone-binding flag, and two parallel sets of four notification flags, one prefixed push and one
 * prefixed sms. HomeMemberResponse returns a list of these. compatMode differs from the other
 * fields in having an explicit initializer, and the class has only plain getters and setters.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

@Keep
public class HomeMember {
    
    private int level;
    private String avatar;
    /**
     * The push and sms flags pair up by suffix (none, _sys, _info, _sos), and the sms names match
     * the four in HomeContact and AddContactParams.
     */
    private boolean push_sys;
    private boolean sms_info;
    /**
     * user_id and uid are separate strings, and nothing here links them or derives one from the
     * other.
     */
    private String user_id;
    private String uid;
    private long addtime;
    private boolean sms;
    private boolean push_sos;
    private boolean bind_phone;
    private boolean sms_sys;
    private boolean push_info;
    private boolean push;
    private boolean sms_sos;
    /**
     * The class has an implicit no-argument constructor, so Gson runs this initializer. compatMode
     * therefore reads false when the incoming data has no compatMode key, like the other booleans.
     */
    private boolean compatMode = false;
    
    public long getAddtime() {
        return addtime;
    }
    
    public String getAvatar() {
        return avatar;
    }
    
    public int getLevel() {
        return level;
    }
    
    public String getUid() {
        return uid;
    }
    
    public String getUser_id() {
        return user_id;
    }
    
    public boolean isBind_phone() {
        return bind_phone;
    }
    
    public boolean isCompatMode() {
        return compatMode;
    }
    
    public boolean isPush() {
        return push;
    }
    
    public boolean isPush_info() {
        return push_info;
    }
    
    public boolean isPush_sos() {
        return push_sos;
    }
    
    public boolean isPush_sys() {
        return push_sys;
    }
    
    public boolean isSms() {
        return sms;
    }
    
    public boolean isSms_info() {
        return sms_info;
    }
    
    public boolean isSms_sos() {
        return sms_sos;
    }
    
    public boolean isSms_sys() {
        return sms_sys;
    }
    
    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
    
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    
    public void setBind_phone(boolean bind_phone) {
        this.bind_phone = bind_phone;
    }
    
    public void setCompatMode(boolean compatMode) {
        this.compatMode = compatMode;
    }
    
    public void setLevel(int level) {
        this.level = level;
    }
    
    public void setPush(boolean push) {
        this.push = push;
    }
    
    public void setPush_info(boolean push_info) {
        this.push_info = push_info;
    }
    
    public void setPush_sos(boolean push_sos) {
        this.push_sos = push_sos;
    }
    
    public void setPush_sys(boolean push_sys) {
        this.push_sys = push_sys;
    }
    
    public void setSms(boolean sms) {
        this.sms = sms;
    }
    
    public void setSms_info(boolean sms_info) {
        this.sms_info = sms_info;
    }
    
    public void setSms_sos(boolean sms_sos) {
        this.sms_sos = sms_sos;
    }
    
    public void setSms_sys(boolean sms_sys) {
        this.sms_sys = sms_sys;
    }
    
    public void setUid(String uid) {
        this.uid = uid;
    }
    
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
