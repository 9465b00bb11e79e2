/*
 * A contact of a device account: identity fields (uid, contactid, phone, name, photo, type), a
 * time stamp, a permission level and on/off flags for three channels, call, sms and push. Each
 * channel has a master flag plus three more flags suffixed info, sos and sys, twelve flags in all.
 * Nothing here ties a master flag to its three sub-flags, so callers must keep them consistent.
 * canUsePush is the one value derived rather than stored.
 */
package com.syvazo.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Without a declared serialVersionUID, the Java runtime derives one from the class shape, so
 * adding or renaming a field breaks reading instances serialized before the change.
 */
public class ContactItem implements Serializable {
    private String uid;
    private String contactid;
    private String phone;
    private String name;
    private String photo;
    private String type;
    private long time;
    private int permission;
    /**
     * All boolean flags default to false, so a freshly built item has every channel and sub-flag
     * off until set.
     */
    private boolean call;
    private boolean sms;
    private boolean push;
    private boolean call_info;
    private boolean call_sos;
    private boolean call_sys;
    private boolean sms_info;
    private boolean sms_sos;
    private boolean sms_sys;
    private boolean push_info;
    private boolean push_sos;
    private boolean push_sys;
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getContactid() { return contactid; }
    public void setContactid(String contactid) { this.contactid = contactid; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public int getPermission() { return permission; }
    public void setPermission(int permission) { this.permission = permission; }
    public boolean isCall() { return call; }
    public void setCall(boolean call) { this.call = call; }
    public boolean isSms() { return sms; }
    public void setSms(boolean sms) { this.sms = sms; }
    public boolean isPush() { return push; }
    public void setPush(boolean push) { this.push = push; }
    public boolean isCall_info() { return call_info; }
    public void setCall_info(boolean call_info) { this.call_info = call_info; }
    public boolean isCall_sos() { return call_sos; }
    public void setCall_sos(boolean call_sos) { this.call_sos = call_sos; }
    public boolean isCall_sys() { return call_sys; }
    public void setCall_sys(boolean call_sys) { this.call_sys = call_sys; }
    public boolean isSms_info() { return sms_info; }
    public void setSms_info(boolean sms_info) { this.sms_info = sms_info; }
    public boolean isSms_sos() { return sms_sos; }
    public void setSms_sos(boolean sms_sos) { this.sms_sos = sms_sos; }
    public boolean isSms_sys() { return sms_sys; }
    public void setSms_sys(boolean sms_sys) { this.sms_sys = sms_sys; }
    public boolean isPush_info() { return push_info; }
    public void setPush_info(boolean push_info) { this.push_info = push_info; }
    public boolean isPush_sos() { return push_sos; }
    public void setPush_sos(boolean push_sos) { this.push_sos = push_sos; }
    public boolean isPush_sys() { return push_sys; }
    public void setPush_sys(boolean push_sys) { this.push_sys = push_sys; }
    /**
     * Push is usable only when uid has text: TextUtils.isEmpty counts both null and "" as empty,
     * so a null uid gives false, an empty uid gives false, and any one-character uid gives true.
     * The push flags themselves are not consulted.
     */
    public boolean canUsePush() { return !TextUtils.isEmpty(uid); }
}
