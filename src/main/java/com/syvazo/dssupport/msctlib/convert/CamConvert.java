package com.syvazo.dssupport.msctlib.convert;

/**
 * Converter for the BLE provisioning JSON. It is built without any key (BaseCamBinder,
 * BaseCamNetworkManager), so the commands travel as their plain UTF-8 bytes.
 */
public class CamConvert extends DefaultConvert {
}
