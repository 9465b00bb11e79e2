/*
 * Event for the result of an add-device command; it only passes its command type, status and
 * message id to DeviceCmdEventBase.
 */
package com.syvazo.model;

public class AddDeviceResultEvent extends DeviceCmdEventBase {
    public AddDeviceResultEvent(String cmdType, int status, String messageId) { super(cmdType, status, messageId); }
}
