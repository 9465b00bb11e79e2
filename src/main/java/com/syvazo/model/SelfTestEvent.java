package com.syvazo.model;

public class SelfTestEvent {
    private String code;
    public static final String ARM_TASK = "TASK_ARM", PUSH_TASK = "PUSH_TASK";
    public SelfTestEvent(String code) { this.code = code; }
    public String getCode() { return code; }
}
