/*
 * Response whose Result pairs a key string with a phone string, both null until set.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForgetPasswordEntry extends BaseHttpEntry implements Serializable {
    private ResultBean Result;
    public ResultBean getResult() { return Result; }
    public void setResult(ResultBean Result) { this.Result = Result; }
    /**
     * Result itself is null until set, so check getResult() before reading key or phone.
     */
    public static class ResultBean implements Serializable {
        private String key;
        private String phone;
        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
    }
}
