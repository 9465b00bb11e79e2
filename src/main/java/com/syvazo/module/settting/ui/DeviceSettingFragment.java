/*
 * Runs the device settings screen: a RecyclerView whose rows are all header views, rebuilt by
 * refresh from four lists (general entries, the plug list, home entries and advanced entries, the
 * last two empty for non-admins). EventBus events, registered in initView and unregistered in
 * onDestroyView, trigger list rebuilds, the bind-account hint and the add button's visibility. The
 * add button passes permission and GPS gates, then shows an action sheet whose choices lead to a
 * camera scan, an album image decode or a device-linking screen. Scanned codes arrive as
 * ScanQREvent and are routed to setup fragments by their prefix, second character and the server's
 * JSON reply. Command results for added or deleted plugins change per-category counters in the
 * shared CommonDataUtil data before the list is rebuilt.
 */
package com.syvazo.module.settting.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvazo.SyvaZoApplication;
import com.syvazo.common.ApiProvider;
import com.syvazo.config.ServerConfig;
import com.syvazo.module.BaseDataBindingFragment;
import com.syvazo.module.settting.ui.item.ClickItem;
import com.syvazo.module.settting.ui.item.DeviceManagementItem;
import com.syvazo.module.settting.ui.item.DeviceManagementSubItem;
import com.syvazo.module.settting.ui.item.DividerItem;
import com.syvazo.module.settting.ui.item.PlugListBuilder;
import com.syvazo.module.settting.ui.item.TitleItem;
import com.syvazo.model.AddAccessoryEvent;
import com.syvazo.model.AppMessageEntry;
import com.syvazo.model.DeleteMember;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.LanguageUpdataEvent;
import com.syvazo.model.PluginUpdata;
import com.syvazo.model.ScanQREvent;
import com.syvazo.model.SetSOSEvent;
import com.syvazo.model.TuyaItem;
import com.syvazo.model.TuyaListChange;
import com.syvazo.model.TuyaUpdata;
import com.syvazo.model.UpdatePluginNumber;
import com.syvazo.model.UserPermissonUpdata;
import com.syvazo.model.UserUidChangeEvent;
import com.syvazo.plugin.widget.WidgetConfig;
import com.syvazo.plugin.widget.model.TuyaBlubInfo;
import com.syvazo.plugin.widget.model.TuyaPlugInfo;
import com.syvazo.tuya.TuyaAddFragment;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.LocalTextView;
import com.syvazo.ui.listmodel.BaseModel;
import com.syvazo.ui.listmodel.ItemModel;
import com.syvazo.ui.listmodel.ModelAdapter;
import com.syvazo.ui.listmodel.ModelViewFactory;
import com.syvazo.util.AppInitializer;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.ImageQrDecoder;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.LanguageHelper;
import com.syvazo.util.Logger;
import com.syvazo.util.StringUtils;
import com.google.zxing.Result;
import com.iget.m4app.R;
import com.rinfon.apis.WidgetPluginApi;
import com.rinfon.bridge.PluginBridge;
import com.rinfon.secret.NativeHelper;
import com.rinfonchan.rinfon_annotations.annotations.MethodTrace;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ActionSheet.ActionSheetListener so the add-accessory sheet built in toAddAccessory
 * reports its button index to onOtherButtonClick.
 */
