/*
 * Serializable base that holds one int type tag, checked at compile time by the IpcType IntDef.
 * IPC_TYPE_HEART_LAI (1) is the only value that IntDef allows.
 */
package com.syvazo.model;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IPCModelBase implements Serializable {
    public static final int IPC_TYPE_HEART_LAI = 1;
    @IpcType
    private int ipcType;

    public IPCModelBase(@IpcType int ipcType) {
        this.ipcType = ipcType;
    }

    @IpcType
    public int getIpcType() {
        return ipcType;
    }

    public void setIpcType(@IpcType int ipcType) {
        this.ipcType = ipcType;
    }

    /**
     * SOURCE retention means only lint enforces this, and at runtime any int can still be stored.
     */
    @IntDef({IPC_TYPE_HEART_LAI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IpcType {

    }


}
