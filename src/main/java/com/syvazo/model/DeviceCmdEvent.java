package com.syvazo.model;

public class DeviceCmdEvent {
    private String type;
    private String messageid;
    public DeviceCmdEvent(String type) { this.type = type; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getMessageid() { return messageid; }
    public void setMessageid(String messageid) { this.messageid = messageid; }
}
