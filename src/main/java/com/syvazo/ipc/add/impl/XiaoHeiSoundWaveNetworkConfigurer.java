/*
 * Sound-wave variant of the camera Wi-Fi configurer. startSoundWave sends the SSID and password
 * with HiSmartWifiSet and as a HiSinVoiceData tone. getWifiList and startConfig reuse commands
 * 16645 and 16644 through a camera, which is only ever taken from the Bundle. Here success and
 * failure from the config listener don't call stopConfig, so that listener stays registered until
 * stopConfig or destory. destory unregisters the list listener, stops config and sound wave, then
 * drops sinVoiceData.
 */
package com.syvazo.ipc.add.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.syvazo.util.Logger;
import com.syvazo.ipc.add.NetworkConfigurer;
import com.syvazo.ipc.add.soundwave.AbsSoundWaveNetworkConfigurer;
import com.syvazo.player.MyCamera;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.hichip.tools.HiSinVoiceData;
import com.hichip.tools.HiSmartWifiSet;
import com.hichip.tools.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XiaoHeiSoundWaveNetworkConfigurer extends AbsSoundWaveNetworkConfigurer {
    /**
     * Created in setConfigParms and set to null by destory.
     */
    private HiSinVoiceData sinVoiceData;
    private List<HiChipDefines.SWifiAp> wifiApList = Collections.synchronizedList(new ArrayList<HiChipDefines.SWifiAp>());
    private List<String> ssidList = new ArrayList<>();
    /**
     * Stays null unless the Bundle holds a non-null "myCamera"; no fallback camera is built.
     */
    private MyCamera camera = null;

    @Override
    public void setConfigParms(Context context, Bundle bundle) {
        super.setConfigParms(context, bundle);
        // Created even when the Bundle is null.
        sinVoiceData = new HiSinVoiceData(context);
        if (bundle != null) {
            if (bundle.containsKey("myCamera") && bundle.getSerializable("myCamera") != null) {
                camera = (MyCamera) bundle.getSerializable("myCamera");
            }
        }
    }

    private ICameraIOSessionCallback wifiListSessionCallback = new ICameraIOSessionCallback() {
        @Override
        public void receiveSessionState(HiCamera hiCamera, int state) {
            Logger.d(TAG, "wifiIOSessionCallback receiveSessionState:" + state);
        }

        @Override
        public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] bytes, int result) {
            // Reference comparison: replies from any other camera object are ignored.
            if (hiCamera != camera) return;


            Logger.d(TAG, "wifiIOSessionCallback receiveIOCtrlData-->arg1:" + type + " /arg3:" + result);
            if (result == 0) {
                switch (type) {
                    case 16645:
                        // Reply starts with a little-endian entry count, followed by fixed-size entries
                        int num = bytes != null && bytes.length >= 4 ? Packet.byteArrayToInt_Little(bytes, 0) : 0;
                        // Stride between entries; each entry's first 36 bytes are read below.
                        int unit_size = HiChipDefines.SWifiAp.getTotalSize();

                        wifiApList.clear();
                        ssidList.clear();
                        // 40 bytes is the 4-byte count plus one entry's 32-byte SSID and 4
                        // single-byte fields.
                        if (num > 0 && bytes.length >= 40) {
                            // Stops at num entries or when the next 36 bytes would pass the array
                            // end; long math guards against int overflow.
                            for (int i = 0; i < num && (long) 4 + (long) unit_size * i + 36 <= bytes.length; i++) {
                                byte[] strSSID = new byte[32];
                                System.arraycopy(bytes, 4 + unit_size * i, strSSID, 0, 32);
                                // The four bytes after the SSID hold EncType, Mode, Channel and
                                // Signal, in that order.
                                byte EncType = bytes[4 + unit_size * i + 32];
                                byte Mode = bytes[4 + unit_size * i + 32 + 1];
                                byte Channel = bytes[4 + unit_size * i + 32 + 2];
                                byte Signal = bytes[4 + unit_size * i + 32 + 3];
                                ssidList.add(Packet.getString(strSSID));
                                wifiApList.add(new HiChipDefines.SWifiAp(strSSID, EncType, Mode, Channel, Signal));
                            }
                        }

                        // Called even when no entries were parsed, with both lists empty.
                        if (wifiListCallback != null) {
                            wifiListCallback.onGetWifiListSuccess(ssidList, wifiApList);
                        }
                        break;
                }
            }
        }
    };
    private ICameraIOSessionCallback configSessionCallback = new ICameraIOSessionCallback() {
        @Override
        public void receiveSessionState(HiCamera hiCamera, int state) {
            Logger.d(TAG, "configWifiIOSessionCallback receiveSessionState:" + state);
            if (hiCamera != camera) return;

            // Success is reported without calling stopConfig.
            if (state == 4) {
                if (configNetworkCallback != null) {
                    configNetworkCallback.onConfigNetworkSuccess();
                }
            }
        }

        @Override
        public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] bytes, int result) {
            if (hiCamera != camera) return;

            Logger.d(TAG, "configWifiIOSessionCallback receiveIOCtrlData-->arg1:" + type + " /arg3:" + result);
            if (configNetworkCallback != null) {
                configNetworkCallback.receiveData(hiCamera, type, bytes, result);
            }
            // A zero-result 16644 reply is reported as failure, again without stopConfig.
            if (result == 0 && type == 16644) {
                if (configNetworkCallback != null) {
                    configNetworkCallback.onConfigNetworkFail();
                }
            }
        }
    };

    @Override
    public void getWifiList(NetworkConfigurer.GetWifiListCallback wifiListCallback) {
        super.getWifiList(wifiListCallback);
        // With no camera, a non-null callback gets onGetWifiListFail and nothing is sent.
        if (camera == null && wifiListCallback != null) {
            wifiListCallback.onGetWifiListFail();
            return;
        }
        camera.registerIOSessionListener(wifiListSessionCallback);
        camera.sendIOCtrl(16645, new byte[]{});
    }

    @Override
    public void startConfig() {
        super.startConfig();
        // Unlike getWifiList, camera isn't checked, and wifiExtraData must hold an SWifiAp for the
        // casts.
        camera.registerIOSessionListener(configSessionCallback);
        camera.sendIOCtrl(
                16644, HiChipDefines.HI_P2P_S_WIFI_PARAM.parseContent(0, 0,
                        ((HiChipDefines.SWifiAp) wifiExtraData).Mode,
                        ((HiChipDefines.SWifiAp) wifiExtraData).EncType,
                        ((HiChipDefines.SWifiAp) wifiExtraData).strSSID,
                        wifiPassword.getBytes()));
    }

    @Override
    public void stopConfig() {
        super.stopConfig();
        if (camera != null) {
            // Removes only the config listener; the list listener stays until destory.
            camera.unregisterIOSessionListener(configSessionCallback);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void destory() {
        super.destory();
        if (camera != null) {
            // The list listener is removed here because stopConfig only removes the config
            // listener.
            camera.unregisterIOSessionListener(wifiListSessionCallback);
        }
        stopConfig();
        // Runs before sinVoiceData is cleared so stopSinVoice still reaches the object.
        stopSoundWave();
        sinVoiceData = null;
    }

    @Override
    public void startSoundWave() {
        super.startSoundWave();
        byte smartType = (byte) 4;

        // Smart-connection broadcast uses the same SSID and password as the tone below.
        HiSmartWifiSet.HiStartSmartConnection(getWifiSSID(), getWifiPWD(), smartType);

        // After destory sinVoiceData is null and only the smart-connection broadcast runs.
        if (sinVoiceData != null) {
            sinVoiceData.setValue(getWifiSSID(), getWifiPWD());
            sinVoiceData.startSinVoice();
        }
    }

    @Override
    public void stopSoundWave() {
        super.stopSoundWave();
        // Any exception is caught and printed, including the NullPointerException when
        // sinVoiceData is null after destory.
        try {
            sinVoiceData.stopSinVoice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
