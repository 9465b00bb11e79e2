// Stand-in for the Tuya cloud SDK (no cloud here): TuyaActivator, Wi-Fi pairing of new devices.
// A started activator finds the next device the cloud stand-in (com.syvazo.stub.tuya.TuyaCloud) has in pairing
// mode, binds it to the logged-in account and reports it; with none (or no Wi-Fi password) it times out.
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.syvazo.stub.tuya.TuyaCloud;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

import java.security.SecureRandom;

public class TuyaActivator {
    private static final TuyaActivator INSTANCE = new TuyaActivator();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TuyaActivator getInstance() {
        return INSTANCE;
    }

    /**
     * The token is made locally from random bytes and never fails here; the real SDK fetches it
     * from the Tuya cloud, so onFailure can come.
     */
    public void getActivatorToken(final ITuyaActivatorGetToken callback) {
        byte[] b = new byte[8];
        new SecureRandom().nextBytes(b);
        final StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x & 0xff));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token.toString());
            }
        });
    }

    public ITuyaActivator newActivator(final ActivatorBuilder builder) {
        return new ITuyaActivator() {
            private final Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    if (builder.getListener() != null) {
                        builder.getListener().onError("TIMEOUT", "no device found");
                    }
                }
            };

            private final Runnable found = new Runnable() {
                @Override
                public void run() {
                    DeviceBean bean = TuyaCloud.takePairing();
                    if (bean == null) {
                        return;
                    }
                    handler.removeCallbacks(timeout);
                    builder.getListener().onStep("device_find", bean.getDevId());
                    TuyaUser.getDeviceInstance().bind(bean);
                    builder.getListener().onStep("device_bind_success", bean);
                    builder.getListener().onActiveSuccess(bean);
                }
            };

            @Override
            public void start() {
                stop();
                handler.postDelayed(timeout, builder.getTimeOut() * 1000L);
                if (builder.getSsid() != null && builder.getPassword() != null && !builder.getPassword().isEmpty()) {
                    // A device is found after a fixed three seconds, whatever the SSID, password
                    // or token hold; the real SDK has to wait for the device to join the given
                    // Wi-Fi.
                    handler.postDelayed(found, 3000L);
                }
            }

            @Override
            public void stop() {
                handler.removeCallbacks(timeout);
                handler.removeCallbacks(found);
            }

            @Override
            public void onDestroy() {
                stop();
            }
        };
    }
}
