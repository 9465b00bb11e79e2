/*
 * Immutable notice of low battery on an IPC in a home. It holds five strings (home id, IPC name,
 * pid, message, provider), all stored exactly as passed.
 */
package com.syvazo.model.family;

public class FcmIpcLowBatteryEvent {

    private final String homeId;
    private final String ipcName;
    private final String pid;
    private final String message;
    private final String provider;

    /**
     * Performs no validation, so any argument may be null. toString then prints the literal text
     * "null" inside the quotes.
     */
    public FcmIpcLowBatteryEvent(String homeId,String ipcName,String pid,String message,String provider) {
        this.homeId = homeId;
        this.ipcName = ipcName;
        this.pid = pid;
        this.message = message;
        this.provider = provider;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getIpcName() {
        return ipcName;
    }

    public String getMessage() {
        return message;
    }

    public String getPid() {
        return pid;
    }

    public String getProvider() {
        return provider;
    }

    @Override
    public String toString() {
        return "FcmIpcLowBatteryEvent{" +
                "homeId='" + homeId + '\'' +
                ", ipcName='" + ipcName + '\'' +
                ", pid='" + pid + '\'' +
                ", message='" + message + '\'' +
                ", provider='" + provider + '\'' +
                '}';
    }
}
