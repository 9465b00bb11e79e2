/*
 * Models a chime as a Device, passing the fixed code 666 and the string "CHIME" to the base
 * constructor with the id, property map and optional ttcid.
 */
package com.syvazo.module_dscam.doorbell.chime;

import androidx.annotation.Keep;

import com.syvazo.dincore.common.Device;

import java.util.Map;

@Keep
public class ChimeDevice extends Device {

    public ChimeDevice(String did, Map<String, Object> devmap, String ttcid) {
        super(did, 666, "CHIME", devmap, ttcid);
    }


    public ChimeDevice(String did, Map<String, Object> devmap) {
        super(did, 666, "CHIME", devmap);
    }

    @Override
    public void submit(Map map) {

    }
}
