/*
 * Carries four SMS flags and a list of name/phone contacts as one parameter object. It can be
 * built directly through the constructor and setters, or step by step through the nested Builder.
 * The Builder gathers flags and contacts, then createAddContactParams passes its current values to
 * the full constructor. The resulting object holds the same list instance the Builder filled.
 * ContactBean is the element type of that list.
 */
package com.syvazo.module_home.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AddContactParams {
    
    /**
     * All four flags are false when the no-argument constructor is used, or when a Builder never
     * calls their setters.
     */
    private boolean sms;
    private boolean sms_sys;
    private boolean sms_info;
    private boolean sms_sos;
    
    /**
     * Null until set. The constructor and setter store the caller's list reference without copying
     * it, so later changes to that list show through getContacts.
     */
    private List<ContactBean> contacts;
    
    public AddContactParams() {
    }
    
    public AddContactParams(boolean sms, boolean sms_sys, boolean sms_info, boolean sms_sos, List<ContactBean> contacts) {
        this.sms = sms;
        this.sms_sys = sms_sys;
        this.sms_info = sms_info;
        this.sms_sos = sms_sos;
        this.contacts = contacts;
    }
    
    public List<ContactBean> getContacts() {
        return contacts;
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
    
    public void setContacts(List<ContactBean> contacts) {
        this.contacts = contacts;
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
    
    @Override
    public String toString() {
        return "AddContactParams{" +
                "sms=" + sms +
                ", sms_sys=" + sms_sys +
                ", sms_info=" + sms_info +
                ", sms_sos=" + sms_sos +
                ", contacts=" + contacts +
                '}';
    }
    
    @Keep
    public static class Builder {
        
        /**
         * Builder state mirrors the outer fields. Flags stay false unless a setter is called, and
         * the order of setter calls does not matter.
         */
        private boolean sms;
        private boolean sms_sys;
        private boolean sms_info;
        private boolean sms_sos;
        /**
         * Stays null until addContact or addContacts runs, so a Builder with no contact calls
         * produces params whose contacts field is null.
         */
        private List<ContactBean> contacts;
        
        @Keep
        public Builder addContact(ContactBean contactBean) {
            // Creates the list on first use. A null contactBean is added as a null element, not
            // skipped.
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            contacts.add(contactBean);
            
            return this;
        }
        
        @Keep
        public Builder addContacts(List<ContactBean> contactBeans) {
            // The list is created even when contactBeans is null. For example, a fresh Builder
            // given addContacts(null) and then built yields an empty list rather than null.
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            
            if (contactBeans != null) {
                contacts.addAll(contactBeans);
            }
            
            return this;
        }
        
        @Keep
        public AddContactParams createAddContactParams() {
            // Passes the Builder's own list, so contacts added to this Builder after building also
            // appear in every params object already created from it.
            return new AddContactParams(sms, sms_sys, sms_info, sms_sos, contacts);
        }
        
        @Keep
        public Builder setSms(boolean sms) {
            this.sms = sms;
            return this;
        }
        
        @Keep
        public Builder setSms_info(boolean sms_info) {
            this.sms_info = sms_info;
            return this;
        }
        
        @Keep
        public Builder setSms_sos(boolean sms_sos) {
            this.sms_sos = sms_sos;
            return this;
        }
        
        @Keep
        public Builder setSms_sys(boolean sms_sys) {
            this.sms_sys = sms_sys;
            return this;
        }
    }
    
    @Keep
    public static class ContactBean {
        
        /**
         * name
         */
        private String name;
        
        /**
         * phone
         */
        private String phone;
        
        public ContactBean(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
        
        public String getName() {
            return name;
        }
        
        public String getPhone() {
            return phone;
        }
        
        public void setName(String name) {
            this.name = name;
        }
        
        public void setPhone(String phone) {
            this.phone = phone;
        }
        
        @Override
        public String toString() {
            return "ContactBean{" +
                    "name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
