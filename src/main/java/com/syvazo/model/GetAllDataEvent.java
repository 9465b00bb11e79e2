/*
 * Event carrying two outcomes of a data load: whether it succeeded and whether the device was
 * offline. Both are set in the constructor, and the setters still let a holder change them later.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetAllDataEvent implements Serializable {
    private boolean success;
    private boolean deviceOffline;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public boolean isDeviceOffline() { return deviceOffline; }
    public void setDeviceOffline(boolean deviceOffline) { this.deviceOffline = deviceOffline; }
    public GetAllDataEvent(boolean success, boolean deviceOffline) { this.success = success; this.deviceOffline = deviceOffline; }
}
