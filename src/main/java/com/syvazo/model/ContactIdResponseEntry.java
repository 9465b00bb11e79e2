/*
 * Gson model of a reply whose Result holds a contact-id code, a country code, a phone number and
 * an enable flag.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactIdResponseEntry extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    public static class ResultBean implements Serializable {
        /**
         * Kept as the string the reply sends.
         */
        private String contactidcode;
        private String countrycode;
        private String phone;
        /**
         * False when the reply has no enable key.
         */
        private boolean enable;
        public String getContactidcode() { return contactidcode; }
        public void setContactidcode(String contactidcode) { this.contactidcode = contactidcode; }
        public String getCountrycode() { return countrycode; }
        public void setCountrycode(String countrycode) { this.countrycode = countrycode; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public boolean isEnable() { return enable; }
        public void setEnable(boolean enable) { this.enable = enable; }
    }
}
