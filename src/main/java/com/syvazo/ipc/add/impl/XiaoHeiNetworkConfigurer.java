/*
 * Configures a camera's Wi-Fi over a direct session to a MyCamera. setConfigParms takes the camera
 * from the Bundle or builds one from its strings. connect reports session states to
 * connectListeners and restarts the session. getWifiList sends command 16645 and parses the reply
 * into SSID names and SWifiAp entries. startConfig sends 16644 with the access point held in
 * wifiExtraData and the password; on the config listener, session state 4 reports success and a
 * zero-result 16644 reply reports failure, and both call stopConfig first.
 */
package com.syvazo.ipc.add.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import com.syvazo.util.Logger;
import com.syvazo.ipc.add.NetworkConfigurer;
import com.syvazo.ipc.add.ap.APNetworkConfigurer;
import com.syvazo.ipc.add.ap.AbsAPNetworkConfigurer;
import com.syvazo.player.MyCamera;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.hichip.tools.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XiaoHeiNetworkConfigurer extends AbsAPNetworkConfigurer {
    /**
     * Null until setConfigParms runs with a non-null Bundle; connect, getWifiList and startConfig
     * use it without a null check, so setConfigParms must come first.
     */
    private MyCamera camera = null;
    /**
     * Both lists are cleared and refilled on every 16645 reply, so a wifiListCallback receives the
     * same list objects each time.
     */
    private List<HiChipDefines.SWifiAp> wifiApList = Collections.synchronizedList(new ArrayList<HiChipDefines.SWifiAp>());
    private List<String> ssidList = new ArrayList<>();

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
            // Replies with a nonzero result are only logged.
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
                            // end; long math keeps a large num times unit_size from overflowing
                            // int. If unit_size were 40, a 100-byte reply reads i=0 (ends at 40)
                            // and i=1 (ends at 80) but stops at i=2 (would end at 120).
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

            // State 4 is taken as success; stopConfig runs before the callback is notified.
            if (state == 4) {
                stopConfig();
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
                // Every reply is forwarded raw before the 16644 check below.
                configNetworkCallback.receiveData(hiCamera, type, bytes, result);
            }
            // A zero-result 16644 reply is reported as failure here.
            if (result == 0 && type == 16644) {
                stopConfig();
                if (configNetworkCallback != null) {
                    configNetworkCallback.onConfigNetworkFail();
                }
            }
        }
    };

    @Override
    public void setConfigParms(Context context, Bundle bundle) {
        super.setConfigParms(context, bundle);
        // With a null Bundle the camera field keeps its earlier value.
        if (bundle != null) {
            // A missing or null "myCamera" entry falls back to a new MyCamera built from the
            // "pid", "user" and "default_pwd" strings.
            if (!bundle.containsKey("myCamera") || bundle.getSerializable("myCamera") == null) {
                camera = new MyCamera(context,
                        bundle.getString("pid"),
                        bundle.getString("user"),
                        bundle.getString("default_pwd"));
            } else {
                camera = (MyCamera) bundle.getSerializable("myCamera");
            }
        }
    }

    @Override
    public void connect() {
        super.connect();
        // A new anonymous listener is registered on each call.
        camera.registerIOSessionListener(new ICameraIOSessionCallback() {
            @Override
            public void receiveSessionState(HiCamera hiCamera, int state) {
                Log.d(TAG, "connectCallback receiveSessionState: " + state);
                // Every listener gets each state change; on state 4 each also gets
                // onConnectSuccess after it.
                if (connectListeners != null) {
                    for (APNetworkConfigurer.ConnectListener connectListener : connectListeners) {
                        connectListener.onConnectStateChange(state);
                    }
                }

                if (state == 4 && connectListeners != null) {
                    for (APNetworkConfigurer.ConnectListener connectListener : connectListeners) {
                        connectListener.onConnectSuccess();
                    }
                }
            }

            @Override
            public void receiveIOCtrlData(HiCamera hiCamera, int type, byte[] bytes, int result) {
                Logger.d(TAG, "connectCallback receiveIOCtrlData-->arg1:" + type + " /arg3:" + result);
            }
        });
        // Disconnects before connecting, so a call on a live session restarts it.
        camera.disconnect(1);
        camera.connect();
    }

    @Override
    public void getWifiList(NetworkConfigurer.GetWifiListCallback wifiListCallback) {
        super.getWifiList(wifiListCallback);
        // Registered before the request is sent so the listener is in place when the reply
        // arrives.
        camera.registerIOSessionListener(wifiListSessionCallback);
        camera.sendIOCtrl(16645, new byte[]{});
    }

    @Override
    public void startConfig() {
        // Default timeout of 50000, passed through startConfig(long).
        startConfig(50000L);
    }

    @Override
    public void startConfig(long timeout) {
        super.startConfig(timeout);
        camera.registerIOSessionListener(configSessionCallback);
        // wifiExtraData must hold an SWifiAp or the casts throw; wifiPassword.getBytes() uses the
        // platform default charset.
        camera.sendIOCtrl(
                16644, HiChipDefines.HI_P2P_S_WIFI_PARAM.parseContent(0, 0,
                        ((HiChipDefines.SWifiAp) wifiExtraData).Mode,
                        ((HiChipDefines.SWifiAp) wifiExtraData).EncType,
                        ((HiChipDefines.SWifiAp) wifiExtraData).strSSID,
                        wifiPassword.getBytes()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so no field of this configurer is carried through a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public void destory() {
        super.destory();
        // Camera is cleared afterwards, so further use needs setConfigParms again.
        if (camera != null) {
            camera.unregisterIOSessionListener();
            camera = null;
        }
    }
}
