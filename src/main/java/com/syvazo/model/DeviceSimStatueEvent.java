/*
 * Wraps one int simStatus set at construction; the field is package-private, so code in the same
 * package can read it directly.
 */
package com.syvazo.model;

public class DeviceSimStatueEvent {
    int simStatus;

    public DeviceSimStatueEvent(int simStatus) {
        this.simStatus = simStatus;
    }

    public int getSimStatus() {
        return simStatus;
    }

    public void setSimStatus(int simStatus) {
        this.simStatus = simStatus;
    }
}
