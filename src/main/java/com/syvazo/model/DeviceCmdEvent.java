/*
 * Carries a command type and a message id. The only constructor sets just the type, so messageid
 * stays null until setMessageid is called.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceCmdEvent implements Serializable {
    private String type;
    private String messageid;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getMessageid() { return messageid; }
    public void setMessageid(String messageid) { this.messageid = messageid; }
    public DeviceCmdEvent(String type) { this.type = type; }
}
