/*
 * Decodes a siren's three-byte setting string into switches and small indexes, lets the user
 * change each value through a picker, and encodes the page back into the same string on save.
 * initData parses the arguments once. The pick callbacks change only the int fields and then
 * refresh the labels. The three switches are read directly when pack runs. Save sends the packed
 * string and waits on EventBus for the panel's result, which must match both the command type and
 * the stored messageId; then the page closes.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iget.m4app.R;
import com.syvazo.common.ApiProvider;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.module.BaseFragment;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.LocalTextView;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A wireless siren's own settings, read from and written back as the "advancesetting" string that
 * ModifyASKPlugsFragment packs: three hex bytes, "tones and SOS time", "lights", "volumes". Save sends
 * SET_NEWASKSIRENDATA; ModifyASKPlugsFragment takes the new string from its result.
 */
public class SirenSettingFragment extends BaseFragment {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.siren_setting_disarm_remind)
    LocalTextView sirenSettingDisarmRemind;
    @BindView(R.id.siren_setting_disarm_switch)
    IOSSwitch sirenSettingDisarmSwitch;
    @BindView(R.id.siren_setting_homearm_remind)
    LocalTextView sirenSettingHomearmRemind;
    @BindView(R.id.siren_setting_homearm_switch)
    IOSSwitch sirenSettingHomearmSwitch;
    @BindView(R.id.siren_setting_arm_remind)
    LocalTextView sirenSettingArmRemind;
    @BindView(R.id.siren_setting_arm_switch)
    IOSSwitch sirenSettingArmSwitch;
    @BindView(R.id.siren_setting_homearm_light_mode)
    LocalTextView sirenSettingHomearmLightMode;
    @BindView(R.id.siren_setting_homearm_light_current_mode)
    LocalTextView sirenSettingHomearmLightCurrentMode;
    @BindView(R.id.siren_setting_homearm_light_mode_nor)
    ImageView sirenSettingHomearmLightModeNor;
    @BindView(R.id.siren_setting_arm_light_mode)
    LocalTextView sirenSettingArmLightMode;
    @BindView(R.id.siren_setting_arm_light_current_mode)
    LocalTextView sirenSettingArmLightCurrentMode;
    @BindView(R.id.siren_setting_arm_light_mode_nor)
    ImageView sirenSettingArmLightModeNor;
    @BindView(R.id.siren_setting_disarm_light_mode)
    LocalTextView sirenSettingDisarmLightMode;
    @BindView(R.id.siren_setting_disarm_light_current_mode)
    LocalTextView sirenSettingDisarmLightCurrentMode;
    @BindView(R.id.siren_setting_disarm_light_mode_nor)
    ImageView sirenSettingDisarmLightModeNor;
    @BindView(R.id.siren_setting_alert_time)
    LocalTextView sirenSettingAlertTime;
    @BindView(R.id.siren_setting_alert_time_current_number)
    LocalTextView sirenSettingAlertTimeCurrentNumber;
    @BindView(R.id.siren_setting_alert_time_nor)
    ImageView sirenSettingAlertTimeNor;
    @BindView(R.id.siren_setting_remind_volume)
    LocalTextView sirenSettingRemindVolume;
    @BindView(R.id.siren_setting_remind_volume_current_number)
    LocalTextView sirenSettingRemindVolumeCurrentNumber;
    @BindView(R.id.siren_setting_remind_volume_nor)
    ImageView sirenSettingRemindVolumeNor;
    @BindView(R.id.siren_setting_alarm_volume_mode)
    LocalTextView sirenSettingAlarmVolumeMode;
    @BindView(R.id.siren_setting_alarm_volume_current_number)
    LocalTextView sirenSettingAlarmVolumeCurrentNumber;
    @BindView(R.id.siren_setting_alarm_volume_nor)
    ImageView sirenSettingAlarmVolumeNor;
    @BindView(R.id.siren_setting_sos_mode)
    LocalTextView sirenSettingSosMode;
    @BindView(R.id.siren_setting_sos_current_mode)
    LocalTextView sirenSettingSosCurrentMode;
    @BindView(R.id.siren_setting_sos_mode_nor)
    ImageView sirenSettingSosModeNor;
    /**
     * Holds the light-mode rows. It is hidden when the "lighteffect" argument is false, but the
     * light values are still parsed and packed unchanged.
     */
    @BindView(R.id.siren_setting_light_layout)
    LinearLayout sirenSettingLightLayout;

    private Unbinder unbinder;
    /**
     * The id of the latest save request, used to match the panel's result to that save.
     */
    private String messageId;
    /**
     * The accessory id and type passed in by the caller; both are forwarded with the save request.
     */
    private String sendId;
    private String stype;
    // Light modes (disarm, SOS, home arm, arm) and volumes (prompt, alarm) are two bits each.
    private int disarmLight, sosLight, homeArmLight, armLight, promptVolume, alarmVolume, alertTime;

    public static SirenSettingFragment newInstance(String advanceSetting, String sendId, String stype, boolean lightEffect) {
        SirenSettingFragment fragment = new SirenSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("advancesetting", advanceSetting);
        bundle.putString("sendid", sendId);
        bundle.putString("stype", stype);
        bundle.putBoolean("lighteffect", lightEffect);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.siren_setting_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration must come before any save is sent, and it is paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void initData() {
        commonBarTitle.setLocalText(getResources().getString(R.string.siren_setting));
        sendId = getArguments().getString("sendid");
        stype = getArguments().getString("stype");
        sirenSettingLightLayout.setVisibility(getArguments().getBoolean("lighteffect") ? View.VISIBLE : View.GONE);
        int[] bytes = parse(getArguments().getString("advancesetting"));
        // The first byte holds three reminder switches in bits 7, 6 and 5 and the alert time in
        // its low five bits. For example, 0xa5 (1010 0101) gives disarm on, home arm off, arm on
        // and an alert time of 5 minutes.
        sirenSettingDisarmSwitch.setOn((bytes[0] & 0x80) != 0);
        sirenSettingHomearmSwitch.setOn((bytes[0] & 0x40) != 0);
        sirenSettingArmSwitch.setOn((bytes[0] & 0x20) != 0);
        alertTime = bytes[0] & 0x1f;
        // In the second byte, bits 7–6, 5–4, 3–2 and 1–0 are disarm, SOS, home-arm and arm light.
        // For example, 0xb4 (1011 0100) gives 2, 3, 1 and 0.
        disarmLight = (bytes[1] >> 6) & 3;
        sosLight = (bytes[1] >> 4) & 3;
        homeArmLight = (bytes[1] >> 2) & 3;
        armLight = bytes[1] & 3;
        // Only the top four bits of the third byte are read; its low four bits are dropped, and
        // pack writes them back as zero.
        promptVolume = (bytes[2] >> 6) & 3;
        alarmVolume = (bytes[2] >> 4) & 3;
        updateTexts();
    }

    /** The three bytes of "aa,bb,cc"; zeros where the string is missing or malformed. */
    static int[] parse(String advanceSetting) {
        // A missing string gives three zero bytes, which means all reminders off, every index 0
        // and alert time 0.
        int[] bytes = new int[3];
        if (advanceSetting == null) {
            return bytes;
        }
        String[] parts = advanceSetting.split(",");
        // Parts after the third are ignored, and a string with fewer parts leaves the remaining
        // bytes at 0. For example, "a5" gives {0xa5, 0, 0}. Masking with 0xff keeps only the low
        // byte, so "1ff" reads as 0xff.
        for (int i = 0; i < parts.length && i < 3; i++) {
            try {
                bytes[i] = Integer.parseInt(parts[i].trim(), 16) & 0xff;
            } catch (NumberFormatException e) {
                // Only the bad part becomes zero; the other parts keep their parsed values.
                bytes[i] = 0;
            }
        }
        return bytes;
    }

    /** The settings on the page packed as ModifyASKPlugsFragment packs them. */
    String pack() {
        // For example, disarm on, home arm off, arm on and an alert time of 5 give 0x80 | 0x20 |
        // 0x05 = 0xa5.
        int first = (sirenSettingDisarmSwitch.isOn() ? 0x80 : 0) | (sirenSettingHomearmSwitch.isOn() ? 0x40 : 0)
                | (sirenSettingArmSwitch.isOn() ? 0x20 : 0) | (alertTime & 0x1f);
        int second = (disarmLight << 6) | (sosLight << 4) | (homeArmLight << 2) | armLight;
        int third = (promptVolume << 6) | (alarmVolume << 4);
        // Each byte is written as two lowercase hex digits, so the values from the initData
        // examples pack back to "a5,b4,00".
        return String.format("%02x,%02x,%02x", first, second, third);
    }

    /**
     * The light and volume values are used as array indexes; after initData each one is 0–3. The
     * alert time is shown as a plain number with "min" rather than as a localized label.
     */
    private void updateTexts() {
        String[] lights = getResources().getStringArray(R.array.siren_light_modes);
        String[] volumes = getResources().getStringArray(R.array.siren_volumes);
        sirenSettingDisarmLightCurrentMode.setLocalText(lights[disarmLight]);
        sirenSettingSosCurrentMode.setLocalText(lights[sosLight]);
        sirenSettingHomearmLightCurrentMode.setLocalText(lights[homeArmLight]);
        sirenSettingArmLightCurrentMode.setLocalText(lights[armLight]);
        sirenSettingRemindVolumeCurrentNumber.setLocalText(volumes[promptVolume]);
        sirenSettingAlarmVolumeCurrentNumber.setLocalText(volumes[alarmVolume]);
        sirenSettingAlertTimeCurrentNumber.setText(alertTime + "min");
    }

    private interface OnPick {
        void picked(int index);
    }

    /**
     * The labels are localized before being shown, and the picker opens on the current index. The
     * chosen index is stored through onPick first and then updateTexts refreshes every label, so
     * the page always shows the stored fields.
     */
    private void pick(int titleRes, String[] labels, int current, final OnPick onPick) {
        ArrayList<String> list = new ArrayList<>();
        for (String label : labels) {
            list.add(StringUtils.localize(label));
        }
        TimePicker tp = TimePicker.newInstance(StringUtils.localize(getResources().getString(titleRes)), list, current);
        tp.setCallBack(new TimePicker.ITimePickerCallBack() {
            @Override
            public void getSelect(String msg, int index) {
                onPick.picked(index);
                updateTexts();
            }
        });
        getDelegateActivity().addCommonFragment(tp);
    }

    /**
     * Each light or volume picker offers the same label array that updateTexts uses, so the index
     * the user chooses maps directly to the label shown afterwards.
     */
    public void toHomeArmLightMode() {
        pick(R.string.siren_setting_homearm_light, getResources().getStringArray(R.array.siren_light_modes), homeArmLight, new OnPick() {
            @Override
            public void picked(int index) {
                homeArmLight = index;
            }
        });
    }

    public void toArmLightMode() {
        pick(R.string.siren_setting_arm_light, getResources().getStringArray(R.array.siren_light_modes), armLight, new OnPick() {
            @Override
            public void picked(int index) {
                armLight = index;
            }
        });
    }

    public void toDisArmLightMode() {
        pick(R.string.siren_setting_disarm_light, getResources().getStringArray(R.array.siren_light_modes), disarmLight, new OnPick() {
            @Override
            public void picked(int index) {
                disarmLight = index;
            }
        });
    }

    public void toSOSLightMode() {
        pick(R.string.siren_setting_sos_light, getResources().getStringArray(R.array.siren_light_modes), sosLight, new OnPick() {
            @Override
            public void picked(int index) {
                sosLight = index;
            }
        });
    }

    public void toRemindVol() {
        pick(R.string.siren_setting_remind_volume, getResources().getStringArray(R.array.siren_volumes), promptVolume, new OnPick() {
            @Override
            public void picked(int index) {
                promptVolume = index;
            }
        });
    }

    public void toAlarmVol() {
        pick(R.string.siren_setting_alarm_volume, getResources().getStringArray(R.array.siren_volumes), alarmVolume, new OnPick() {
            @Override
            public void picked(int index) {
                alarmVolume = index;
            }
        });
    }

    public void toSelectAlertTime() {
        // There are 32 entries, 0–31, because the alert time has five bits (0x1f = 31). Every
        // index therefore fits into the first byte unchanged.
        String[] minutes = new String[32];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = i + "min";
        }
        pick(R.string.siren_setting_alert_time, minutes, alertTime, new OnPick() {
            @Override
            public void picked(int index) {
                alertTime = index;
            }
        });
    }

    public void toSave() {
        // A new messageId is created for each save, so a late result from an earlier save no
        // longer matches and is ignored.
        showTimeOutLoadinFramgmentWithErrorAlert();
        messageId = MessageIdUtil.getMessageId();
        ApiProvider.getApi().getSirenSettingCall(CommonDataUtil.getInstance().getUser().getResult().getUid(),
                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId,
                sendId, stype, pack()).enqueue(new Callback<StringResponseEntry>() {
            // The HTTP reply carries no outcome; success or failure arrives later as a
            // DeviceResultEvent. Only a transport failure ends the wait here.
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                closeTimeOutLoadinFramgmentWithErrorAlert();
                showErrorToast();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Both checks are needed: other commands post on the same bus, and an older save of this
        // same command has a different id.
        if (!"SET_NEWASKSIRENDATA".equals(event.getCmdType()) || !event.getMessageId().equals(messageId)) {
            return;
        }
        closeTimeOutLoadinFramgmentWithErrorAlert();
        // A status of 1 closes the page. Any other status keeps the page open with the user's
        // choices intact, so the user can try saving again.
        if (event.getStatus() == 1) {
            close();
        } else {
            showErrorToast();
        }
    }

    public void close() {
        getDelegateActivity().removeCommonFragmentAndData(this, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment unregisters when its views go, so no result event reaches it after unbind
        // has cleared the bound views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
