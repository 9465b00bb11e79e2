/*
 * Shows and controls one Tuya colour bulb. initData looks the device up in the Tuya SDK cache and
 * leaves with an error, or for the offline page, when needed; otherwise it registers this fragment
 * as the device's listener and embeds the white-mode child. Every control builds a small JSON
 * data-point string and sends it through publish(). The UI is not changed on send; it is rebuilt
 * by refresh() when onDpUpdate reports new state, and refresh() reads the SDK's cached data points
 * each time. The listener is dropped and the device released in onDestroyView.
 */
package com.syvazo.module.settting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.iget.m4app.R;
import com.syvazo.model.TuyaLightSwitchChangeEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.tuya.TuyaEventReporter;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.StringUtils;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Settings of an online Tuya colour bulb: switch, colour mode (hue) and white mode (the
 * TuyaWhiteModeFragment tab, brightness). Products flagged by isTuyaPid20Dp use data points
 * 20/21/24 (switch/mode/colour), the others 1/2/5. Going offline swaps in the offline page.
 */
public class TuyaLightNewSettingfragment extends BaseFragment implements IDevListener {

    private String id;
    private String name;
    private DeviceBean deviceBean;
    private TuyaDevice device;
    /**
     * Set once per initData from the product id; every data-point key below depends on it.
     */
    private boolean isPid20;
    private LocalTextView tabColor, tabWhite, colorSwitch;
    private View colorPanel, whiteContent;
    private SeekBar hueBar;

