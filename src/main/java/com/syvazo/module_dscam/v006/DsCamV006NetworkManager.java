/*
 * Network manager for V006 cameras. It reuses BaseCamNetworkManager unchanged and only sets the
 * same service, write and read UUIDs that DsCamV006Binder uses.
 */
package com.syvazo.module_dscam.v006;

import android.content.Context;

import androidx.annotation.Keep;

import com.syvazo.module_dscam.BaseCamNetworkManager;

@Keep
public class DsCamV006NetworkManager extends BaseCamNetworkManager {

    public DsCamV006NetworkManager(Context context) {
        super(context);
        UUID = "23593c00-69b8-431b-a241-b9afa31c160b";
        WRITE_UUID = "23593c01-69b8-431b-a241-b9afa31c160b";
        READ_UUID = "23593c02-69b8-431b-a241-b9afa31c160b";
    }
}
