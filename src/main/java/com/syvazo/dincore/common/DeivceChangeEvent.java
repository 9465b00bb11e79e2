/*
 * Posted on the EventBus to report that a device was added or removed; both flags start false and
 * are set after construction, as Device.remove does.
 */
package com.syvazo.dincore.common;

import androidx.annotation.Keep;

@Keep
public class DeivceChangeEvent {

    boolean isAdd;
    boolean isRemove;
    Device device;

    public DeivceChangeEvent(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setRemove(boolean remove) {
        isRemove = remove;
    }

}
