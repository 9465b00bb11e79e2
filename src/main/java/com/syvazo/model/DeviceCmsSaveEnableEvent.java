/*
 * Carries one boolean, canSave, which is set in the constructor and can be changed later through
 * setCanSave.
 */
package com.syvazo.model;

public class DeviceCmsSaveEnableEvent {
    private boolean canSave;

    public DeviceCmsSaveEnableEvent(boolean canSave) {
        this.canSave = canSave;
    }

    public boolean isCanSave() {
        return canSave;
    }

    public void setCanSave(boolean canSave) {
        this.canSave = canSave;
    }
}
