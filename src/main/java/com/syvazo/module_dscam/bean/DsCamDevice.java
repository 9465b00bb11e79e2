/*
 * Camera device that adds no behaviour of its own: both constructors forward to AddressAwareDevice
 * with the type tag fixed to "dscam", built either from explicit fields or from a list-response
 * entry.
 */
package com.syvazo.module_dscam.bean;

import androidx.annotation.Keep;

import com.syvazo.dssupport.msctlib.netty.IMultipleSender;

import com.syvazo.dssupport.msctlib.device.AddressAwareDevice;

@Keep
public class DsCamDevice extends AddressAwareDevice {

    public DsCamDevice(IMultipleSender sender, String rfid, String addr, String id, String name, Long addTime) {
        super(sender, rfid, addr, id, name, addTime, "dscam");
    }

    public DsCamDevice(IMultipleSender sender, String addr, DsCamListResponse.ResultBean resultBean) {
        super(sender, addr, resultBean, "dscam");
    }

}
