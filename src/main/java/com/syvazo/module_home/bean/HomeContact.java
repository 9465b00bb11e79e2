/*
 * Holds one contact as data: a name, a phone string, an identifier, an add time and four SMS
 * flags. HomeContactResponse returns a list of these, and the class has getters and setters only.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

@Keep
public class HomeContact {
    
    /**
     * Under Gson's default naming the field names double as JSON keys. An absent addtime reads 0
     * and an absent flag reads false.
     */
    private long addtime;
    private String name;
    private String phone;
    /**
     * The four flag names match those in AddContactParams exactly.
     */
    private boolean sms;
    private String contact_id;
    private boolean sms_sys;
    private boolean sms_info;
    private boolean sms_sos;
    
    public long getAddtime() {
        return addtime;
    }
    
    public String getContact_id() {
        return contact_id;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPhone() {
        return phone;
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
    
    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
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
}
