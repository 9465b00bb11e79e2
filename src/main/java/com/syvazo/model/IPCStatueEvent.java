package com.syvazo.model;

/**
 * An older P2P camera reported a device status (for example 11 connecting, 100 connected).
 */
public class IPCStatueEvent {
    private final int type;

    public IPCStatueEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
