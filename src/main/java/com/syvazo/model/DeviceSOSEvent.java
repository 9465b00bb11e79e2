/*
 * Carries the id of one device; deviceid stays null until setDeviceid is called.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceSOSEvent implements Serializable {
    private String deviceid;
    public String getDeviceid() { return deviceid; }
    public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
}
