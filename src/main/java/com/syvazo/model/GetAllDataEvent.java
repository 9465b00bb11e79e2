package com.syvazo.model;

public class GetAllDataEvent {
    private boolean success;
    private boolean deviceOffline;
    public GetAllDataEvent(boolean success, boolean deviceOffline) { this.success = success; this.deviceOffline = deviceOffline; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public boolean isDeviceOffline() { return deviceOffline; }
    public void setDeviceOffline(boolean deviceOffline) { this.deviceOffline = deviceOffline; }
}
