/*
 * Shows one SIA protocol's saved values when the page is built and turns the fields back into a
 * protocol model when the caller asks. initData fills the fields first and only then attaches the
 * listeners, so loading the stored values is not reported as an edit. getUpdateProtocolInfo is
 * meant to be called after the page's views exist, since it reads straight from them.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.iget.m4app.R;
import com.syvazo.model.CmsProtocolModel;
import com.syvazo.model.DeviceCmsSaveEnableEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.IOSSwitch;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of CmsFragment: the alarm centre's account, address and port for one SIA protocol, and
 * whether reporting is on. Every edit posts DeviceCmsSaveEnableEvent so that CmsFragment enables Save.
 */
public class SiaProtocolFragment extends BaseFragment {

    /**
     * The model passed in through the arguments; only its protocol name is reused when building
     * the updated model.
     */
    private CmsProtocolModel model;
    private EditText account;
    private EditText ip;
    private EditText port;
    private IOSSwitch enable;

    public static SiaProtocolFragment newInstance(CmsProtocolModel model) {
        SiaProtocolFragment fragment = new SiaProtocolFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.sia_protocol_layout, container, false);
        account = (EditText) view.findViewById(R.id.sia_account);
        ip = (EditText) view.findViewById(R.id.sia_ip);
        port = (EditText) view.findViewById(R.id.sia_port);
        enable = (IOSSwitch) view.findViewById(R.id.sia_enable);
        initData();
        return view;
    }

    @Override
    public void initData() {
        // Any of the four fields can be left blank: when the stored model has no info, the fields
        // stay empty and the switch keeps the layout's default state.
        model = (CmsProtocolModel) getArguments().getSerializable("data");
        CmsProtocolModel.CmsProtocolInfo info = model.getInfo();
        if (info != null) {
            account.setText(info.getAccount());
            ip.setText(info.getIp());
            port.setText(info.getPort());
            enable.setOn(info.isEnable());
        }
        // One watcher is shared by all three text fields; only afterTextChanged posts, so each
        // edit posts exactly once.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EventBus.getDefault().post(new DeviceCmsSaveEnableEvent(true));
            }
        };
        account.addTextChangedListener(watcher);
        ip.addTextChangedListener(watcher);
        port.addTextChangedListener(watcher);
        // The listener is added after setOn, so setting the initial state happens before there is
        // a listener to report it.
        enable.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                EventBus.getDefault().post(new DeviceCmsSaveEnableEvent(true));
            }
        });
    }

    /** The page's values as a protocol model, or null when reporting is on and a field is empty or the port is not a number. */
    public CmsProtocolModel getUpdateProtocolInfo() {
        CmsProtocolModel.CmsProtocolInfo info = new CmsProtocolModel.CmsProtocolInfo();
        info.setAccount(account.getText().toString().trim());
        info.setIp(ip.getText().toString().trim());
        info.setPort(port.getText().toString().trim());
        info.setEnable(enable.isOn());
        // The isEmpty check on the port is needed because TextUtils.isDigitsOnly("") is true. When
        // reporting is off, blank or non-numeric values are returned unchecked, for example enable
        // off with an empty port.
        if (info.isEnable() && (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getIp())
                || !TextUtils.isDigitsOnly(info.getPort()) || TextUtils.isEmpty(info.getPort()))) {
            return null;
        }
        CmsProtocolModel update = new CmsProtocolModel();
        // The protocol name comes from the original model, so the caller can tell which protocol
        // the returned values belong to.
        update.setProtocolName(model.getProtocolName());
        update.setInfo(info);
        return update;
    }
}
