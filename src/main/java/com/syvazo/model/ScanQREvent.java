/*
 * Carries a scan result text together with an addDevice flag. Its only constructor takes both
 * values, so each instance is created with them set. The setters can still change them afterwards.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScanQREvent implements Serializable {
    private boolean addDevice;
    private String result;
    public boolean isAddDevice() { return addDevice; }
    public void setAddDevice(boolean addDevice) { this.addDevice = addDevice; }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public ScanQREvent(boolean addDevice, String result) { this.addDevice = addDevice; this.result = result; }
}
