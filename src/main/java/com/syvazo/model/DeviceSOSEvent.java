package com.syvazo.model;

public class DeviceSOSEvent {
    private String deviceid;
    private int type;
    public DeviceSOSEvent() { }
    public DeviceSOSEvent(String deviceid, int type) { this.deviceid = deviceid; this.type = type; }
    public String getDeviceid() { return deviceid; }
    public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
