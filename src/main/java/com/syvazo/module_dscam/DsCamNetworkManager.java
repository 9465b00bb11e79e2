/*
 * Wi-Fi reconfiguration manager that only sets the scan identifiers, using the same values as the
 * camera binder.
 */
package com.syvazo.module_dscam;

import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class DsCamNetworkManager extends BaseCamNetworkManager {

    public DsCamNetworkManager(Context context) {
        super(context);
        UUID = "23593c00-69b8-419b-84f3-a3fe7a354cdb";
        WRITE_UUID = "23593c01-69b8-419b-84f3-a3fe7a354cdb";
        READ_UUID = "23593c02-69b8-419b-84f3-a3fe7a354cdb";
    }
}
