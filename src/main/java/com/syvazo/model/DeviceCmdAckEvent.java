package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceCmdAckEvent implements Serializable {
    private String cmdType;
    private String messageId;
    private String reslut;
    private int status;
    public String getCmdType() { return cmdType; }
    public void setCmdType(String cmdType) { this.cmdType = cmdType; }
    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public String getReslut() { return reslut; }
    public void setReslut(String reslut) { this.reslut = reslut; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public DeviceCmdAckEvent(String cmdType, int status, String messageId) { this.cmdType = cmdType; this.status = status; this.messageId = messageId; }
}
