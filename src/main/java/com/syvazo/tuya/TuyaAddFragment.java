package com.syvazo.tuya;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iget.m4app.R;
import com.syvazo.module.BaseFragment;

/**
 * First step of adding a Tuya plug or bulb from a scanned QR code: asks to put the device into
 * pairing mode, then Next opens the Wi-Fi form (TuyaEditWifiFragment) with the same QR data.
 */
public class TuyaAddFragment extends BaseFragment {

    public static TuyaAddFragment newInstance(String data) {
        TuyaAddFragment fragment = new TuyaAddFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.tuya_add_layout, container, false);
        v.findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSelf();
            }
        });
        v.findViewById(R.id.tuya_add_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDelegateActivity().addCommonFragment(TuyaEditWifiFragment.newInstance(getArguments().getString("data")));
                removeSelf();
            }
        });
        return v;
    }
}
