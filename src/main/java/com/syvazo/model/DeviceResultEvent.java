/*
 * A DeviceCmdEventBase subclass that adds nothing; only its type tells it apart.
 */
package com.syvazo.model;

public class DeviceResultEvent extends DeviceCmdEventBase {
    public DeviceResultEvent(String cmdType, int status, String messageId) { super(cmdType, status, messageId); }
}
