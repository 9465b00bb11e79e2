/*
 * Shows one accessory passed in as a parcelable Builder and lets the user rename it, add it,
 * delete it, open its network, siren or camera settings, or run a siren test. initData fills the
 * screen from the Builder's flags and its JSON data. Saves and deletes send a request tagged with
 * a fresh messageId. Ids whose second character is "I", and non-relay deletes, finish in the
 * Retrofit callback; the other requests finish only when a DeviceResultEvent with the same
 * messageId arrives on the EventBus. Results reach the opener through PlugCallback and the posted
 * DeletePlugin and PlugsNameChangeEvent events.
 */
package com.syvazo.module.settting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvazo.common.ApiProvider;
import com.syvazo.http.ApiCallback;
import com.syvazo.http.ByteUtils;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.module.settting.ui.dialog.ArmSwitchDialog;
import com.syvazo.module.settting.ui.event.IPCSelectedEvent;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.syvazo.util.MessageIdUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.util.animation.AnimationTask;
import com.syvazo.util.animation.ViewAnimator;
import com.syvazo.util.animation.listener.StartListener;
import com.syvazo.util.animation.listener.StopListener;
import com.syvazo.util.animation.listener.ValueUpdateListener;
import com.syvazo.zaltatec.ipc.ZaltaTecIPCSettingFragment;
import com.syvazo.model.DeletePlugin;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.IPCData;
import com.syvazo.model.IPCModel;
import com.syvazo.model.PlugsNameChangeEvent;
import com.syvazo.model.ReadyToArmSwitchStatusEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.ui.LocalCustomButton;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen for one accessory. It is registered on the EventBus only between onCreateView and
 * onDestroyView, so results for its requests are seen only while its view exists.
 */
public class ModifyASKPlugsFragment extends BaseFragment {

