package com.syvazo.module.iap;

import android.os.Bundle;

/** The services that cover one device (its own and the family service); without a device, all. */
public class DeviceServiceFragment extends ServiceFragment {
    public static DeviceServiceFragment newInstance() {
        return new DeviceServiceFragment();
    }

    public static DeviceServiceFragment newInstance(String deviceId) {
        DeviceServiceFragment fragment = new DeviceServiceFragment();
        Bundle args = new Bundle();
        args.putString("deviceId", deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getDeviceId() {
        return getArguments() == null ? "" : getArguments().getString("deviceId", "");
    }
}