public class DeviceSettingFragment extends BaseDataBindingFragment implements ActionSheet.ActionSheetListener {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.device_management_add_downline)
    ImageView deviceManagementAddDownline;
    @BindView(R.id.device_management_add_text)
    LocalTextView deviceManagementAddText;
    @BindView(R.id.device_management_add_layout)
    RelativeLayout deviceManagementAddLayout;
    /**
     * Holds no data rows: refresh sets its data to null and puts every section in as a header
     * view.
     */
    private ModelAdapter<ItemModel> adapter;
    @BindView(R.id.device_settting_hint)
    LocalTextView deviceSetttingHint;
    /**
     * Keeps the sheet most recently shown by toAddAccessory; it is only assigned here.
     */
    private ActionSheet actionSheet;
    /**
     * Compared against the message id of SET_SOSTEXT results; only a result whose id equals it
     * closes the loading fragment, and any other goes to handleDeviceResult.
     */
    private String messageId;

    public static DeviceSettingFragment newInstance() {
        return new DeviceSettingFragment();
    }

    /**
     * Registers for events and sets up the adapter; the list contents are not built here but in
     * refresh, which onResume calls.
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Paired with the unregister in onDestroyView, so subscriptions last only while the bound
        // views exist.
        EventBus.getDefault().register(this);
        // Changes the theme of the host activity, not just this fragment, to the ActionSheet
        // style.
        getDelegateActivity().setTheme(R.style.ActionSheetStyleiOS7);
        adapter = new ModelAdapter<>();
        // Needed because every row is a header while the data list stays empty.
        adapter.setHeaderAndEmpty(true);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
    }

    /**
     * Sets the hint and add-button state once on start; the list itself is first filled by
     * onResume.
     */
    @Override
    public void initData() {
        super.initData();
        updateSettingHint();
        updateAddVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up counts and settings changed on screens opened from
        // here.
        refresh();
    }

    /**
     * Returns with no change when the fragment has no context or the shared data bean is absent,
     * so the old list stays. Otherwise it drops all headers and rebuilds the four sections from
     * current data, so it is safe to call many times in a row.
     */
    @MethodTrace
    private void refresh() {
        if (getContext() == null) return;
        if (CommonDataUtil.getInstance().getMultiDataEntryResultBean() == null) return;
        // Re-sets the add label from resources so a language change reaches it.
        deviceManagementAddText.setLocalText(getResources().getString(R.string.device_management_add));
        Logger.d("Bind", "refresh()");

        // Without this clear each call would append four more headers below the old ones.
        adapter.removeAllHeaderView();
        adapter.setNewData(null);

        // The order of these four calls is the order of the sections on screen.
        adapter.addHeaderView(ModelViewFactory.getModelView(getContext(), buildGeneralItems()));
        adapter.addHeaderView(ModelViewFactory.getModelView(getContext(), PlugListBuilder.getPlugs(this)));
        adapter.addHeaderView(ModelViewFactory.getModelView(getContext(), buildHomeItems()));
        adapter.addHeaderView(ModelViewFactory.getModelView(getContext(), buildAdvancedItems()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int provideContentViewLayoutId2() {
        return R.layout.device_setting_layout;
    }

    /**
     * Built for every user, whatever their role.
     */
    private List<BaseModel> buildGeneralItems() {
        List<BaseModel> items = new ArrayList<>();
        items.add(new DividerItem(this, false));
        items.add(new TitleItem(getContext(), getResources().getString(R.string.device_management_label)));
        items.add(new DividerItem(this, false));
        items.add(new DeviceManagementItem(this));
        items.add(new DividerItem(this, true));
        items.add(new DeviceManagementSubItem(this));
        return items;
    }

    /**
     * Returns an empty list for non-admins, so the section shows nothing. For admins, the home-arm
     * entry is always present and the plugin and doorbell entries only when their factories return
     * an item, each with a divider before it.
     */
    private List<BaseModel> buildHomeItems() {
        List<BaseModel> items = new ArrayList<>();
        if (!CommonDataUtil.getInstance().isAdmin()) {
            return items;
        }
        items.add(new DividerItem(this, false));
        items.add(new TitleItem(getContext(), getResources().getString(R.string.device_management_home_label)));
        items.add(new DividerItem(this, false));
        items.add(new ClickItem(this, getResources().getString(R.string.device_managent_home_arm), -1, 0) {
            @Override
            public void onDo(View view) {
                getDelegateActivity().addCommonFragment(DefineHomeArmFragment.newInstance(false));
            }
        });

        // Both factories may return null; the checks below skip a null item and its divider.
        ItemModel plugin = createPluginItem();
        ItemModel doorbellcap = createDoorbellItem();
        if (plugin != null) {
            items.add(new DividerItem(this, true));
            items.add(plugin);
        }
        if (doorbellcap != null) {
            items.add(new DividerItem(this, true));
            items.add(doorbellcap);
        }
        return items;
    }

    /**
     * Returns an empty list for non-admins; for admins it lists three entries, each opening its
     * own settings fragment.
     */
    private List<BaseModel> buildAdvancedItems() {
        List<BaseModel> items = new ArrayList<>();
        if (!CommonDataUtil.getInstance().isAdmin()) {
            return items;
        }
        items.add(new DividerItem(this, false));
        items.add(new TitleItem(getContext(), getResources().getString(R.string.device_management_advanced_label)));
        items.add(new DividerItem(this, false));
        items.add(new ClickItem(this, getResources().getString(R.string.device_management_safe_label), -1, -1) {
            @Override
            public void onDo(View view) {
                getDelegateActivity().addCommonFragment(SafeSettingFragment.newInstance());
            }
        });
        items.add(new DividerItem(this, true));
        items.add(new ClickItem(this, getResources().getString(R.string.ready_to_arm), -1, -1) {
            @Override
            public void onDo(View view) {
                getDelegateActivity().addCommonFragment(ReadyToArmSettingFragment.newInstance());
            }
        });
        items.add(new DividerItem(this, false));
        items.add(new ClickItem(this, getResources().getString(R.string.more), -1, -1) {
            @Override
            public void onDo(View view) {
                getDelegateActivity().addCommonFragment(AdvancedSettingFragment.newInstance());
            }
        });
        items.add(new DividerItem(this, false));
        items.add(new TitleItem(getContext(), ""));

        return items;
    }

    /**
     * Returns a doorbell entry only when the loaded data has a doorbell count above zero; count 0
     * gives null and buildHomeItems leaves the row out, count 1 or more shows it.
     */
    private ItemModel createDoorbellItem() {
        if (CommonDataUtil.getInstance().getMultiDataEntryResultBean() != null && CommonDataUtil.getInstance()
                .getMultiDataEntryResultBean().getDoorbell() > 0) {
            return new ClickItem(this, getResources().getString(R.string.device_managent_doorbell_cap), -1, -1) {
                @Override
                public void onDo(View view) {
                    getDelegateActivity().addCommonFragment(DoorBellCapListFragment.newInstance());
                }
            };
        }

        return null;
    }

    /**
     * Takes the current hardware version, splits it on "/" and asks checkShowPlugin about the
     * first part; for "A1/B2" only "A1" is checked. A refused version or absent data bean gives
     * null, so no row is shown.
     */
    private ItemModel createPluginItem() {
        if (CommonDataUtil.getInstance().getMultiDataEntryResultBean() != null) {
            String[] hv = CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                    .getAdvanced_setting().getCurrenthardwareversion().split("/");
            if (hv == null || hv.length < 0) return null;

            if (CommonDataUtil.getInstance().checkShowPlugin(hv[0])) {
                return new ClickItem(this, getResources().getString(R.string.device_managent_plugin), -1, -1) {
                    @Override
                    public void onDo(View view) {
                        // Set before leaving the app for the plugin; the same call also precedes
                        // the album picker, the scanner, the audio permission request and
                        // onActivityResult.
                        getMainActivity().setNotNeedToLogin(true);
                        startPluginWidget();
                    }
                };
            }
        }
        return null;
    }

    /**
     * Turns the plug and bulb lists into the plugin's info types, then builds a WidgetConfig with
     * the current device id, user token, resolved server address and the three language maps, and
     * starts the widget through the PluginBridge.
     */
    private void startPluginWidget() {
        getMainActivity().setNotNeedToLogin(true);
        List<TuyaItem> tuyaItemsPlug = getTuyaPlugItems();
        List<TuyaPlugInfo> tuyaPlugInfos = new ArrayList<>();
        for (int j = 0; j < tuyaItemsPlug.size(); j++) {
            TuyaPlugInfo tuyaPlugInfo = new TuyaPlugInfo(tuyaItemsPlug.get(j).getId(), tuyaItemsPlug.get(j)
                    .getName(), tuyaItemsPlug.get(j).isOn());
            // In getTuyaPlugItems only the isTuyaPidSwitch1 branch calls setPid, so only those
            // plugs get setIsNewCode here.
            if (!TextUtils.isEmpty(tuyaItemsPlug.get(j).getPid())) {
                tuyaPlugInfo.setIsNewCode();
            }
            tuyaPlugInfos.add(tuyaPlugInfo);
        }

        List<TuyaItem> tuyaItemsBlub = getTuyaBlubItems();
        List<TuyaBlubInfo> tuyaBlubInfos = new ArrayList<>();
        // Bulbs carry only id, name and on state; unlike plugs, they get no new-code flag.
        for (int j = 0; j < tuyaItemsBlub.size(); j++) {
            tuyaBlubInfos.add(new TuyaBlubInfo(tuyaItemsBlub.get(j).getId(), tuyaItemsBlub.get(j)
                    .getName(), tuyaItemsBlub.get(j).isOn()));
        }

        PluginBridge bridge = PluginBridge.getInstance();
        // The resolved address goes in as ip, while the host name itself is passed separately as
        // the domain.
        String ip = SyvaZoApplication.getHttpdns().getIpByHostAsync(ServerConfig.SERVER_IP);
        WidgetPluginApi config = bridge.plugin(WidgetPluginApi.class);

        WidgetConfig widgetConfig = new WidgetConfig();
        widgetConfig.setAppId("YOUR_APP_ID")
                .setDeviceId(CommonDataUtil.getInstance().getCurrentDeviceId())
                .setUserToken(CommonDataUtil.getInstance().getUser().getResult().getToken())
                .setIp(ip)
                .setDomain(ServerConfig.SERVER_IP)
                .setTuya_plug(tuyaPlugInfos)
                .setTuya_blub(tuyaBlubInfos)
                .setCurrentLangMap(LanguageHelper.currentLangMap)
                .setDefaultLangMap(LanguageHelper.defaultLangMap)
                .setCurrentSystemLangsMap(LanguageHelper.currentSystemLangsMap)
                .setConfigAssertFileName("widgetConfig.json");

        // Hands the config to the plugin together with this fragment's context.
        config.start(getContext(), widgetConfig);
    }

    /**
     * Returns true only when storage read and audio recording are granted, storage write as well
     * on Marshmallow and later, and overlay drawing is allowed above API 22. A failed gate starts
     * a request and returns false, so the caller must call again after the user answers.
     */
    public boolean checkPerms() {

        // Permissions are checked before the overlay, so the overlay settings screen opens only
        // once all three are granted.
        if ((DeviceUtils.isMarshmallow() &&
                ContextCompat.checkSelfPermission(getDelegateActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                ContextCompat.checkSelfPermission(getDelegateActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getDelegateActivity(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
            requestAudioPermission();
            return false;
        } else if (Build.VERSION.SDK_INT > 22 && !Settings.canDrawOverlays(getDelegateActivity())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            // onActivityResult reacts only to ToDecode, so the return from this request code 1235
            // is not handled in this class.
            startActivityForResult(intent, 1235);
            return false;
        }
        return true;
    }

    /**
     * Asks through the main activity with request code 1, so the answer goes to the activity, not
     * this fragment. Below API 23 nothing is requested, as those permissions are granted at
     * install there.
     */
    public void requestAudioPermission() {
        getMainActivity().setNotNeedToLogin(true);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
                .permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        if (Build.VERSION.SDK_INT >= 23) {
            getMainActivity().requestPermissions(permissions, 1);
        }
    }

    /**
     * Shows the hint when there is no user or the user is not bound; the text is a plain prefix
     * plus a linked part that opens BindAccountFragment. A bound user hides it.
     */
    private void updateSettingHint() {
        if (!CommonDataUtil.getInstance().checkHasUser() || !CommonDataUtil.getInstance()
                .getUser().getResult().isIsbind()) {
            String startstring = StringUtils.s(getResources().getString(R.string.device_settting_hint));
            String centerstring = StringUtils.s(getResources().getString(R.string.device_settting_hint_set));
            // setText replaces earlier content, so calling this again after a language change does
            // not stack a second link.
            deviceSetttingHint.setText(startstring);
            SpannableString s = new SpannableString(centerstring);
            // The span covers the whole linked string, from index 0 to its length.
            s.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {  // 改变颜色
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.text_blue_1));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {  // 点击事件
                    getDelegateActivity().addCommonFragment(BindAccountFragment.newInstance());
                }
            }, 0, centerstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colour shown behind the link while it is pressed.
            deviceSetttingHint.setHighlightColor(Color.BLUE);
            deviceSetttingHint.append(s);
            // A ClickableSpan gets its clicks only when the TextView uses LinkMovementMethod.
            deviceSetttingHint.setMovementMethod(LinkMovementMethod.getInstance());
            deviceSetttingHint.setVisibility(View.VISIBLE);
        } else {
            deviceSetttingHint.setVisibility(View.GONE);
        }
    }

    /**
     * Indexes follow the order of setOtherButtonTitles in toAddAccessory: 0 is the camera scan, 1
     * is the album image, and any other index opens the device-linking screen.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (index == 0) {
            toScanQR();
        } else if (index == 1) {
            toDecodeQRfromMedia();
        } else {
            toTiggleDevice();
        }
    }

    /**
     * Same as refresh; the event handlers below use the two names alike.
     */
    private void updataUI() {
        refresh();
    }

    @Subscribe
    public void onEventMainThread(UserUidChangeEvent event) {
        updateSettingHint();
        updateAddVisibility();
    }

    @Subscribe
    public void onEvent(DeleteMember member) {
        updataUI();
    }

    @Subscribe
    public void onEvent(UpdatePluginNumber number) {
        updataUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LanguageUpdataEvent event) {
        updateSettingHint();
        updataUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceResultEvent event) {
        if (event.getCmdType().equals("SET_SOSTEXT") && event.getMessageId().equals(messageId)) {
            closeLoadingFragment();
        } else {
            handleDeviceResult(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddAccessoryEvent event) {
        toAddAccessory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetSOSEvent event) {
        toSosMessage(false);
    }

    @Subscribe
    public void onEvent(GetAllDataEvent event) {
        if (!event.isSuccess()) return;
        updataUI();
        updateSettingHint();
        updateAddVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PluginUpdata updata) {
        updataUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GetAllDataEvent event) {
        updataUI();
        updateSettingHint();
        updateAddVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPermissonUpdata updata) {
        updataUI();
        updateAddVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TuyaUpdata updata) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TuyaListChange change) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanQREvent event) {
        if (!TextUtils.isEmpty(event.getResult()) && !event.isAddDevice()) {
            if (event.getResult().startsWith("!")) {
                // A loading alert with timeout is shown here and closed at the start of both
                // callbacks.
                showTimeOutLoadinFramgmentWithErrorAlert();
                ApiProvider.getApi().getNewQRCodeScan(event.getResult(), CommonDataUtil.getInstance()
                        .getCurrentDeviceId()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        try {
                            // The body is read into a string once, as an OkHttp ResponseBody can
                            // be consumed only once; that string is then reused by every branch.
                            String data = response.body().string();
                            Logger.d(TAG, "onResponse: " + data);
                            // A JSON reply with a non-empty oldcode is opened as plug data and
                            // ends the handler before the branches on the scanned code.
                            if (!TextUtils.isEmpty(data) && data.startsWith("{")) {
                                JSONObject json = new JSONObject(data);
                                String oldcode = JsonUtils.getString(json, "oldcode");
                                if (!TextUtils.isEmpty(oldcode)) {
                                    openModifyPlugs(oldcode);
                                    return;
                                }
                            }
                            // The scanned code's second character picks the flow: "D" opens the
                            // doorbell editor with the raw reply, "I" the camera flow, and
                            // anything else the plug or smart-device flow. For "!D…" the doorbell
                            // editor opens.
                            if ("D".equals(String.valueOf(event.getResult().charAt(1)))) {
                                ModifyDoorBellFragment mFragment = ModifyDoorBellFragment.newInstance(0,
                                        "",
                                        event.getResult(), true, data);
                                getMainActivity().addCommonFragment(mFragment);
                            } else if ("I".equals(String.valueOf(event.getResult().charAt(1)))) {
                                // If the native helper returns null, the raw reply is used
                                // unchanged.
                                String decode = NativeHelper.getASKPlugMsg(data);
                                Logger.d(TAG, "onResponse decode: " + decode);
                                if (decode != null) {
                                    data = decode;
                                }
                                i(event.getResult());
                                i(data);
                                i(event.getResult().charAt(1) + "");
                                // Parsed from the decoded text when decoding succeeded; a parse
                                // failure goes to the JSONException catch.
                                JSONObject json = new JSONObject(data);
                                Logger.e(TAG, "onResponse:NEW_QR_TYPE_IPC: " + JsonUtils.getString(json, "provider"));
                                // Only the providers "zaltatec" and "DERICAM" go on. Any other
                                // value, including a missing one, shows the illegal-ID toast.
                                if (!"zaltatec".equals(JsonUtils.getString(json, "provider")) && !"DERICAM".equals
                                        (JsonUtils.getString(json, "provider"))) {
                                    Logger.e(TAG, "No support ipc provider for this app." + JsonUtils
                                            .getString(json, "provider"));
                                    showToast(getResources().getString(R.string.illegal_ID));
                                    return;
                                }
                                // "wave" is checked before "ap", so a reply with both true opens
                                // the network-setup fragment.
                                if (JsonUtils.getBoolean(json, "wave")) {
                                    getDelegateActivity().addCommonFragment(ModifyPlugsNetWorkFragment
                                            .newInstance(event.getResult(), true, data));
                                } else {
                                    if (JsonUtils.getBoolean(json, "ap")) {
                                        if ("DERICAM".equals(JsonUtils.getString(json, "provider"))) {
                                            getDelegateActivity().addCommonFragment(ApStepIpcFragment.newInstance(data, true));
                                        } else if ("zaltatec".equals(JsonUtils.getString(json, "provider"))) {
                                            // The zaltatec AP flow also needs "ipc_type", while
                                            // DERICAM takes the reply alone.
                                            int ipc_type = JsonUtils.getInt(json, "ipc_type");
                                            getDelegateActivity().addCommonFragment(ApStepZaltaTecIpcFragment
                                                    .newInstance(data, true, ipc_type));
                                        }
                                    } else {
                                        // The builder marks the entry as a new, official add with
                                        // delete, wave and AP controls hidden, and carries the
                                        // reply JSON.
                                        Builder builder = new Builder
                                                ();
                                        builder.setId(event.getResult()).setAdd(true).setOffical(true)
                                                .setShowDelete(false).setShowwave(false).setShowAp(false).setData(json);
                                        getDelegateActivity().addCommonFragment(ModifyASKPlugsFragment.newInstance
                                                (builder));
                                    }
                                }
                            } else {
                                // Neither "D" nor "I": dtype 12 means a smart-device code whose
                                // product id is checked below; any other dtype is a plug.
                                JSONObject json = new JSONObject(data);
                                if (JsonUtils.getInt(json, "dtype") == 12) { //涂鸦插头转码
                                    Logger.d(TAG, "扫描涂鸦返回的数据: " + json.toString());
                                    String pid = JsonUtils.getString(json, "productid");
                                    // A product id in either key list opens the same add screen;
                                    // one in neither gets the illegal-ID toast.
                                    if (Arrays.asList(ServerConfig.secretKeys).contains(pid)) {
                                        getMainActivity().addCommonFragment(TuyaAddFragment.newInstance(data));
                                    } else if (Arrays.asList(ServerConfig.appKeys).contains(pid)) {
                                        getMainActivity().addCommonFragment(TuyaAddFragment.newInstance(data));
                                    } else {
                                        showToast(getResources().getString(R.string.illegal_ID));
                                    }
                                } else {  //老插头新插头转码
                                    // Same as the camera builder above except that setShowAp is
                                    // not called here.
                                    Builder builder = new Builder();
                                    builder.setId(event.getResult()).setAdd(true).setOffical(true)
                                            .setShowDelete(false).setShowwave(false).setData(json);
                                    getDelegateActivity().addCommonFragment(ModifyASKPlugsFragment.newInstance
                                            (builder));
                                }
                            }

                        } catch (IOException e) {
                            // A failed read is only logged. The loading alert is already closed,
                            // so the scan ends with no message.
                            e.printStackTrace();
                        } catch (JSONException e) {
                            // A reply that is not valid JSON ends with the generic error toast.
                            e.printStackTrace();
                            showErrorToast();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        closeTimeOutLoadinFramgmentWithErrorAlert();
                        // Any other failure, including network errors, shows the illegal-ID toast.
                        if ("message: code:403".equals(t.getMessage())) {   // already belong another account
                            showToast(getResources().getString(R.string.tiggle_has_plug));
                        } else {
                            showToast(getResources().getString(R.string.illegal_ID));
                        }
                    }
                });
            } else {
                // Codes without the "!" prefix skip the server and are taken as data.
                openModifyPlugs(event.getResult());
            }
        }
    }

    /**
     * Opens ModifyPlugsFragment only when "t" is null or empty and "wave" equals 1; every other
     * case goes to the name editor. Example: {"wave":1} opens ModifyPlugsFragment,
     * {"t":"x","wave":1} the name editor, and text that is not JSON or lacks "wave" reaches the
     * catch, which also opens the name editor.
     */
    private void openModifyPlugs(String data) {
        closeTimeOutLoadinFramgmentWithErrorAlert();
        try {
            JSONObject json = new JSONObject(data);
            String t = JsonUtils.getString(json, "t");
            if (TextUtils.isEmpty(t)) {
                int wave = json.getInt("wave");
                if (wave == 1) {
                    ModifyPlugsFragment mFragment = ModifyPlugsFragment.newInstance("", data, true, false, true,
                            true);
                    getDelegateActivity().addCommonFragment(mFragment);
                } else {
                    AppInitializer.getInstance().toModifyPlugsNameFragment("", data, true, true);
                }
            } else {
                AppInitializer.getInstance().toModifyPlugsNameFragment("", data, true, true);
            }
        } catch (Exception e) {
            AppInitializer.getInstance().toModifyPlugsNameFragment("", data, true, true);
        }
    }

    /**
     * Opens the system image picker on external images; the chosen image comes back under
     * ToDecode.
     */
    public void toDecodeQRfromMedia() {
        getMainActivity().setNotNeedToLogin(true);
        Intent innerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI);
        startActivityForResult(innerIntent, ToDecode);
    }

    /**
     * Request codes for the album picker and the scanner; onActivityResult acts only on ToDecode.
     */
    private static final int ToDecode = 501;
    private static final int ScanQR = 502;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getMainActivity().setNotNeedToLogin(true);
        // resultCode is not checked; a cancelled pick returns no data, so nothing happens.
        if (requestCode == ToDecode && data != null) {
            Uri uri = data.getData();
            ImageQrDecoder qrdecode = new ImageQrDecoder(getDelegateActivity());
            Result mResultByte = qrdecode.scanningImageByUri(uri);
            if (mResultByte != null) {
                String input = mResultByte.getText();
                // Posting the text as a ScanQREvent sends an album image down the same path as a
                // camera scan.
                EventBus.getDefault().post(new ScanQREvent(false, input));
            } else {
                // An image with no readable QR code shows the error toast.
                showErrorToast();
            }
        }
    }

    /**
     * Starts the scanner with is_add_device false under request code ScanQR.
     */
    private void toScanQR() {
        getMainActivity().setNotNeedToLogin(true);
        Intent toQR = new Intent(getDelegateActivity(), ScannerActivity.class);
        toQR.putExtra("is_add_device", false);
        startActivityForResult(toQR, ScanQR);
    }

    private void toTiggleDevice() {
        getDelegateActivity().addCommonFragment(TiggleDeviceFragment.newInstance());
    }

    /**
     * Each failed gate starts its request and returns, so the user taps again after granting.
     * Storage read, camera and coarse location are always checked, storage write on Marshmallow
     * and later; after them GPS must be on before the sheet is shown.
     */
    @OnClick(R.id.device_management_add_downline)
    public void toAddAccessory() {
        if ((DeviceUtils.isMarshmallow() &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat
                .checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(),
                Manifest
                        .permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                ) {
            requestCameraPermission();
            return;
        }

        // GPS must also be switched on; toOpenGPS(0) asks for it and the sheet is not shown.
        if (!DeviceUtils.isOpenGPS(getContext())) {
            toOpenGPS(0);
            return;
        }

        // The order of these three titles fixes the indexes onOtherButtonClick reads.
        actionSheet = ActionSheet.createBuilder(getDelegateActivity().getApplicationContext(), getDelegateActivity()
                .getSupportFragmentManager()).setTitle(false)
                .setCancelButtonTitle(StringUtils.s(getResources().getString(R.string.device_management_add_cancel)))
                .setOtherButtonTitles(StringUtils.s(getResources().getString(R.string
                                .device_management_add_scanQR)), StringUtils.s(getResources().getString(R
                                .string
                                .device_management_add_scanQR_album)),
                        StringUtils.s(getResources().getString(R.string.devie_management_add_tiggle)))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * Dismiss and cancel need no action.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Only the four plugin add and delete commands are handled; other command types return at
     * once. With status 1 it picks a category, moves that counter in the shared data by one, up
     * for add and down for delete, then rebuilds the list.
     */
    private void handleDeviceResult(DeviceResultEvent event) {
        boolean isadd = false;
        if ("ADD_PLUGIN".equals(event.getCmdType())) {
            isadd = true;
        } else if ("ADD_NEWASKPLUGIN".equals(event.getCmdType())) {
            isadd = true;
        } else if ("DELETE_PLUGIN".equals(event.getCmdType())) {
            isadd = false;
        } else if ("DELETE_NEWASKPLUGIN".equals(event.getCmdType())) {
            isadd = false;
        } else {
            return;
        }
        if (event.getStatus() == 1) {
            try {
                JSONObject json = new JSONObject(event.getReslut());
                int category = 0;
                // New-style plugin results carry no category, so it is chosen from stype: "21" or
                // "22" gives 4, "11", "16", "19" or "1C" gives 111, "12" gives 12, and any other
                // stype stays 0. Example: ADD_NEWASKPLUGIN with stype "16" raises doorwin by one.
                if ("DELETE_NEWASKPLUGIN".equals(event.getCmdType()) || "ADD_NEWASKPLUGIN".equals(event.getCmdType())) {
                    if ("21".equals(JsonUtils.getString(json, "stype")) || "22".equals(JsonUtils
                            .getString
                                    (json, "stype"))) {
                        category = 4;  //siren
                    } else if ("11".equals(JsonUtils.getString(json, "stype")) || "16".equals(JsonUtils
                            .getString
                                    (json, "stype")) || "19".equals(JsonUtils.getString(json, "stype")) || "1C"
                            .equals(JsonUtils
                                    .getString
                                            (json, "stype"))) {
                        category = 111;//window
                    } else if ("12".equals(JsonUtils.getString(json, "stype"))) {
                        category = 12;
                    }
                } else {
                    // getInt and getString throw when the key is absent, which skips every counter
                    // change.
                    category = json.getInt("category"); //category: wuxian sauce:4 keypad: 1 doorbell:11 ipc: 2 plug: 3
                    String pluginid = json.getString("pluginid");
                    // A plugin whose stored stype is a vibration or door-window sensor is moved to
                    // 111, whatever category the result carried, so it is counted under doorwin.
                    // An id starting with "!" (a camera's) is no coded id and has no such stype.
                    String stype = pluginid.startsWith("!") ? null : CommonDataUtil.getInstance().getSTypeByID(pluginid);
                    if ("Vibration Sensor".equals(stype) || "Door Window Sensor".equals(stype)) {
                        category = 111;
                    }
                }
                // 0 selects the security accessory counter, also reached by new-style results with
                // an unmatched stype. A category with no branch below, such as 7, changes no
                // counter.
                if (category == 0) {
                    int security_accessories = CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                            .getSecurity_accessories();
                    if (isadd) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setSecurity_accessories(security_accessories + 1);
                    } else {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setSecurity_accessories(security_accessories - 1);
                    }
                } else if (category == 2) {
                    int ipc_camera = CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                            .getIpc_camera();
                    if (isadd) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setIpc_camera(ipc_camera + 1);
                    } else {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setIpc_camera(ipc_camera - 1);
                    }
                } else if (category == 1) {
                    int rc_keypad = CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                            .getRc_keypad();
                    if (isadd) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setRc_keypad(rc_keypad + 1);
                    } else {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setRc_keypad(rc_keypad - 1);
                    }
                } else if (category == 3) {
                    int smart_plug = CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                            .getSmart_plug();
                    if (isadd) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setSmart_plug(smart_plug + 1);
                    } else {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setSmart_plug(smart_plug - 1);
                    }
                } else if (category == 4) {
                    int wireless_siren = CommonDataUtil.getInstance().getMultiDataEntry()
                            .getResult().getWireless_siren();
                    if (isadd) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setWireless_siren(wireless_siren + 1);
                    } else {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setWireless_siren(wireless_siren - 1);
                    }
                } else if (category == 11) {
                    int doorbell = CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                            .getDoorbell();
                    if (isadd) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setDoorbell(doorbell + 1);
                    } else {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult()
                                .setDoorbell(doorbell - 1);
                    }
                } else if (category == 111) {
                    int doorwin = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDoorwin();
                    if (isadd) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setDoorwin(doorwin + 1);
                    } else {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setDoorwin(doorwin - 1);
                    }
                } else if (category == 12) {
                    int relay = CommonDataUtil.getInstance().getMultiDataEntry().getResult().getRelay();
                    if (isadd) {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setRelay(relay + 1);
                    } else {
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setRelay(relay - 1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the try, so the list is rebuilt even when parsing failed.
            updataUI();
        }
    }

    /**
     * Shows loading, asks the server for the device's message text and opens ChangeMessageFragment
     * with the language from the reply. On failure the editor still opens, just without fetched
     * text.
     */
    public void toSosMessage(boolean scroll2default) {
        showLoadingFragment(1);
        ApiProvider.getApi().getDeviceTextCall(CommonDataUtil.getInstance().getCurrentDeviceId()).enqueue(new
                                                                                                                  Callback<AppMessageEntry>() {
            @Override
            public void onResponse(Call<AppMessageEntry> call, Response<AppMessageEntry> response) {
                // Loading is closed before the editor is opened, in both callbacks.
                closeLoadingFragment();
                AppMessageEntry result = response.body();
                getDelegateActivity().addCommonFragment(ChangeMessageFragment.newInstance(scroll2default, result
                        .getResult().getLang()));
            }

            @Override
            public void onFailure(Call<AppMessageEntry> call, Throwable t) {
                closeLoadingFragment();
                getDelegateActivity().addCommonFragment(ChangeMessageFragment.newInstance(scroll2default, ""));
            }
        });
    }

    /**
     * Takes all devices from the smart-device SDK, keeps those whose product matches appKeys and
     * maps each to id, name and on state. isTuyaPidSwitch1 is checked first, so a product matching
     * both tests reads DP "1". Only a Boolean true counts as on: {"1": true} is on and {"1":
     * "true"} is off.
     */
    private List<TuyaItem> getTuyaPlugItems() {
        List<DeviceBean> devices = TuyaUser.getDeviceInstance().getDevList();
        List<DeviceBean> DeviceBeans = CommonDataUtil.getInstance().getTuyaDataByType(ServerConfig.appKeys,
                devices);
        List<TuyaItem> items = new ArrayList<>();
        for (int j = 0; j < DeviceBeans.size(); j++) {
            // The on/off state comes from DP "20" for products matched by isTuyaPid20Dp and from
            // DP "1" otherwise. A missing value is read as off.
            if (CommonDataUtil.getInstance().isTuyaPidSwitch1(DeviceBeans.get(j).getProductId())) {
                TuyaItem tuyaItem = new TuyaItem(DeviceBeans.get(j).getDevId(), DeviceBeans.get(j).getName(),
                        Boolean.TRUE.equals(DeviceBeans.get(j).getDps().get("1")));
                tuyaItem.setPid(DeviceBeans.get(j).getProductId());
                items.add(tuyaItem);
            } else if (CommonDataUtil.getInstance().isTuyaPid20Dp(DeviceBeans.get(j).getProductId())) {
                items.add(new TuyaItem(DeviceBeans.get(j).getDevId(), DeviceBeans.get(j).getName(),
                        Boolean.TRUE.equals(DeviceBeans.get(j).getDps().get("20"))));
            } else {
                items.add(new TuyaItem(DeviceBeans.get(j).getDevId(), DeviceBeans.get(j).getName(),
                        Boolean.TRUE.equals(DeviceBeans.get(j).getDps().get("1"))));
            }
        }
        return items;
    }

    /**
     * Same as getTuyaPlugItems but filtered by secretKeys, with no isTuyaPidSwitch1 branch and no
     * pid set.
     */
    private List<TuyaItem> getTuyaBlubItems() {
        List<DeviceBean> devices = TuyaUser.getDeviceInstance().getDevList();
        List<DeviceBean> DeviceBeans = CommonDataUtil.getInstance().getTuyaDataByType(ServerConfig.secretKeys,
                devices);
        List<TuyaItem> items = new ArrayList<>();
        for (int j = 0; j < DeviceBeans.size(); j++) {
            if (CommonDataUtil.getInstance().isTuyaPid20Dp(DeviceBeans.get(j).getProductId())) {
                items.add(new TuyaItem(DeviceBeans.get(j).getDevId(), DeviceBeans.get(j).getName(),
                        Boolean.TRUE.equals(DeviceBeans.get(j).getDps().get("20"))));
            } else {
                items.add(new TuyaItem(DeviceBeans.get(j).getDevId(), DeviceBeans.get(j).getName(),
                        Boolean.TRUE.equals(DeviceBeans.get(j).getDps().get("1"))));
            }
        }
        return items;
    }

    /**
     * Hides the add button only when permission data is loaded and not 30; permission 30 shows it,
     * and so does missing data. Example: 30 shows the button, 20 hides it.
     */
    private void updateAddVisibility() {
        // Skips all changes while the layout field is not bound.
        if (deviceManagementAddLayout != null) {
            if (CommonDataUtil.getInstance().getMultiDataEntry() != null &&
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null &&
                    CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission() != 30) {
                deviceManagementAddDownline.setVisibility(View.GONE);
                deviceManagementAddLayout.setVisibility(View.GONE);
            } else {
                deviceManagementAddDownline.setVisibility(View.VISIBLE);
                deviceManagementAddLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