    /**
     * ButterKnife fills these views in onCreateView and clears them in onDestroyView, so no code
     * should touch them outside that window.
     */
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar_left_icon)
    ImageView commonBarLeftIcon;
    @BindView(R.id.modify_plugs_type)
    LocalTextView modifyPlugsType;
    @BindView(R.id.modify_plugs_input)
    EditText modifyPlugsInput;
    @BindView(R.id.modify_plugs_id)
    TextView modifyPlugsId;
    @BindView(R.id.modify_plugs_network)
    LocalTextView modifyPlugsNetwork;
    @BindView(R.id.modify_name_delete)
    LocalCustomButton modifyNameDelete;
    @BindView(R.id.plugin_status_hint)
    LocalTextView pluginStatusHint;
    @BindView(R.id.modify_plugs_more_setting)
    LocalTextView modifyPlugsMoreSetting;
    @BindView(R.id.siren_setting)
    LocalTextView sirenSetting;
    @BindView(R.id.siren_test)
    LocalCustomButton sirenTest;
    @BindView(R.id.siren_help)
    LocalTextView sirenHelp;
    @BindView(R.id.siren_test_layout)
    RelativeLayout sirenTestLayout;
    @BindView(R.id.modify_plugs_hint)
    LocalTextView modifyPlugsHint;


    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    /**
     * Accessory being edited, read from the "data" argument. Its JSON data is rewritten when an
     * add packs the siren settings and when a SET_NEWASKSIRENDATA event brings a new
     * "advancesetting".
     */
    private Builder plugData;

    /**
     * Id of the most recent request. onEventMainThread accepts an add, delete or modify result
     * only when the event carries this same id, so each new request replaces the previous one.
     */
    private String messageId;

    /**
     * Opener's listener for deletes and renames. It may be null, so every call checks it first,
     * and onDestroyView clears it.
     */
    private PlugCallback callBack;

    /**
     * Only stored and returned by getData and setData; no other code here reads it.
     */
    private IPCData ipcData;

    /**
     * Siren-test countdown. It is created on the first test and reused after that, and
     * onDestroyView cancels it.
     */
    AnimationTask animator;


    /**
     * Lets the opener react after a successful delete or rename. onDeletePlug gets the plug id on
     * the IPC delete path and an empty string on the relay path. onChangeName gets the Builder's
     * message index and the text from the input.
     */
    public interface PlugCallback {

        /**
         * On delete plug.
         *
         * @param id the id
         */
        void onDeletePlug(String id);

        /**
         * On change name.
         *
         * @param index the index
         * @param name  the name
         */
        void onChangeName(int index, String name);


    }

    /**
     * New instance modify ask plugs fragment.
     *
     * @param data the data
     * @return the modify ask plugs fragment
     */
    public static ModifyASKPlugsFragment newInstance(Builder data) {
        ModifyASKPlugsFragment fragment = new ModifyASKPlugsFragment();
        Bundle args = new Bundle();
        // The key "data" must match the getParcelable call in initData, or the fragment gets null
        // and closes itself.
        args.putParcelable("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.modify_plugs_layout, container, false);
        // Binding has to happen before initView and initData, because both write to the bound
        // views.
        unbinder = ButterKnife.bind(this, v);
        // Registering before any request is sent means a DeviceResultEvent for this fragment's
        // messageId can't arrive unheard.
        EventBus.getDefault().register(this);
        initView(v, savedInstanceState);
        initData();
        return v;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The save icon starts disabled and the watcher below turns it on only while the input has
        // at least one character.
        commonBarLeftIcon.setEnabled(false);
        modifyPlugsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so clearing the field disables saving again. toSave also
                // returns early on empty text.
                commonBarLeftIcon.setEnabled(editable.length() > 0);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();

        // These labels are set before the null check, so they are filled even when the fragment
        // closes right away.
        commonBarTitle.setLocalText(getResources().getString(R.string.modify_plugs_title));
        modifyPlugsInput.setHint(StringUtils.localize(getResources().getString(R.string.modifyaccessoryhint)));
        modifyNameDelete.setLocalText(getResources().getString(R.string.change_permission_delete));
        // The Builder is read here and not in onCreate. Every handler below uses plugData without
        // a null check and relies on this early return.
        plugData = getArguments().getParcelable("data");
        sirenHelp.setLocalText(getResources().getString(R.string.siren_help));
        sirenTest.setLocalText(getResources().getString(R.string.siren_test));
        if (plugData == null) {
            removeSelf();
            return;
        }
        String id = plugData.getId();
        plugData.isOffical();
        // Only the Builder's flag controls whether delete is offered.
        if (plugData.isShowDelete()) {
            modifyNameDelete.setVisibility(View.VISIBLE);
        } else {
            modifyNameDelete.setVisibility(View.GONE);
        }

        // One network entry is shown when either flag is set, and "ap" takes priority over "wave"
        // for the label. toNetWork makes the same choice from the camera's own source data.
        if (plugData.isShowAp() || plugData.isShowwave()) {
            if (plugData.isShowAp()) {
                modifyPlugsNetwork.setLocalText(getResources().getString(R.string.modify_plugs_network_ap));
                modifyPlugsNetwork.setVisibility(View.VISIBLE);
            } else {
                modifyPlugsNetwork.setLocalText(getResources().getString(R.string.modify_plugs_network));
                modifyPlugsNetwork.setVisibility(View.VISIBLE);
            }
        } else {
            modifyPlugsNetwork.setVisibility(View.GONE);
        }

        // The siren settings entry and the siren test layout each follow their own flag, so the
        // Builder can show either one without the other.
        if (plugData.isShowSiren()) {
            sirenSetting.setLocalText(getResources().getString(R.string.siren_setting));
            sirenSetting.setVisibility(View.VISIBLE);
        } else {
            sirenSetting.setVisibility(View.GONE);

        }
        if (plugData.isShowSirenTest()) {
            sirenTestLayout.setVisibility(View.VISIBLE);
        } else {
            sirenTestLayout.setVisibility(View.GONE);
        }
        modifyPlugsMoreSetting.setLocalText(getResources().getString(R.string.modify_plugs_more_setting));
        // The label is always set, and visibility alone decides whether it shows.
        if (plugData.isShowMoreSetting()) {
            modifyPlugsMoreSetting.setVisibility(View.VISIBLE);
        } else {
            modifyPlugsMoreSetting.setVisibility(View.GONE);
        }
        try {
            // A JSONException here skips the type, name and door-sensor text, but the status hint
            // and ID below are still filled.
            JSONObject jsonObject = new JSONObject(plugData.getData());
            Logger.d(TAG, jsonObject.toString());
            String name = "";
            // The id must have at least two characters. An id with "I" second uses the fixed type
            // code "1F" for the type name lookup, and any other id uses the JSON "stype".
            if ("I".equals(String.valueOf(id.charAt(1)))) {
                name = CommonDataUtil.getInstance().getASKNameByBSType("1F");
            } else {
                name = CommonDataUtil.getInstance().getASKNameByBSType(JsonUtils.getString(jsonObject, "stype"));
            }
            modifyPlugsType.setLocalText(name);
            // A saved name wins. With no saved name, an existing accessory gets the localized type
            // name plus "_" plus its id. For example, type name "Siren" and id "ABCD" give
            // "Siren_ABCD". A new accessory keeps the empty field and shows the hint.
            if (!TextUtils.isEmpty(plugData.getName())) {
                modifyPlugsInput.setText(plugData.getName());
            } else if (!plugData.isAdd()) {
                modifyPlugsInput.setText(StringUtils.localize(name) + "_" + plugData.getId());
            }
            if (!TextUtils.isEmpty(name)) {
                // When the looked-up type name is "1C" or "11", this text replaces whatever name
                // was set above, even a saved one.
                if (name.equals("1C") || name.equals("11")) {
                    modifyPlugsInput.setText(getMainActivity().getResources().getString(R.string.door_sensor_modify_view));
                }
            }
        } catch (JSONException e) {
        }
        // Offline takes priority over low power, so only one hint shows when both flags are set.
        if (plugData.isOffline() || plugData.isLowPower()) {
            pluginStatusHint.setVisibility(View.VISIBLE);
            if (plugData.isOffline()) {
                pluginStatusHint.setLocalText(getResources().getString(R.string.plugin_offline_hint));
            } else {
                pluginStatusHint.setLocalText(getResources().getString(R.string.plugin_lowpower_hint));
            }
        } else {
            pluginStatusHint.setVisibility(View.GONE);
        }
        // The ID line is filled even if the JSON failed to parse.
        modifyPlugsId.setText("ID:" + id);
    }

    @OnClick(R.id.modify_plugs_more_setting)
    public void toMoreSetting() {
        // Settings open only for accessories that CameraManager knows by this id. Any other
        // accessory does nothing.
        IPCModel ipcModel = CameraManager.getInstance().getCameraById(plugData.getId());
        if (ipcModel == null) {
            return;
        }
        // Status 1 hands the camera off through IPCSelectedEvent. Otherwise a provider-specific
        // settings screen opens for zaltatec or DERICAM, and any other provider does nothing.
        if (ipcModel.getStatus() == 1) {
            EventBus.getDefault().post(new IPCSelectedEvent(ipcModel));
        } else {
            // Throws if the camera has no provider, since equals is called on it directly.
            if (ipcModel.getProvider().equals("zaltatec")) {
                getDelegateActivity().addCommonFragment(ZaltaTecIPCSettingFragment
                        .newBuilder()
                        .devID(ipcModel.getPid())
                        .isConnect(ipcModel.isConnect())
                        .pwd(ipcModel.getPassword())
                        .build());
            } else if (ipcModel.getProvider().equals("DERICAM")) {
                IPCXiaoheiSettingFragment ipcXiaoheiSettingFragment = IPCXiaoheiSettingFragment.newInstance(ipcModel.getId());
                getDelegateActivity().addCommonFragment(ipcXiaoheiSettingFragment);
            }
        }
    }

    @OnClick(R.id.common_bar_back)
    public void toClose() {
        // Closes without saving. Any request already sent still runs, but its result can't reach
        // this fragment after onDestroyView unregisters it.
        removeSelf();
    }

    @OnClick(R.id.common_bar_left_icon)
    public void toSave() {
        // Guards the case where the text is cleared while the icon is still enabled, so an empty
        // name is never sent.
        if (TextUtils.isEmpty(modifyPlugsInput.getText())) {
            return;
        }
        showTimeOutLoadinFramgmentWithErrorAlert();

        // Same second-character test as initData. Ids with "I" are saved through the IPC add call
        // whether the accessory is new or existing.
        if ("I".equals(String.valueOf(plugData.getId().charAt(1)))) {
            this.messageId = MessageIdUtil.getMessageId();
            try {
                JSONObject jsonObject = new JSONObject(plugData.getData());
                // The edited name is written into a copy of the stored JSON. plugData itself is
                // not changed on this path.
                jsonObject.put("name", modifyPlugsInput.getText().toString());
                // DERICAM camera data that lacks "HDmode" gets it set to true before sending, and
                // an existing value is left alone.
                if (jsonObject.has("provider") && "DERICAM".equals(jsonObject.getString("provider")) && !JsonUtils.has(jsonObject, "HDmode")) {
                    jsonObject.put("HDmode", true);
                }
                ApiProvider.getApi()
                        .getAddIpcCall(jsonObject, messageId, CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken())
                        .enqueue(new Callback<StringResponseEntry>() {
                            @Override
                            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                // On status 1, a new camera closes the whole stack of common
                                // fragments, while an existing one closes only this screen and
                                // reports the new name. Any other status closes the loading dialog
                                // and shows nothing else.
                                if (response.body().getStatus() == 1) {
                                    if (plugData.isAdd()) {
                                        getDelegateActivity().removeAllCommonFragment();
                                    } else {
                                        removeSelf();
                                    }

                                    if (!plugData.isAdd() && callBack != null) {
                                        // The input is read after removeSelf, so the name passed
                                        // is whatever the field held when the reply arrived.
                                        callBack.onChangeName(plugData.getMessageIndex(), modifyPlugsInput.getText().toString());
                                    }

                                }

                            }

                            @Override
                            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                showErrorToast();
                            }
                        });

            } catch (JSONException e) {
            }
        } else {
            // Adding a non-IPC accessory: the name and any packed siren settings go into
            // plugData's JSON before it is sent. This keeps plugData current even if the request
            // fails.
            if (plugData.isAdd()) {
                this.messageId = MessageIdUtil.getMessageId();
                try {
                    JSONObject jsonObject = new JSONObject(plugData.getData());
                    jsonObject.put("name", modifyPlugsInput.getText().toString());
                    // Only stype "21" and "22" carry the separate tone, light and volume fields
                    // that packAdvanceSetting folds into "advancesetting".
                    if (JsonUtils.getString(jsonObject, "stype").equals("21") || JsonUtils.getString(jsonObject, "stype").equals("22")) {
                        packAdvanceSetting(jsonObject);
                    }
                    // Runs only when the JSON edits above succeed. After a JSONException, the
                    // unedited data is sent.
                    plugData.setData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                ApiProvider
                        .getApi()
                        .getAddNewASKPluginCall(CommonDataUtil.getInstance().getUser().getResult().getUid(), CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), messageId, plugData.getData())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<StringResponseEntry>() {

                            @Override
                            public void onSuccess(int code, StringResponseEntry data) {
                            }

                            @Override
                            public void onFailure(int code, String msg, StringResponseEntry data) {
                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                showErrorToast();
                            }
                        });
            } else {
                showTimeOutLoadinFramgmentWithErrorAlert();
                // Renaming an existing non-IPC accessory sends the old data with the new name as a
                // separate argument. onEventMainThread handles the SET_NEWASKPLUGINDATA reply.
                this.messageId = MessageIdUtil.getMessageId();
                ApiProvider
                        .getApi()
                        .getASKPluginModifyCall(
                                messageId,
                                plugData.getData(),
                                CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(),
                                modifyPlugsInput.getText().toString(), CommonDataUtil.getInstance().getUser().getResult().getUid())
                        .enqueue(new Callback<StringResponseEntry>() {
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

        }

    }

    /**
     * Called only after a successful add of stype "1C" or "11" by an admin. It checks the current
     * device's ready-to-arm switch and closes this screen whatever the answer.
     */
    private void queryReadyToArmStatus() {
        ApiProvider
                .getApi()
                .getReadyToArmSwitchStatus(CommonDataUtil.getInstance().getCurrentDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ReadyToArmSwitchStatusEntry>() {
                    @Override
                    public void onSuccess(int code, ReadyToArmSwitchStatusEntry data) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        // A disabled switch shows ArmSwitchDialog before this fragment removes
                        // itself. The dialog is built on the delegate activity, so it outlives the
                        // fragment.
                        if (!data.getResult().isEnable()) {
                            showArmSwitchDialog();
                        }
                        removeSelf();
                    }

                    @Override
                    public void onFailure(int code, String msg, ReadyToArmSwitchStatusEntry data) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        // A failed query still closes the screen, so the add itself is never held
                        // up by this check.
                        removeSelf();
                    }
                });
    }


    private void showArmSwitchDialog() {
        // Uses the delegate activity rather than this fragment's view, since removeSelf follows
        // right away.
        new ArmSwitchDialog(getDelegateActivity()).show();
    }

    /**
     * Packs the siren's separate settings into one "advancesetting" string of three two-digit hex
     * values joined by commas, then removes the source fields. jsonObject is changed in place.
     */
    private void packAdvanceSetting(JSONObject jsonObject) {
        boolean disarmToneOn = JsonUtils.getBoolean(jsonObject, "disarm_tone");

        // Each tone flag becomes a single binary digit, and "before" holds them in the order
        // disarm, home-arm, arm.
        int disarmToneBit = disarmToneOn ? 1 : 0; //输入关闭或打开

        boolean homeArmToneOn = JsonUtils.getBoolean(jsonObject, "homearm_tone");
        int homeArmToneBit = homeArmToneOn ? 1 : 0; //输入关闭或打开

        boolean armToneOn = JsonUtils.getBoolean(jsonObject, "arm_tone");
        int armToneBit = armToneOn ? 1 : 0;//输入关闭或打开

        // The SOS delay fills the low five binary digits of the first byte once it is padded
        // below.
        int setSOSAlarmDelay = JsonUtils.getInt(jsonObject, "sos_time");

        int disarmLight = JsonUtils.getInt(jsonObject, "disarm_light");

        int sosLight = JsonUtils.getInt(jsonObject, "sos_light");

        int homeArmLight = JsonUtils.getInt(jsonObject, "homearm_light");

        int armLight = JsonUtils.getInt(jsonObject, "arm_light");

        int volume = JsonUtils.getInt(jsonObject, "prompt_volume");//设置提示音量

        int sosVolume = JsonUtils.getInt(jsonObject, "alarm_volume");//设置报警音量


        // The empty-string pieces only force string concatenation. With disarm on, home-arm off
        // and arm on, this gives "101".
        String before = Integer.toBinaryString(disarmToneBit)
                + "" +
                Integer.toBinaryString(homeArmToneBit)
                + "" +
                Integer.toBinaryString(armToneBit)
                + "" ;

        // Left-pad the SOS delay to 5 bits
        String setSOSAlarmDelayB = Integer.toBinaryString(setSOSAlarmDelay);

        // Pads the delay on the left. For example, 3 gives "11", which becomes "00011". A value
        // that already has five or more digits is used as it is.
        if (setSOSAlarmDelayB.length() < 5) {
            int length = 5 - setSOSAlarmDelayB.length();
            for (int i = 0; i < length; i++) {
                setSOSAlarmDelayB = "0" + setSOSAlarmDelayB;
            }

        }

        String adSetting = before + setSOSAlarmDelayB;
        // The tone bits and the delay are parsed as one base-2 number. "101" + "00011" =
        // "10100011" = 163, which toHexString turns into "a3".
        String first = Integer.toHexString(Integer.valueOf(adSetting, 2));
        // Values below 16 give a single hex digit, so a zero is added to keep every field two
        // characters, for example 5 becomes "05".
        if (first.length() < 2) {
            first = "0" + first;
        }


        // The four light values are joined and parsed as base 2, so ByteUtils.intToByte must
        // return only '0' and '1' characters, or Integer.valueOf throws NumberFormatException.
        String second = Integer.toHexString(Integer.valueOf(ByteUtils.intToByte(disarmLight)
                + "" + ByteUtils.intToByte(sosLight) + "" + ByteUtils.intToByte(homeArmLight)
                + "" + ByteUtils.intToByte(armLight), 2));

        if (second.length() < 2) {
            second = "0" + second;
        }


        // The two volumes are followed by "0000", so the low four binary digits of the third byte
        // are always zero.
        String third = Integer.toHexString(Integer.valueOf(ByteUtils.intToByte(volume)
                + "" + ByteUtils.intToByte(sosVolume) + "" + "0000", 2));
        if (third.length() < 2) {
            third = "0" + third;
        }


        try {

            // Only "advancesetting" is sent. The ten source keys are removed so the request
            // carries the packed form alone.
            jsonObject.put("advancesetting", first + "," + second + "," + third);

            jsonObject.remove("disarm_tone");
            jsonObject.remove("homearm_tone");
            jsonObject.remove("arm_tone");
            jsonObject.remove("sos_time");
            jsonObject.remove("disarm_light");
            jsonObject.remove("sos_light");
            jsonObject.remove("homearm_light");
            jsonObject.remove("arm_light");
            jsonObject.remove("prompt_volume");
            jsonObject.remove("alarm_volume");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens siren settings with the current "advancesetting", which may have been refreshed by a
     * SET_NEWASKSIRENDATA event.
     */
    @OnClick(R.id.siren_setting)
    public void toSirenSetting() {
        try {

            JSONObject jsonObject = new JSONObject(plugData.getData());
            // For stype "21" and "22", the siren is addressed by its "sendid" and the last
            // argument is fixed to true. Other types use the plug id and the JSON "lighteffect"
            // flag.
            if ("21".equals(JsonUtils.getString(jsonObject, "stype")) || "22".equals(JsonUtils.getString(jsonObject, "stype"))) {
                getDelegateActivity().addCommonFragment(SirenSettingFragment.newInstance(JsonUtils.getString(jsonObject, "advancesetting"), JsonUtils.getString(jsonObject, "sendid"),
                        JsonUtils.getString(jsonObject, "stype"), true));
            } else {
                getDelegateActivity().addCommonFragment(SirenSettingFragment.newInstance(JsonUtils.getString(jsonObject, "advancesetting"), plugData.getId(),
                        JsonUtils.getString(jsonObject, "stype"), JsonUtils.getBoolean(jsonObject, "lighteffect")));
            }


        } catch (JSONException e) {
        }


    }

    @OnClick(R.id.modify_name_delete)
    public void toDeleteItem() {
        // Nothing is sent until the user confirms. Cancel just closes the dialog.
        AlertDialog2.createBuilder(getDelegateActivity())
                .setOk(getResources().getString(R.string.smart_plugs_list_delete_yes))
                .setCancel(getResources().getString(R.string.smart_plugs_list_delete_no))
                .setContent(getResources().getString(R.string.smart_plugs_list_delete_confirm))
                .setOKListener(new AlertDialog2.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        showTimeOutLoadinFramgmentWithErrorAlert();
                        // A fresh messageId is needed because the relay path's result comes back
                        // as a DELETE_NEWASKPLUGIN event that must match it.
                        messageId = MessageIdUtil.getMessageId();
                        // Non-relay plugs are deleted by id through the IPC delete call and finish
                        // in its callback. Relay plugs send a command built from "sendid", "stype"
                        // and "id" in the stored JSON.
                        if (!plugData.isRelay()) {
                            ApiProvider
                                    .getApi()
                                    .getDeleteIpcCall(plugData.getId(), messageId, CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken())
                                    .enqueue(new Callback<StringResponseEntry>() {
                                        @Override
                                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                            closeTimeOutLoadinFramgmentWithErrorAlert();
                                            if (response.body().getStatus() == 1) {
                                                // Closes this screen, tells the opener, and posts
                                                // DeletePlugin so other subscribers can drop the
                                                // same id.
                                                removeSelf();
                                                if (callBack != null) {
                                                    callBack.onDeletePlug(plugData.getId());
                                                }
                                                EventBus.getDefault().post(new DeletePlugin(plugData.getId()));
                                            } else {
                                                showErrorToast();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                            closeTimeOutLoadinFramgmentWithErrorAlert();
                                            showErrorToast();
                                        }
                                    });
                        } else {
                            try {
                                JSONObject object = new JSONObject(plugData.getData());
                                ApiProvider
                                        .getApi()
                                        .getDeleteASKPlugsCmdCall(CommonDataUtil.getInstance().getUser().getResult().getUid(), messageId, CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken(), JsonUtils.getString(object, "sendid"), JsonUtils.getString(object, "stype"), JsonUtils.getString(object, "id"))
                                        .enqueue(new Callback<StringResponseEntry>() {
                                            @Override
                                            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                                // Status 1 only means the command was accepted. The
                                                // loading dialog stays open until the matching
                                                // DELETE_NEWASKPLUGIN event closes it.
                                                if (response.body().getStatus() == 1) {

                                                } else {
                                                    closeTimeOutLoadinFramgmentWithErrorAlert();
                                                    showErrorToast();
                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                                                closeTimeOutLoadinFramgmentWithErrorAlert();
                                                showErrorToast();
                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .preBuilder()
                .show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops any late DeviceResultEvent from reaching views that unbind is
        // about to clear.
        EventBus.getDefault().unregister(this);
        if (animator != null) {
            // Cancelling stops the countdown from writing to the siren button after it has been
            // unbound.
            animator.cancel();
        }
        unbinder.unbind();
        // Clearing the callback means no later reply can call back into the opener once this view
        // is gone.
        if (callBack != null) {
            callBack = null;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        // Request results are handled only when the event's messageId matches the last one sent
        // from here. Events without a messageId fall through to the broadcast checks below.
        if (!TextUtils.isEmpty(event.getMessageId()) && event.getMessageId().equals(messageId)) {
            closeTimeOutLoadinFramgmentWithErrorAlert();
            if ("ADD_NEWASKPLUGIN".equals(event.getCmdType())) {
                // An empty or unparsable result leaves object null and is handed to
                // JsonUtils.getString as it is.
                if (event.getStatus() == 1) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(event.getReslut());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The ready-to-arm check runs only for admins, only when
                    // ArmSwitchDialog.checkState() is false, and only for stype "1C" or "11". In
                    // every other case the screen simply closes.
                    if (CommonDataUtil.getInstance().isAdmin() && !ArmSwitchDialog.checkState() && ("1C".equals(JsonUtils.getString(object, "stype"))
                            || "11".equals(JsonUtils.getString(object, "stype")))) {

                        queryReadyToArmStatus();
                    } else {
                        removeSelf();
                    }
                } else if (event.getStatus() == -50) {
                    removeSelf();
                    showToast(getResources().getString(R.string.tiggle_has_plug));
                } else {
                    showErrorToast();
                }
            } else if ("DELETE_NEWASKPLUGIN".equals(event.getCmdType())) {
                // Only relay deletes wait for this event. Non-relay deletes finish in their HTTP
                // callback, so a matching event is ignored for them.
                if (plugData.isRelay()) {
                    closeTimeOutLoadinFramgmentWithErrorAlert();
                    if (event.getStatus() == 1) {
                        removeSelf();
                        if (callBack != null) {
                            // The relay path passes an empty id, unlike the IPC path, which passes
                            // the plug id.
                            callBack.onDeletePlug("");
                        }

                    } else {
                        showErrorToast();
                    }
                }
            } else if ("SET_NEWASKPLUGINDATA".equals(event.getCmdType())) {
                if (event.getStatus() == 1) {
                    // The new name is read from the input while handling the event, and it goes
                    // both to the callback and to a posted PlugsNameChangeEvent.
                    removeSelf();
                    if (callBack != null) {
                        callBack.onChangeName(plugData.getMessageIndex(), modifyPlugsInput.getText().toString());
                    }
                    EventBus.getDefault().post(new PlugsNameChangeEvent(modifyPlugsInput.getText().toString()));
                } else {
                    showErrorToast();
                }
            }
        }

        // Online and offline broadcasts apply to any plug, so they are matched by the event's
        // "sendid" against the stored JSON's "sendid" rather than by messageId.
        if ("PLUGIN_OFFLINE".equals(event.getCmdType()) || "PLUGIN_ONLINE".equals(event.getCmdType())) {
            try {
                JSONObject object = new JSONObject(event.getReslut());
                JSONObject plugObject = new JSONObject(plugData.getData());
                String id = JsonUtils.getString(object, "sendid");

                String plugSendId = JsonUtils.getString(plugObject, "sendid");
                if (plugSendId.equals(id)) {
                    if ("PLUGIN_OFFLINE".equals(event.getCmdType())) {
                        pluginStatusHint.setLocalText(getResources().getString(R.string.plugin_offline_hint));
                        pluginStatusHint.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(JsonUtils.getString(plugObject, "stype"))) {
                            // For stype "1C", the offline hint is set and then hidden straight
                            // away, so that type never shows the offline text.
                            if (JsonUtils.getString(plugObject, "stype").equals("1C"))
                                pluginStatusHint.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // INVISIBLE keeps the hint's space in the layout, unlike the GONE that
                        // initData uses.
                        pluginStatusHint.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Power events are matched by "pluginid" instead of "sendid".
        if ("EVENT_LOWERPOWER".equals(event.getCmdType()) || "EVENT_FULLPOWER".equals(event.getCmdType())) {
            try {
                JSONObject object = new JSONObject(event.getReslut());
                JSONObject plugObject = new JSONObject(plugData.getData());
                String id = JsonUtils.getString(object, "pluginid");
                String plugPluginId = JsonUtils.getString(plugObject, "pluginid");
                if (plugPluginId.equals(id)) {
                    if ("EVENT_LOWERPOWER".equals(event.getCmdType())) {
                        pluginStatusHint.setLocalText(getResources().getString(R.string.plugin_lowpower_hint));
                        pluginStatusHint.setVisibility(View.VISIBLE);
                    } else {
                        pluginStatusHint.setVisibility(View.INVISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Siren data results are not tied to messageId. A status of 1 updates the stored
        // "advancesetting" when the "sendid" matches, and any other status shows an error toast.
        if (event.getCmdType().equals("SET_NEWASKSIRENDATA")) {
            if (event.getStatus() == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(event.getReslut());
                    String sendid = jsonObject.getString("sendid");
                    JSONObject object = new JSONObject(plugData.getData());
                    if (sendid.equals(JsonUtils.getString(object, "sendid"))) {
                        object.put("advancesetting", JsonUtils.getString(jsonObject, "advancesetting"));
                    }
                    // plugData is rewritten even when the sendid differs, but then it holds the
                    // same JSON content.
                    plugData.setData(object);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showErrorToast();
            }
        }
    }

    @OnClick(R.id.siren_test)
    public void toTestSiren() {
        // Clicks are blocked at once so a second tap can't start another test before the
        // animation's onStart runs.
        sirenTest.setClickable(false);
        // Key values 1 through 10 over 10000 ms with a linear interpolator make the value rise by
        // about one per second.
        float[] time = new float[10];
        for (int i = 1; i <= 10; i++) {
            time[i - 1] = i;
        }
        // The animator is built only once, so its listeners keep acting on this fragment's
        // sirenTest for the whole life of the view.
        if (animator == null) {

            animator = ViewAnimator.animate(sirenTest).duration(10000).interpolator(new LinearInterpolator()).custom(new ValueUpdateListener<TextView>() {
                @Override
                public void update(TextView view, float value) {
                    // Turns the animated value into a countdown. For example, a value of 3 shows
                    // the testing text followed by "(7)", and the final value of 10 shows "(0)".
                    int text = 10 - (int) value;
                    view.setText(StringUtils.localize(getResources().getString(R.string.siren_testing)) + "(" + text + ")");
                }
            }, time)
                    .onStart(new StartListener() {
                        @Override
                        public void onStart() {
                            sirenTest.setAlpha(0.5f);
                            sirenTest.setClickable(false);
                        }
                    })
                    .onStop(new StopListener() {
                        @Override
                        public void onStop() {
                            // Restores the button's normal look and clickability after the ten
                            // seconds, whatever the test request returned.
                            sirenTest.setAlpha(1f);
                            sirenTest.setLocalText(getResources().getString(R.string.siren_test));
                            sirenTest.setVisibility(View.VISIBLE);
                            sirenTest.setClickable(true);
                        }
                    });
        }
        // The countdown starts before the request is sent and is not tied to its result. Both
        // callbacks below are empty.
        animator.start();
        try {
            JSONObject object = new JSONObject(plugData.getData());
            // The siren is addressed by the "sendid" in the stored JSON.
            String sendId = JsonUtils.getString(object, "sendid");
            ApiProvider
                    .getApi()
                    .getTestSirenCall(CommonDataUtil.getInstance().getUser().getResult().getUid(), sendId, CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken())
                    .enqueue(new Callback<StringResponseEntry>() {
                        @Override
                        public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                        }

                        @Override
                        public void onFailure(Call<StringResponseEntry> call, Throwable t) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.siren_help)
    public void toShowSirenTestHelp() {
        // Information dialog with a single acknowledge button. It is built on the main activity.
        AlertDialog2.createBuilder(getMainActivity())
                .setOk(getResources().getString(R.string.know_it))
                .setContent(getResources().getString(R.string.siren_help_msg))
                .preBuilder()
                .show();

    }

    @OnClick(R.id.modify_plugs_network)
    public void toNetWork() {
        // Like toMoreSetting, this does nothing when no camera is registered under the plug id.
        IPCModel ipcModel = CameraManager.getInstance().getCameraById(plugData.getId());
        if (ipcModel == null) {
            return;
        }
        // DERICAM cameras open the AP setup if "ap" is set, otherwise the network screen if "wave"
        // is set. zaltatec cameras only support AP setup and also pass their "ipc_type".
        if (ipcModel.getProvider().equals("DERICAM")) {
            try {
                // The camera's own source data decides the screen here, not the Builder's isShowAp
                // and isShowwave flags that initData used for the label.
                JSONObject object = new JSONObject(ipcModel.getSourceData());
                boolean ap = JsonUtils.getBoolean(object, "ap");
                boolean wave = JsonUtils.getBoolean(object, "wave");
                if (ap) {
                    getDelegateActivity().addCommonFragment(ApStepIpcFragment.newInstance(ipcModel.getSourceData(), false));
                } else if (wave) {
                    getDelegateActivity().addCommonFragment(ModifyPlugsNetWorkFragment.newInstance(ipcModel.getId(), false, ipcModel.getSourceData()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        if (ipcModel.getProvider().equals("zaltatec")) {
            try {
                JSONObject object = new JSONObject(ipcModel.getSourceData());
                boolean ap = JsonUtils.getBoolean(object, "ap");
                // The "ipc_type" value is passed to the AP setup screen unchanged.
                int ipcType = JsonUtils.getInt(object, "ipc_type");

                if (ap) {
                    getDelegateActivity().addCommonFragment(ApStepZaltaTecIpcFragment.newInstance(ipcModel.getSourceData(), false, ipcType));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Gets the callback.
     *
     * @return the callback
     */
    public PlugCallback getCallBack() {
        // May return null once onDestroyView has run, since the callback is cleared there.
        return callBack;
    }

    /**
     * Sets the callback.
     *
     * @param callBack the callback
     */
    public void setCallBack(PlugCallback callBack) {
        // Should be set before the user saves or deletes, because every result handler skips the
        // callback when it is null.
        this.callBack = callBack;
    }

    /**
     * Gets the IPC data.
     *
     * @return the IPC data
     */
    public IPCData getData() {
        // Returns whatever setData last stored. Nothing in this fragment fills it itself.
        return ipcData;
    }

    /**
     * Sets the IPC data.
     *
     * @param ipcData the IPC data
     */
    public void setData(IPCData ipcData) {
        // The value is only stored, and no screen logic here reads it.
        this.ipcData = ipcData;
    }

}
