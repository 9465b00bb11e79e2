package com.syvazo.model;

public class RemoveSosFinish {
    private String messageid;
    public RemoveSosFinish(String messageid) { this.messageid = messageid; }
    public String getMessageid() { return messageid; }
    public void setMessageid(String messageid) { this.messageid = messageid; }
}
