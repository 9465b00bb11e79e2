package com.syvazo.dscam.ble;

/**
 * One camera found in a BLE scan, as the list shows it: type 0 a new camera (can be added), 1 one
 * that cannot; the short name; its icon; whether its row was tapped. Two entries are the same
 * camera when type and name match.
 */
public class BleDeviceInfo {
    private final int type;
    private final String simpleName;
    private boolean clicked;
    private int iconID;

    public BleDeviceInfo(int type, String simpleName, boolean clicked) {
        this.type = type;
        this.simpleName = simpleName;
        this.clicked = clicked;
    }

    public int getType() {
        return type;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BleDeviceInfo)) return false;
        BleDeviceInfo other = (BleDeviceInfo) o;
        return type == other.type && (simpleName == null ? other.simpleName == null : simpleName.equals(other.simpleName));
    }

    @Override
    public int hashCode() {
        return 31 * type + (simpleName == null ? 0 : simpleName.hashCode());
    }

    @Override
    public String toString() {
        return simpleName;
    }
}
