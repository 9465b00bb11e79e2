/*
 * Carries the id of one message as an event payload. The no-argument constructor leaves messageid
 * null, and the other constructor sets it at creation.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemoveSosFinish implements Serializable {
    private String messageid;
    public String getMessageid() { return messageid; }
    public void setMessageid(String messageid) { this.messageid = messageid; }
    public RemoveSosFinish() {}
    public RemoveSosFinish(String messageid) { this.messageid = messageid; }
}
