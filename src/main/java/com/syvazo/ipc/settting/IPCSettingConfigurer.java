/*
 * Defines the settings contract for one IP camera. An implementation is configured through
 * setConfigParms with a Bundle, answers simple getters directly, and reports the outcome of device
 * requests through ResultCallback or StatusCallback. destory ends its use, and the support flags
 * tell callers which network setup modes it offers.
 */
package com.syvazo.ipc.settting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.syvazo.ipc.add.NetworkConfigurer;

public interface IPCSettingConfigurer{

    /**
     * The annotation keeps this enum from being removed or renamed by code shrinking, so the
     * constant names stay as declared at runtime.
     */
    @Keep
    enum IPCState{
        CONNECTING,
        CONNECTED,
        OFFLINE
    }

    /**
     * Outcome of a request that changes or checks something on the camera.
     */
    interface ResultCallback{
        void onSuccess();
        void onFail();
    }

    /**
     * Delivers an on/off reading, such as a flip or motion-detection state.
     */
    interface StatusCallback{
        void onGetIPCSettingStatusCallback(boolean isOn);
    }

    boolean isConnected();

    /**
     * Supplies the context and per-camera settings; the boolean reports whether setup succeeded.
     */
    boolean setConfigParms(Context context , Bundle configBundle);

    IPCState getIPCConnectState();

    String getIPCPassword();

    void setIPCPassword(String newPassword, ResultCallback callback);

    String getONVIFID();

    String getIPAddress();

    void getVideoQualityStatus(StatusCallback callback);

    void setVideoQualityStatus(boolean isOn, ResultCallback callback);

    void getVideoHorizontalStatus(StatusCallback callback);

    /**
     * Setting horizontal and vertical
     * @param horOn
     * @param configBundle ::::::["verOn":true/false]
     * @param callback
     */
    void setVideoHorizontalStatus(boolean horOn , Bundle configBundle, ResultCallback callback);

    /**
     * Setting horizontal
     * @param horOn
     * @param callback
     * @see IPCSettingConfigurer#setVideoHorizontalStatus(boolean, Bundle, ResultCallback)
     */
    void setVideoHorizontalStatus(boolean horOn, ResultCallback callback);

    void getVideoVerticalStatus(StatusCallback callback);

    /**
     * Setting horizontal and vertical
     *
     * @param verOn
     * @param configBundle ::::::["horOn":true/false]
     * @param callback
     */
    void setVideoVerticalStatus(boolean verOn, Bundle configBundle, ResultCallback callback);

    /**
     * Setting vertical
     *
     * @param verOn
     * @param callback
     * @see IPCSettingConfigurer#setVideoVerticalStatus(boolean, Bundle, ResultCallback)
     */
    void setVideoVerticalStatus(boolean verOn, ResultCallback callback);

    void getMotionStatus(StatusCallback callback);

    void setMotionStatus(boolean isOn, ResultCallback callback);

    void checkSDCard(ResultCallback callback);

    void formatSDCard(ResultCallback callback);

    void syncTimezone(ResultCallback callback);

    /**
     * Returns a configurer for changing the camera's network setup.
     */
    NetworkConfigurer getNetworkConfigurer();

    void destory();

    boolean supportAp();
    boolean supportBluetooth();
    boolean supportSoundWave();

}
