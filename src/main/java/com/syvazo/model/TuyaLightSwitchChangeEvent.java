package com.syvazo.model;

public class TuyaLightSwitchChangeEvent {
    private String action;
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
}
