// Stand-in for the HiChip P2P camera SDK: HiChipSDK, the SDK's start and stop.
package com.hichip.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HiChipSDK {
    private static boolean initialized;

    public interface HiChipInitCallback {
        void onSuccess(int version, int flag);

        void onFali(int errorCode, int flag);
    }

    public static void init(Context context, final HiChipInitCallback callback) {
        initialized = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(1, 0);
                }
            });
        }
    }

    public static void uninit() {
        initialized = false;
    }
}
