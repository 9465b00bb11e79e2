/*
 * Base for camera settings configurers: it keeps the context and config bundle given to
 * setConfigParms and derives isConnected from getIPCConnectState. It also supplies empty
 * horizontal and vertical flip setters for subclasses to override.
 */
package com.syvazo.ipc.settting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public abstract class AbsIPCSettingConfigurer implements IPCSettingConfigurer{

    /**
     * Taken from the runtime class, so log lines from a subclass carry the subclass name rather
     * than this one's.
     */
    protected String TAG = getClass().getSimpleName();
    protected Bundle configBundle;
    protected Context context;

    /**
     * Only stores both values and always reports success; an overriding subclass calls this first
     * and returns its own result.
     */
    @Override
    public boolean setConfigParms(Context context, Bundle configBundle) {
        this.context = context;
        this.configBundle = configBundle;
        return true;
    }

    @Override
    public boolean isConnected() {
        // True only for CONNECTED; CONNECTING and OFFLINE both count as not connected.
        return IPCState.CONNECTED.equals(getIPCConnectState());
    }

    @Override
    public void setVideoHorizontalStatus(boolean horOn, Bundle configBundle, ResultCallback callback) {
    }

    /**
     * Setting horizontal
     *
     * @param horOn
     * @param callback
     * @see AbsIPCSettingConfigurer#setVideoHorizontalStatus(boolean, Bundle, ResultCallback)
     */
    @Override
    public void setVideoHorizontalStatus(boolean horOn, ResultCallback callback) {
    }

    @Override
    public void setVideoVerticalStatus(boolean verOn, Bundle configBundle, ResultCallback callback) {
    }

    /**
     * Setting vertical
     *
     * @param verOn
     * @param callback
     * @see AbsIPCSettingConfigurer#setVideoVerticalStatus(boolean, Bundle, ResultCallback)
     */
    @Override
    public void setVideoVerticalStatus(boolean verOn, ResultCallback callback) {
    }

    /**
     * Drops the context reference; configBundle stays set.
     */
    @Override
    public void destory() {
        Log.d(TAG, "destory: ");
        context = null;
    }
}