    public static TuyaLightNewSettingfragment newInstance(String id, String name) {
        TuyaLightNewSettingfragment fragment = new TuyaLightNewSettingfragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.tuya_color_light_settting_layout, container, false);
        tabColor = (LocalTextView) v.findViewById(R.id.tuya_mode_color);
        tabWhite = (LocalTextView) v.findViewById(R.id.tuya_mode_white);
        colorSwitch = (LocalTextView) v.findViewById(R.id.tuya_color_switch);
        colorPanel = v.findViewById(R.id.tuya_color_panel);
        whiteContent = v.findViewById(R.id.tuya_mode_content);
        hueBar = (SeekBar) v.findViewById(R.id.tuya_color_hue);
        ((LocalTextView) v.findViewById(R.id.tuya_title)).setLocalText(getArguments().getString("name"));
        tabColor.setLocalText(StringUtils.localize("Colored Mode"));
        tabWhite.setLocalText(StringUtils.localize("White Light Mode"));
        v.findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSelf();
            }
        });
        v.findViewById(R.id.common_bar_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the edit page for this device as a light, with delete shown. deviceBean is
                // set by initData, which runs before any tap.
                getMainActivity().addCommonFragment(ModifyTuyaFragment.newInstance(new Builder().setId(id).setAdd(false)
                        .setType("light").setName(deviceBean.getName()).setShowDelete(true)));
            }
        });
        tabColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMode("colour");
            }
        });
        tabWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMode("white");
            }
        });
        colorSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSwitch();
            }
        });
        // Progress equals the hue in degrees, 0 to 360.
        hueBar.setMax(360);
        hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends only when the thumb is released, so a drag makes one publish rather than
                // one per step. The message also switches the bulb to colour mode.
                publish(colourDps(seekBar.getProgress()), null);
            }
        });
        initData();
        return v;
    }

    @Override
    public void initData() {
        super.initData();
        id = getArguments().getString("id");
        name = getArguments().getString("name");
        deviceBean = TuyaUser.getDeviceInstance().getDev(id);
        // When the device is missing from the SDK cache, this shows an error and closes without
        // registering anything, so device stays null for onDestroyView.
        if (deviceBean == null) {
            showErrorToast();
            removeSelf();
            return;
        }
        // The offline page takes over, and device stays null here too.
        if (!deviceBean.getIsOnline()) {
            toOffline();
            return;
        }
        isPid20 = CommonDataUtil.getInstance().isTuyaPid20Dp(deviceBean.getProductId());
        device = new TuyaDevice(id);
        device.registerDevListener(this);
        // A recreated view keeps its child fragment, so the white-mode page is added only when the
        // container is empty.
        if (getChildFragmentManager().findFragmentById(R.id.tuya_mode_content) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tuya_mode_content, TuyaWhiteModeFragment.newInstance(id)).commit();
        }
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (device != null) {
            device.unRegisterDevListener();
            device.onDestroy();
        }
    }

    private Map<String, Object> dps() {
        return TuyaUser.getDeviceInstance().getDps(id);
    }

    /**
     * A missing or non-boolean value counts as off.
     */
    private boolean isOn() {
        return Boolean.TRUE.equals(dps().get(isPid20 ? "20" : "1"));
    }

    /**
     * Anything other than the string white, including a missing value, counts as colour mode.
     */
    private boolean isWhite() {
        return "white".equals(dps().get(isPid20 ? "21" : "2"));
    }

    private void refresh() {
        boolean white = isWhite();
        tabWhite.setSelected(white);
        tabColor.setSelected(!white);
        whiteContent.setVisibility(white ? View.VISIBLE : View.GONE);
        colorPanel.setVisibility(white ? View.GONE : View.VISIBLE);
        colorSwitch.setLocalText(getResources().getString(isOn() ? R.string.smart_plugin_on : R.string.smart_plugin_off));
        // The hue bar is usable only while the bulb is on.
        hueBar.setEnabled(isOn());
        Integer hue = currentHue();
        // The bar stays at its last position when the stored colour cannot be parsed.
        if (hue != null) {
            hueBar.setProgress(hue);
        }
    }

    /** Hue of the stored colour data: 12 hex digits hhhhssssvvvv (dp 24) or rrggbb0hhhssvv (dp 5). */
    private Integer currentHue() {
        // A null, non-string or too-short value ends in the catch and gives null. Example: dp 24
        // "007803e803e8" gives 0x0078 = 120, and dp 5 "00ff000078ffff" takes characters 6 to 9,
        // "0078", which is also 120.
        Object colourData = dps().get(isPid20 ? "24" : "5");
        try {
            String colour = (String) colourData;
            return Integer.parseInt(isPid20 ? colour.substring(0, 4) : colour.substring(6, 10), 16);
        } catch (Exception e) {
            return null;
        }
    }

    private String colourDps(int hue) {
        if (isPid20) {
            // Saturation and value are fixed at 1000 each, so hue 120 gives 007803e803e8.
            return "{\"21\": \"colour\", \"24\": \"" + String.format("%04x%04x%04x", hue, 1000, 1000) + "\"}";
        }
        // The RGB part is the fully saturated, full-brightness colour of that hue, with alpha
        // masked off. Hue 120 is 0x00ff00, so the string is 00ff00 + 0078 + ff + ff =
        // 00ff000078ffff.
        int rgb = Color.HSVToColor(new float[]{hue, 1f, 1f}) & 0xFFFFFF;
        return "{\"2\": \"colour\", \"5\": \"" + String.format("%06x%04x%02x%02x", rgb, hue, 255, 255) + "\"}";
    }

    private void toMode(String mode) {
        // Ignored while the bulb is off or already in the requested mode, so no redundant publish
        // is sent.
        if (!isOn() || mode.equals(dps().get(isPid20 ? "21" : "2"))) {
            return;
        }
        publish("{\"" + (isPid20 ? "21" : "2") + "\": \"" + mode + "\"}", null);
    }

    private void toSwitch() {
        // Captured before sending because isOn() changes once the update arrives, and the report
        // and event need the requested value.
        final boolean turningOn = !isOn();
        publish("{\"" + (isPid20 ? "20" : "1") + "\": " + turningOn + "}", new Runnable() {
            @Override
            public void run() {
                // The report is uploaded and TuyaLightSwitchChangeEvent is posted only after the
                // device confirms the switch.
                TuyaEventReporter.uploadTuyaBlubEvent(deviceBean.getProductId(), deviceBean.getName(), turningOn);
                EventBus.getDefault().post(new TuyaLightSwitchChangeEvent());
            }
        });
    }

    private void publish(String dps, final Runnable onSuccess) {
        logInfo("publishDps:" + dps);
        // The success callback makes no UI change; the new state reaches the screen through
        // onDpUpdate.
        device.publishDps(dps, new IControlCallback() {
            @Override
            public void onSuccess() {
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }

            @Override
            public void onError(String code, String error) {
                showErrorToast();
            }
        });
    }

    private void toOffline() {
        // Also reached from onStatusChanged when the bulb goes offline while the page is open.
        getDelegateActivity().addCommonFragment(TuyaLightNewSettingOfflinefragment.newInstance(id, name));
        removeSelf();
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        // refresh() touches the views, so it is skipped if a device callback arrives when the
        // fragment has no view.
        if (isAdded() && getView() != null) {
            refresh();
        }
    }

    @Override
    public void onRemoved(String devId) {
        removeSelf();
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        if (!online) {
            toOffline();
        }
    }

    /**
     * Network and info changes need no action; only data-point updates, removal and going offline
     * change the page.
     */
    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    public void onDevInfoUpdate(String devId) {
    }
}
