/*
 * Event wrapping one extra string passed to the constructor; the class does not parse it, and
 * setExtra can replace it.
 */
package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IPCMotionDetectedPushEvent implements Serializable {
    private String extra;
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public IPCMotionDetectedPushEvent(String extra) { this.extra = extra; }
}
