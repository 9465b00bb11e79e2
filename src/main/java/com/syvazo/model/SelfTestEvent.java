/*
 * Carries one code string. ARM_TASK and PUSH_TASK are the only constants defined here, but the
 * constructor accepts any string.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelfTestEvent implements Serializable {
    private String code;
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public static final String ARM_TASK = "ARM_TASK";
    public static final String PUSH_TASK = "PUSH_TASK";
    public SelfTestEvent(String code) { this.code = code; }
}
