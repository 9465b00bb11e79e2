/*
 * Doorbell network manager that reuses BaseCamNetworkManager, only setting the same service, write
 * and read UUIDs as DsDoorbellBinder.
 */
package com.syvazo.module_dscam.doorbell;

import android.content.Context;

import androidx.annotation.Keep;

import com.syvazo.module_dscam.BaseCamNetworkManager;

@Keep
public class DsDoorbellNetworkManager extends BaseCamNetworkManager {


    public DsDoorbellNetworkManager(Context context) {
        super(context);
        UUID = "23593c00-69b8-419b-84f3-a3fe7a354cdb";
        WRITE_UUID = "23593c01-69b8-419b-84f3-a3fe7a354cdb";
        READ_UUID = "23593c02-69b8-419b-84f3-a3fe7a354cdb";
    }

}
