package com.syvazo.model;

public class IPCMotionDetectedPushEvent {
    private String extra;
    public IPCMotionDetectedPushEvent(String extra) { this.extra = extra; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
}
