/*
 * Device model for the V006 camera. Both constructors pass through to AddressAwareDevice with the
 * provider fixed to "DSCAM_V006". One builds the device from a list-response entry, the other from
 * separate key, name, ID and SIM fields.
 */
package com.syvazo.module_dscam.v006;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.netty.IMultipleSender;
import com.syvazo.module_dscam.bean.DsCamListResponse;

import com.syvazo.dssupport.msctlib.device.AddressAwareDevice;

@Keep
public class DsCamV006Device extends AddressAwareDevice {

    public DsCamV006Device(IMultipleSender sender, String deviceId, DsCamListResponse.ResultBean data) {
        super(sender, deviceId, data, "DSCAM_V006");
    }

    public DsCamV006Device(IMultipleSender sender, String key, String name, String deviceId, String iccid, Long sim_created_at) {
        super(sender, key, name, deviceId, iccid, sim_created_at, "DSCAM_V006");
    }
}
