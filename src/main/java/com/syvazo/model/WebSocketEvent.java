/*
 * Carries one int type as an event payload. No constants here define which values are valid.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WebSocketEvent implements Serializable {
    private int type;
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public WebSocketEvent(int type) { this.type = type; }
}
