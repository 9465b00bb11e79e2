package com.syvazo.model;

public class DeviceCmdAckEvent {
    private String cmdType;
    private int status;
    private String messageId;
    private String reslut;
    public DeviceCmdAckEvent(String cmdType, int status, String messageId) { this.cmdType = cmdType; this.status = status; this.messageId = messageId; }
    public String getCmdType() { return cmdType; }
    public void setCmdType(String cmdType) { this.cmdType = cmdType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getReslut() { return reslut; }
    public void setReslut(String reslut) { this.reslut = reslut; }
}
