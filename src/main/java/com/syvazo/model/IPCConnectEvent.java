package com.syvazo.model;

/**
 * The camera with this plug id is to be connected (again).
 */
public class IPCConnectEvent {
    private final String plugId;

    public IPCConnectEvent(String plugId) {
        this.plugId = plugId;
    }

    public String getPlugId() {
        return plugId;
    }
}
