/*
 * A DeviceCmdEventBase subclass that adds nothing; only its type tells it apart.
 */
package com.syvazo.model;

public class DeviceCmdAckEvent extends DeviceCmdEventBase {
    public DeviceCmdAckEvent(String cmdType, int status, String messageId) { super(cmdType, status, messageId); }
}
