/*
 * A phone contact with a name and number, plus a selection flag and a text match used to filter a
 * contact list.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactBean implements Serializable {
    private String phone;
    private String name;
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * Public mutable selection flag, false after construction and not set by the constructor.
     */
    public boolean isCheck;
    public ContactBean(String phone, String name) { this.phone = phone; this.name = name; }
    /**
     * True when s is a case-sensitive substring of the name or the phone; a null field is skipped,
     * and an empty s matches any non-null field. Example: name "Anna", s "nn" gives true.
     */
    public boolean isContains(String s) { return (name != null && name.contains(s)) || (phone != null && phone.contains(s)); }
}
