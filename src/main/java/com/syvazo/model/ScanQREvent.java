package com.syvazo.model;

public class ScanQREvent {
    private boolean addDevice;
    private String result;
    public ScanQREvent(boolean addDevice, String result) { this.addDevice = addDevice; this.result = result; }
    public boolean isAddDevice() { return addDevice; }
    public void setAddDevice(boolean addDevice) { this.addDevice = addDevice; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
}
