// Stand-in for the Tuya cloud SDK (no cloud here): TuyaActivator, Wi-Fi pairing of new devices.
// There is no radio: a started activator finds no device and reports a timeout when its time is up.
package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.builder.ActivatorBuilder;

import java.security.SecureRandom;

public class TuyaActivator {
    private static final TuyaActivator INSTANCE = new TuyaActivator();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TuyaActivator getInstance() {
        return INSTANCE;
    }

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

            @Override
            public void start() {
                handler.removeCallbacks(timeout);
                handler.postDelayed(timeout, builder.getTimeOut() * 1000L);
            }

            @Override
            public void stop() {
                handler.removeCallbacks(timeout);
            }

            @Override
            public void onDestroy() {
                handler.removeCallbacks(timeout);
            }
        };
    }
}
