package com.syvazo.model;

public class WebSocketEvent {
    private int type;
    public WebSocketEvent(int type) { this.type = type; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
