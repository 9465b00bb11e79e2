/*
 * Holds the app's shared session state: the logged-in user, the latest multi-data response, and
 * tables that turn two-character small-type codes into device names and drawable ids. The login
 * flows (autoLogin, loginTuya) fill the user and persist it through PreferenceUtil. autoLogin then
 * calls getAllData, which stores the refreshed MultiDataEntry and posts EventBus events for
 * screens to react to. The current device is an index stored under "current_device" into the
 * user's device list, and getCurrentDeviceId, getCurrentDeviceName and getCurrentDevice all
 * resolve it the same way. init() must run once before getInstance(), and getUser/setUser share
 * userLock.
 */
package com.syvazo.util;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.codec.HexCodec;
import com.syvazo.SyvaZoApplication;
import com.syvazo.common.ApiProvider;
import com.syvazo.config.ServerConfig;
import com.syvazo.dinsaferpush.core.AliasCallback;
import com.syvazo.dinsaferpush.core.DLog;
import com.syvazo.dinsaferpush.core.SyvazoPushManager;
import com.syvazo.http.NetWorkException;
import com.syvazo.model.DeviceNotBeloneUserEvent;
import com.syvazo.model.DeviceTokenEntry;
import com.syvazo.model.GetAllDataEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.dincore.user.bean.LogoutEvent;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TuyaItem;
import com.syvazo.model.TuyaUpdata;
import com.syvazo.model.UserDeviceListChangeEvent;
import com.syvazo.module.add.ui.WelcomeFragment;
import com.syvazo.module.main.view.MainActivity;
import com.iget.m4app.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IQueryDevListCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaListBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonDataUtil {
    /**
     * volatile makes the double-checked locking in init() publish a fully constructed object, so
     * threads that call getInstance() without locking never see a half-built one.
     */
    private volatile static CommonDataUtil instance;
    /**
     * Monitor shared by getUser and setUser; being static, it is the same object however the
     * singleton is reached.
     */
    private static Byte[] userLock = new Byte[]{};
    public final String TAG = "CommonDataUtil";
    /**
     * Latest body from getMultiDataCall or getHomePageCall. It is null until the first successful
     * getAllData, so every reader here null-checks it or goes through getMultiDataEntryResultBean.
     */
    private MultiDataEntry multiDataEntry;
    /**
     * Null until setUser or tryToFixUser runs; getUser repairs it lazily instead of returning
     * null.
     */
    private LoginResponse user;
    /**
     * Bound to the Looper of the thread that built the singleton; setAlias clears all of its
     * pending callbacks and messages.
     */
    private Handler handler = new Handler();
    /**
     * These UI and BLE flow flags start false and are plain fields with no locking, read and
     * written through the getters and setters at the end of the class.
     */
    private boolean canCoap = false;
    private boolean bleToAdd = false;
    private boolean canToAddBleDevice = false;
    private boolean needToUserView = false;
    private boolean bleToChange = false;
    /**
     * Maps a small-type code to its display name. Values are typed Object, so every reader casts
     * to String, and several codes share one name (for example "01", "02", "04", "08" and "0D" are
     * all "Remote Controller").
     */
    private ConcurrentMap<String, Object> deviceTypeNames = new ConcurrentHashMap<>();
    /**
     * sosIcons and settingIcons use the same small-type keys as the name table; mainIcons is keyed
     * by integer tile or button-state values instead.
     */
    private ConcurrentMap<String, Integer> sosIcons;
    private ConcurrentMap<String, Integer> settingIcons;
    private ConcurrentMap<Integer, Integer> mainIcons;

    private CommonDataUtil() {
        // Keys are upper-case two-character strings and lookups are exact, so "1b" finds nothing
        // while "1B" finds "Wireless Keypad".
        deviceTypeNames.put("13", "Smart Light");
        deviceTypeNames.put("14", "Wireless Siren");
        deviceTypeNames.put("22", "Wireless Siren");
        deviceTypeNames.put("21", "Wireless Siren");
        deviceTypeNames.put("15", "Smart Plug");
        deviceTypeNames.put("17", "Distance Sensor");
        deviceTypeNames.put("19", "Vibration Sensor");
        deviceTypeNames.put("1B", "Wireless Keypad");
        deviceTypeNames.put("1F", "IP Camera");
        deviceTypeNames.put("0B", "Door Window Sensor");
        deviceTypeNames.put("09", "PIR Sensor");
        deviceTypeNames.put("0A", "Gas Sensor");
        deviceTypeNames.put("05", "Smoke Sensor");
        deviceTypeNames.put("02", "Remote Controller");
        deviceTypeNames.put("08", "Remote Controller");
        deviceTypeNames.put("01", "Remote Controller");
        deviceTypeNames.put("04", "Remote Controller");
        deviceTypeNames.put("07", "Panic Button");
        deviceTypeNames.put("30", "Panic Button");
        deviceTypeNames.put("0D", "Remote Controller");
        deviceTypeNames.put("0E", "Liquid Sensor");
        deviceTypeNames.put("18", "Liquid Sensor");
        deviceTypeNames.put("50", "Door Window Sensor");
        deviceTypeNames.put("5C", "PIR Sensor");
        deviceTypeNames.put("06", "Vibration Sensor");
        deviceTypeNames.put("CC", "Vibration Sensor");
        deviceTypeNames.put("31", "CO Detector");
        deviceTypeNames.put("32", "Outdoor PIR");
        deviceTypeNames.put("33", "Outdoor Beam");
        deviceTypeNames.put("37", "RFID Tag");
        deviceTypeNames.put("1C", "Door Window Sensor");
        // The only entry read from resources, which is why the constructor needs
        // SyvaZoApplication's context to exist already.
        deviceTypeNames.put("12", SyvaZoApplication.getAppContext().getResources().getString(R.string.relay_name));
        deviceTypeNames.put("11", "Door Window Sensor");
        deviceTypeNames.put("16", "Door Window Sensor");


        // Covers every name-table code except "37" and "12", so getIconBySTypeId returns 0 for
        // those two.
        sosIcons = new ConcurrentHashMap<>();
        sosIcons.put("13", R.drawable.icon_sos_others);
        sosIcons.put("14", R.drawable.icon_sos_wireless_siren);
        sosIcons.put("22", R.drawable.icon_sos_wireless_siren);
        sosIcons.put("21", R.drawable.icon_sos_wireless_siren);
        sosIcons.put("15", R.drawable.icon_sos_others);
        sosIcons.put("17", R.drawable.icon_sos_others);
        sosIcons.put("19", R.drawable.icon_sos_shake_sensor);
        sosIcons.put("1B", R.drawable.icon_sos_keypad);
        sosIcons.put("1F", R.drawable.icon_sos_others);
        sosIcons.put("0B", R.drawable.icon_sos_doorwindow_sensor);
        sosIcons.put("1C", R.drawable.icon_sos_doorwindow_sensor);
        sosIcons.put("09", R.drawable.icon_sos_pir);
        sosIcons.put("0A", R.drawable.icon_sos_gas_sensor);
        sosIcons.put("05", R.drawable.icon_sos_tem_gas_sensor);
        sosIcons.put("02", R.drawable.icon_sos_remote_control);
        sosIcons.put("08", R.drawable.icon_sos_remote_control);
        sosIcons.put("01", R.drawable.icon_sos_remote_control);
        sosIcons.put("04", R.drawable.icon_sos_remote_control);
        sosIcons.put("07", R.drawable.icon_sos_others);
        sosIcons.put("30", R.drawable.icon_sos_urgentbtn_sensor);
        sosIcons.put("0D", R.drawable.icon_sos_remote_control);
        sosIcons.put("0E", R.drawable.icon_sos_water_sensor);
        sosIcons.put("18", R.drawable.icon_sos_water_sensor);
        sosIcons.put("50", R.drawable.icon_sos_doorwindow_sensor);
        sosIcons.put("5C", R.drawable.icon_sos_pir);
        sosIcons.put("06", R.drawable.icon_sos_shake_sensor);
        sosIcons.put("CC", R.drawable.icon_sos_shake_sensor);
        sosIcons.put("31", R.drawable.icon_sos_cosensor);
        sosIcons.put("32", R.drawable.icon_sos_pir);
        sosIcons.put("33", R.drawable.icon_sos_others);
        sosIcons.put("11", R.drawable.icon_sos_doorwindow_sensor);
        sosIcons.put("16", R.drawable.icon_sos_doorwindow_sensor);


        // Same key set as sosIcons. Types without a specific setting image fall back to
        // icon_setting_others.
        settingIcons = new ConcurrentHashMap<>();
        settingIcons.put("13", R.drawable.icon_setting_others);
        settingIcons.put("14", R.drawable.icon_setting_others);
        settingIcons.put("22", R.drawable.icon_setting_others);
        settingIcons.put("21", R.drawable.icon_setting_others);
        settingIcons.put("15", R.drawable.icon_setting_others);
        settingIcons.put("17", R.drawable.icon_setting_others);
        settingIcons.put("19", R.drawable.icon_homearm_entry_delay_setting_vibration_sensor);
        settingIcons.put("1B", R.drawable.icon_setting_others);
        settingIcons.put("1F", R.drawable.icon_setting_others);
        settingIcons.put("0B", R.drawable.icon_setting_door);
        settingIcons.put("1C", R.drawable.icon_setting_door);
        settingIcons.put("09", R.drawable.icon_setting_pir);
        settingIcons.put("0A", R.drawable.icon_setting_gas);
        settingIcons.put("05", R.drawable.icon_setting_tem);
        settingIcons.put("02", R.drawable.icon_setting_others);
        settingIcons.put("08", R.drawable.icon_setting_others);
        settingIcons.put("01", R.drawable.icon_setting_others);
        settingIcons.put("04", R.drawable.icon_setting_others);
        settingIcons.put("07", R.drawable.icon_setting_others);
        settingIcons.put("30", R.drawable.icon_setting_others);
        settingIcons.put("0D", R.drawable.icon_setting_others);
        settingIcons.put("0E", R.drawable.icon_setting_water);
        settingIcons.put("18", R.drawable.icon_setting_water);
        settingIcons.put("50", R.drawable.icon_setting_door);
        settingIcons.put("5C", R.drawable.icon_setting_pir);
        settingIcons.put("06", R.drawable.icon_homearm_entry_delay_setting_vibration_sensor);
        settingIcons.put("CC", R.drawable.icon_homearm_entry_delay_setting_vibration_sensor);
        settingIcons.put("31", R.drawable.icon_setting_others);
        settingIcons.put("32", R.drawable.icon_setting_pir);
        settingIcons.put("33", R.drawable.icon_setting_others);
        settingIcons.put("11", R.drawable.icon_setting_door);
        settingIcons.put("16", R.drawable.icon_setting_door);

        // Integer keys 8, 10, 9 and 111 are the grid editor's tiles; getMainIconByType reads this
        // map.
        mainIcons = new ConcurrentHashMap<>();
        mainIcons.put(8, R.drawable.icon_main_edit_ipc);
        mainIcons.put(10, R.drawable.icon_main_edit_accessory);
        mainIcons.put(9, R.drawable.icon_main_edit_sos);
        mainIcons.put(111, R.drawable.icon_main_edit_motion_record);
        // The grid editor's official plug (15), Tuya plug (16) and bulb (18) tiles.
        mainIcons.put(15, R.drawable.icon_main_switch_on);
        mainIcons.put(16, R.drawable.icon_main_switch_tuya_on);
        mainIcons.put(18, R.drawable.icon_main_bulb_tuya_on);

        // Button-state icons. Several keys share a drawable, e.g. 0 and 15 both give
        // icon_main_switch_on, and 2 and 13 both give the loading icon. Keys such as 3 and 6 are
        // not present.
        mainIcons.put(1, R.drawable.icon_main_switch_off);
        mainIcons.put(0, R.drawable.icon_main_switch_on);
        mainIcons.put(2, R.drawable.icon_main_btn_loading);
        mainIcons.put(13, R.drawable.icon_main_btn_loading);
        mainIcons.put(14, R.drawable.icon_main_switch_tuya_offline);
        mainIcons.put(11, R.drawable.icon_main_switch_tuya_on);
        mainIcons.put(12, R.drawable.icon_main_switch_tuya_off);
        mainIcons.put(4, R.drawable.icon_main_bulb_tuya_on);
        mainIcons.put(5, R.drawable.icon_main_bulb_tuya_off);
        mainIcons.put(7, R.drawable.icon_main_bulb_tuya_offline);
    }

    /**
     * Must run before any getInstance() call, because getInstance() never creates the instance and
     * returns null until then. The constructor creates a Handler and reads app resources, so this
     * has to run on a thread with a Looper (usually the main thread), after SyvaZoApplication
     * has its context.
     */
    public static void init() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (CommonDataUtil.class) {
                if (instance == null)
                    instance = new CommonDataUtil();
            }
        }
    }

    /**
     * Never creates the instance; see init().
     */
    public static CommonDataUtil getInstance() {
        return instance;
    }

    /**
     * False while no multi-data has loaded, so before the first getAllData success nobody counts
     * as admin; afterwards true only for permission value 30.
     */
    public boolean isAdmin() {

        return (getMultiDataEntryResultBean() != null) && (getMultiDataEntryResultBean().getPermission() == 30);
    }


    /**
     * When the field is null, tryToFixUser fills it from the stored "user_key" JSON, or with
     * LoginResponse.Builder() if nothing is stored. Because the repair runs under userLock,
     * concurrent callers trigger it once.
     */
    public LoginResponse getUser() {
        synchronized (userLock) {
            if (user == null) {
                Logger.i("fix", "user null try fix");

                tryToFixUser();

            }
            return user;
        }

    }

    /**
     * Keeps the order of data. A device is added once for each matching entry in pids, so pids
     * {"a","a"} with one device of product "a" returns two copies. Empty pids or empty data give
     * an empty list.
     */
    public List<DeviceBean> getTuyaDataByType(String[] pids, List<DeviceBean> data) {
        List<DeviceBean> matches = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < pids.length; j++) {
                if (pids[j].equals(data.get(i).getProductId())) {
                    matches.add(data.get(i));
                }
            }
        }
        return matches;
    }

    /**
     * Tests only that the key exists, not that its JSON holds a uid; tryFixDBUserWhenUserIsEmpty
     * covers the empty-uid case.
     */
    public boolean checkHasUser() {

        Logger.i("fix", "checkhasuser");
        return PreferenceUtil.Exists("user_key");

    }

    /**
     * Writes the field without taking userLock; getUser calls it while already holding the lock.
     * The fallback builder user keeps getUser from returning null when nothing is stored.
     */
    public void tryToFixUser() {
        if (PreferenceUtil.Exists("user_key")) {
            user = JSON.parseObject(PreferenceUtil.SGet("user_key"), LoginResponse.class);
            Logger.i("fix", "db has user try fix");
        } else {
            Logger.i("fix", "db user is empty try fix empty user");
            user = LoginResponse.Builder();
        }
    }

    /**
     * When the stored user parses but its uid is empty, clearDB wipes all login keys. A parse
     * failure or a null result inside the chain is caught and only logged, so the stored value
     * stays as it is in that case.
     */
    public void tryFixDBUserWhenUserIsEmpty() {
        try {
            if (PreferenceUtil.Exists("user_key")) {
                if (TextUtils.isEmpty(JSON.parseObject(PreferenceUtil.SGet("user_key"), LoginResponse.class).getResult().getUid())) {
                    Logger.i("fix", "db user is empty try to clear db");
                    clearDB();
                }
            }
        } catch (Exception e) {
            Logger.log("exception", e.getMessage());
        }
    }

    /**
     * Replaces the in-memory user only; saveUser is what persists it.
     */
    public void setUser(LoginResponse user) {
        synchronized (userLock) {
            this.user = user;
        }
    }

    /**
     * Example: with two devices and a stored index of 2, the bounds check fails and "" is
     * returned. Any exception along the chain, such as a null result or device list, also yields
     * "", so callers can pass the value straight into a request.
     */
    public String getCurrentDeviceId() {
        try {
            int index = PreferenceUtil.Num("current_device");
            if (index >= 0 && index < getInstance().getUser().getResult().getDevice().size()) {
                return getInstance().getUser().getResult().getDevice().get(index).getDeviceid();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Maps a grid tile or button-state integer from the constructor's table to its drawable id.
     */
    public int getMainIconByType(int type) {
        return mainIcons.get(type);
    }

    /**
     * Same index resolution and "" fallbacks as getCurrentDeviceId, returning the device's name
     * instead.
     */
    public String getCurrentDeviceName() {
        try {
            int index = PreferenceUtil.Num("current_device");
            if (index >= 0 && index < getInstance().getUser().getResult().getDevice().size()) {
                return getInstance().getUser().getResult().getDevice().get(index).getName();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike the two getters above there is no try/catch: an out-of-range index returns null, but
     * a null result or device list throws to the caller.
     */
    public LoginResponse.ResultBean.DeviceBean getCurrentDevice() {
        int index = PreferenceUtil.Num("current_device");
        if (index >= 0 && index < getInstance().getUser().getResult().getDevice().size()) {
            return getInstance().getUser().getResult().getDevice().get(index);
        } else {
            return null;
        }
    }

    /**
     * Removes only the first entry whose id matches and stops, so the shifting of later indices
     * never matters. Like the other edit methods below, it neither saves the user nor updates
     * "current_device", so a later getCurrentDevice may resolve to a different entry.
     */
    public void deleteDeviceById(String deviceId) {
        for (int i = 0; i < getUser().getResult().getDevice().size(); i++) {
            if (getUser().getResult().getDevice().get(i).getDeviceid().equals(deviceId)) {
                getUser().getResult().getDevice().remove(i);
                break;
            }
        }
    }

    /**
     * Indices outside 0..size-1 are silently ignored.
     */
    public void deleteDeviceByIndex(int i) {
        if (i < getUser().getResult().getDevice().size() && i >= 0) {
            getUser().getResult().getDevice().remove(i);
        }
    }

    /**
     * Renames only the first match, in memory only.
     */
    public void changeDeviceNameById(String deviceId, String name) {
        for (int i = 0; i < getUser().getResult().getDevice().size(); i++) {
            if (getUser().getResult().getDevice().get(i).getDeviceid().equals(deviceId)) {
                getUser().getResult().getDevice().get(i).setName(name);
                break;
            }
        }
    }

    /**
     * Serializes the current in-memory user under "user_key", the key that tryToFixUser,
     * checkHasUser and autoLogin read back.
     */
    public synchronized void saveUser() {
        PreferenceUtil.SPut("user_key", user);
    }

    /**
     * Persists the cached response under "multiData", the same key getAllData writes after each
     * success.
     */
    public synchronized void saveMultiData() {
        PreferenceUtil.Put("multiData", multiDataEntry);
    }

    public MultiDataEntry getMultiDataEntry() {
        return multiDataEntry;
    }

    /**
     * Null-safe shortcut used by isAdmin and uploadTuyaUid.
     */
    public MultiDataEntry.ResultBean getMultiDataEntryResultBean() {
        if (getMultiDataEntry() != null)
            return getMultiDataEntry().getResult();
        else
            return null;
    }

    public void setMultiDataEntry(MultiDataEntry multiDataEntry) {
        this.multiDataEntry = multiDataEntry;
    }

    /**
     * Logs in again without asking for a specific device, so the stored "current_device" index is
     * kept if it is still in range.
     */
    public void autoLogin(final MainActivity context) {
        autoLogin(context, "");
    }

    /**
     * Logs in again with the stored user's uid and "user_password". Any exception before the
     * request is queued, such as a missing or unparsable stored user, is swallowed and nothing is
     * sent.
     */
    public void autoLogin(final MainActivity context, final String deviceId) {
        Logger.i("login", "login");
        String userStr = PreferenceUtil.SGet("user_key");
        try {
            final LoginResponse u = JSON.parseObject(userStr, LoginResponse.class);
            ApiProvider.getApi().login(u.getResult().getUid(),
                    PreferenceUtil.SGet("user_password")).
                    enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            // A null body (for example a non-2xx reply) ends the callback with no
                            // state change and no event.
                            LoginResponse loginR = response.body();
                            Logger.i("login", "onResponse");
                            if (loginR != null) {
                                // The fresh response is persisted and set in memory before the
                                // device choice, because getAllData below reads the current device
                                // id through getUser().
                                PreferenceUtil.SPut("user_key", loginR);
                                PreferenceUtil.Put("token", loginR.getResult().getToken());
                                Logger.i("widget helper", "++++ token :" + (TextUtils.isEmpty(loginR.getResult().getToken()) ? "empty" : "***") + " ++++");
                                CommonDataUtil.getInstance().setUser(loginR);
                                // Device choice: a matching deviceId sets that index; a non-empty
                                // deviceId with no match resets to 0; an empty deviceId keeps the
                                // old index. Example: three devices, stored index 5, deviceId ""
                                // gives no match and no reset, then the range check below sets 0.
                                if (loginR.getResult().getDevice() != null && loginR.getResult().getDevice().size() > 0) {
                                    boolean hasDevice = false;
                                    int index = -1;
                                    for (int i = 0; i < loginR.getResult().getDevice().size(); i++) {
                                        Logger.i("login", loginR.getResult().getDevice().get(i).getDeviceid() + ":" + deviceId);
                                        if (loginR.getResult().getDevice().get(i).getDeviceid().equals(deviceId)) {
                                            hasDevice = true;
                                            Logger.i("login", "hasdevice");

                                            index = i;
                                            break;
                                        }
                                    }
                                    if (hasDevice) {
                                        Logger.i("login", "hasdevice:" + index);
                                        PreferenceUtil.Put("current_device", index);
                                    } else if (!TextUtils.isEmpty(deviceId)) {
                                        Logger.i("login", "hasdevice2");
                                        PreferenceUtil.Put("current_device", 0);
                                    }
                                    int savedIndex = PreferenceUtil.Num("current_device");
                                    if (savedIndex < 0 || savedIndex >= loginR.getResult().getDevice().size()) {
                                        PreferenceUtil.Put("current_device", 0);
                                    }
                                    Logger.i("login", "index" + PreferenceUtil.Num("current_device"));
                                    // Listeners learn about the new list first. getAllData then
                                    // loads data for the chosen device, and the push alias is tied
                                    // to the uid.
                                    EventBus.getDefault().post(new UserDeviceListChangeEvent());
                                    getAllData();
                                    CommonDataUtil.getInstance().setAlias(loginR.getResult().getUid());
                                } else {
                                    // An account with no devices is sent to the welcome screen
                                    // with the SOS layout hidden and the socket closed. The alias
                                    // is removed using the uid of the user just set.
                                    context.removeAllCommonFragment();
                                    context.addCommonFragment(WelcomeFragment.newInstance());
                                    context.showSOSLayout(false);
                                    context.toCloseWs();
                                    CommonDataUtil.this.unSetAlias();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            // Any transport failure of the re-login is treated as a logout.
                            EventBus.getDefault().post(new LogoutEvent());
                        }
                    });
        } catch (Exception ex) {

        }
    }

    /**
     * Registers the account with the Tuya user API first. Only on success does it report the new
     * Tuya uid to the server together with the multi-data device token, and only a status of 1
     * there leads on to loginTuya. Registration errors and request failures end the flow quietly.
     * Multi-data must already be loaded, because the device token is read from it without a null
     * check.
     */
    public void checkAndLoginTuyaAccount(final String account, final String password, final String countryCode) {

        TuyaUser.getUserInstance().registerAccountWithUid(countryCode, account, password,
                new IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                        ApiProvider.getApi().getTuyaAccount
                                (CommonDataUtil.this.getMultiDataEntry().getResult().getDevicetoken(), account, password, countryCode, user.getUid())
                                .enqueue(new Callback<StringResponseEntry>() {
                                    @Override
                                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                                        StringResponseEntry entry = response.body();
                                        if (entry.getStatus() == 1) {
                                            loginTuya(account, password, countryCode);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {

                                    }
                                });
                    }

                    @Override
                    public void onError(String code, String error) {
                    }
                });
    }

    /**
     * Always logs out of Tuya first, and whether that logout succeeds or fails it runs the same
     * login. On success it sets "is_tuya_login", queries the device list, and uploads the Tuya
     * uid.
     */
    public void loginTuya(final String account, final String password, final String countryCode) {

        TuyaUser.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                TuyaUser.getUserInstance().loginWithUid(countryCode, account, password, new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        Logger.i("CommonDataUtil", "成功登录涂鸦，并保存登录标记");
                        PreferenceUtil.Put("is_tuya_login", true);
                        // TuyaUpdata is posted on both success and failure of the query, so
                        // listeners refresh their Tuya views either way.
                        TuyaUser.getDeviceInstance().queryDevList(new IQueryDevListCallback() {
                            @Override
                            public void onSuccess(TuyaListBean tuyaListBean) {
                                EventBus.getDefault().post(new TuyaUpdata());

                            }

                            @Override
                            public void onFailure(String s, String s1) {
                                EventBus.getDefault().post(new TuyaUpdata());
                            }
                        });
                        // Called right after starting the query, not after it finishes;
                        // uploadTuyaUid decides on its own whether anything is sent.
                        CommonDataUtil.this.uploadTuyaUid(user.getUid());

                    }

                    @Override
                    public void onError(String code, String error) {
                        Logger.i("CommonDataUtil", "涂鸦登录失败：" + code + "：" + error);
                        // On login failure the device list is still queried, using the overload
                        // that takes no callback.
                        TuyaUser.getDeviceInstance().queryDevList();
                    }
                });
            }

            @Override
            public void onError(String s, String s1) {
                TuyaUser.getUserInstance().loginWithUid(countryCode, account, password, new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        Logger.i("CommonDataUtil", "成功登录涂鸦，并保存登录标记");
                        PreferenceUtil.Put("is_tuya_login", true);
                        TuyaUser.getDeviceInstance().queryDevList(new IQueryDevListCallback() {
                            @Override
                            public void onSuccess(TuyaListBean tuyaListBean) {
                                EventBus.getDefault().post(new TuyaUpdata());

                            }

                            @Override
                            public void onFailure(String s, String s1) {
                                Logger.i("CommonDataUtil", "涂鸦查询失败：" + s + "：" + s1);
                                EventBus.getDefault().post(new TuyaUpdata());
                            }
                        });
                        CommonDataUtil.this.uploadTuyaUid(user.getUid());

                    }

                    @Override
                    public void onError(String code, String error) {
                        Logger.i("CommonDataUtil", "涂鸦登录失败：" + code + "：" + error);
                        TuyaUser.getDeviceInstance().queryDevList();
                    }
                });
            }
        });
    }

    /**
     * Sends only when uid is non-empty, multi-data with a Tuya section has loaded, and the
     * server-side Tuya uid in that data is empty. A user whose data already holds a Tuya uid is
     * not overwritten. Both outcomes are only logged.
     */
    public void uploadTuyaUid(final String uid) {
        if (!TextUtils.isEmpty(uid)) {
            if (getInstance().getMultiDataEntryResultBean() != null &&
                    getInstance().getMultiDataEntryResultBean().getTuya() != null &&
                    TextUtils.isEmpty(getInstance().getMultiDataEntryResultBean().getTuya().getUid())) {
                ApiProvider.getApi().setTuyaUid(uid, getInstance().getMultiDataEntry().getResult().getDevicetoken()).enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        android.util.Log.d("Tuya", "uploadTuyaUid success");
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        android.util.Log.d("Tuya", "uploadTuyaUid fail:" + t.getMessage());
                    }
                });
            }
        }
    }

    /**
     * Writes the user id and a masked token ("empty" or "***") to the online log that
     * uploadOnlineLogFile later sends.
     */
    public void logUser() {
        LoginResponse mloginResponse = getUser();
        if (mloginResponse != null) {
            Logger.writeOnlineLog("user token is:" + (TextUtils.isEmpty(mloginResponse.getResult().getToken()) ? "empty" : "***") + ",user id is:" + mloginResponse.getResult().getUid());
        } else {
            Logger.writeOnlineLog("current user is null");
        }
    }

    /**
     * Uploads the whole online log as one string and deletes the file after any response or
     * failure, so a failed upload drops those lines. If reading the file throws IOException, the
     * file is left for a later attempt.
     */
    private void uploadOnlineLogFile() {
        if (FileUtils.isFileExists(Logger.onlineLogPath)) {
            try {
                String contents = FileUtils.getFileContents(new File(Logger.onlineLogPath));
                ApiProvider.getApi().getLogCallV2(contents).enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                        FileUtils.deleteFile(Logger.onlineLogPath);
                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                        FileUtils.deleteFile(Logger.onlineLogPath);

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The "is_in_main_section" flag picks the endpoint: false uses getMultiDataCall for the
     * current device with arguments 10 and 20, and true uses getHomePageCall. Both branches handle
     * results identically.
     */
    public void getAllData() {
        if (!PreferenceUtil.Bool("is_in_main_section")) {
            ApiProvider.getApi().getMultiDataCall(getCurrentDeviceId(), 10, 20).enqueue(new Callback<MultiDataEntry>() {
                @Override
                public void onResponse(Call<MultiDataEntry> call, Response<MultiDataEntry> response) {
                    MultiDataEntry multiDataEntry = response.body();
                    if (multiDataEntry != null) {
                        // The cache is set before the event is posted, so subscribers that read
                        // getMultiDataEntry() in the handler see the new data. A null body changes
                        // nothing but still triggers the log upload below.
                        CommonDataUtil.getInstance().setMultiDataEntry(multiDataEntry);
                        EventBus.getDefault().post(new GetAllDataEvent(true, false));
                        PreferenceUtil.Put("multiData", multiDataEntry);
                    }
                    uploadOnlineLogFile();
                }

                @Override
                public void onFailure(Call<MultiDataEntry> call, Throwable t) {
                    // Failure mapping: NetWorkException status -24 posts GetAllDataEvent(false,
                    // true); -25 or -97 posts DeviceNotBeloneUserEvent; any other status, or any
                    // other Throwable, posts GetAllDataEvent(false, false). Each failure first
                    // logs the user so the uploaded log shows who failed.
                    logUser();
                    if (t instanceof NetWorkException) {
                        NetWorkException exception = (NetWorkException) t;
                        int status = exception.getStatus();
                        Logger.writeOnlineLog("get alldata fail,status:" + status + ",message is:" + exception.getMsgDes());
                        if (status == -24) {
                            EventBus.getDefault().post(new GetAllDataEvent(false, true));
                        } else if (status == -12) {
                            // status -12 is deliberately ignored
                        } else if (status == -25 || status == -97) {
                            EventBus.getDefault().post(new DeviceNotBeloneUserEvent());
                        } else {
                            Logger.writeOnlineLog("fuck this fail can be cause network error dialog in unknow code");

                            EventBus.getDefault().post(new GetAllDataEvent(false, false));
                        }
                    } else {
                        Logger.writeOnlineLog("fuck this fail can be cause network error dialog in unknow error:" + t.getMessage());
                        EventBus.getDefault().post(new GetAllDataEvent(false, false));
                    }
                }
            });
        } else {
            // Same success and failure handling as the branch above, but against the home-page
            // endpoint.
            ApiProvider.getApi().getHomePageCall(getCurrentDeviceId()).
                    enqueue(new Callback<MultiDataEntry>() {
                        @Override
                        public void onResponse(Call<MultiDataEntry> call, Response<MultiDataEntry> response) {
                            MultiDataEntry multiDataEntry = response.body();
                            if (multiDataEntry != null) {
                                CommonDataUtil.getInstance().setMultiDataEntry(multiDataEntry);
                                EventBus.getDefault().post(new GetAllDataEvent(true, false));
                                PreferenceUtil.Put("multiData", multiDataEntry);
                            }
                            uploadOnlineLogFile();
                        }

                        @Override
                        public void onFailure(Call<MultiDataEntry> call, Throwable t) {
                            logUser();
                            if (t instanceof NetWorkException) {
                                NetWorkException exception = (NetWorkException) t;
                                int status = exception.getStatus();
                                Logger.writeOnlineLog("get alldata fail,status:" + status + ",message is:" + exception.getMsgDes());
                                if (status == -24) {
                                    EventBus.getDefault().post(new GetAllDataEvent(false, true));
                                } else if (status == -12) {
                                    // status -12 is deliberately ignored
                                } else if (status == -25 || status == -97) {
                                    EventBus.getDefault().post(new DeviceNotBeloneUserEvent());
                                } else {
                                    Logger.writeOnlineLog("fuck this fail can be cause network error dialog in unknow code");

                                    EventBus.getDefault().post(new GetAllDataEvent(false, false));
                                }
                            } else {
                                Logger.writeOnlineLog("fuck this fail can be cause network error dialog in unknow error:" + t.getMessage());
                                EventBus.getDefault().post(new GetAllDataEvent(false, false));
                            }
                        }
                    });
        }
    }

    /**
     * Same as getAllData() but for the given deviceId rather than the stored current-device index,
     * so it can load data for a device that is not yet selected.
     */
    public void getAllData(final String deviceId) {
        if (!PreferenceUtil.Bool("is_in_main_section")) {
            ApiProvider.getApi().getMultiDataCall(deviceId, 10, 20).
                    enqueue(new Callback<MultiDataEntry>() {
                        @Override
                        public void onResponse(Call<MultiDataEntry> call, Response<MultiDataEntry> response) {
                            MultiDataEntry multiDataEntry = response.body();
                            if (multiDataEntry != null) {
                                CommonDataUtil.getInstance().setMultiDataEntry(multiDataEntry);
                                EventBus.getDefault().post(new GetAllDataEvent(true, false));
                                PreferenceUtil.Put("multiData", multiDataEntry);

                            }
                            uploadOnlineLogFile();
                        }

                        @Override
                        public void onFailure(Call<MultiDataEntry> call, Throwable t) {
                            logUser();
                            if (t instanceof NetWorkException) {
                                NetWorkException exception = (NetWorkException) t;
                                int status = exception.getStatus();
                                Logger.writeOnlineLog("get alldata fail,status:" + status + ",message is:" + exception.getMsgDes());

                                if (status == -24) {
                                    EventBus.getDefault().post(new GetAllDataEvent(false, true));

                                } else if (status == -12) {
                                    // status -12 is deliberately ignored
                                } else if (status == -25 || status == -97) {
                                    EventBus.getDefault().post(new DeviceNotBeloneUserEvent());

                                } else {
                                    Logger.writeOnlineLog("fuck this fail can be cause network error dialog in unknow code");

                                    EventBus.getDefault().post(new GetAllDataEvent(false, false));
                                }
                            } else {
                                Logger.writeOnlineLog("fuck this fail can be cause network error dialog in unknow error:" + t.getMessage());
                                EventBus.getDefault().post(new GetAllDataEvent(false, false));
                            }
                        }
                    });
        } else {
            // Home-page variant for the given deviceId; status mapping and caching match the other
            // three callbacks.
            ApiProvider.getApi().getHomePageCall(deviceId).
                    enqueue(new Callback<MultiDataEntry>() {
                        @Override
                        public void onResponse(Call<MultiDataEntry> call, Response<MultiDataEntry> response) {
                            MultiDataEntry multiDataEntry = response.body();
                            if (multiDataEntry != null) {
                                CommonDataUtil.getInstance().setMultiDataEntry(multiDataEntry);
                                EventBus.getDefault().post(new GetAllDataEvent(true, false));
                                PreferenceUtil.Put("multiData", multiDataEntry);
                            }
                            uploadOnlineLogFile();
                        }

                        @Override
                        public void onFailure(Call<MultiDataEntry> call, Throwable t) {
                            logUser();
                            if (t instanceof NetWorkException) {
                                NetWorkException exception = (NetWorkException) t;
                                int status = exception.getStatus();
                                Logger.writeOnlineLog("get alldata fail,status:" + status + ",message is:" + exception.getMsgDes());

                                if (status == -24) {
                                    EventBus.getDefault().post(new GetAllDataEvent(false, true));
                                } else if (status == -12) {
                                    // status -12 is deliberately ignored
                                } else if (status == -25 || status == -97) {
                                    EventBus.getDefault().post(new DeviceNotBeloneUserEvent());
                                } else {
                                    Logger.writeOnlineLog("fuck this fail can be cause network error dialog in unknow code");

                                    EventBus.getDefault().post(new GetAllDataEvent(false, false));
                                }
                            } else {
                                Logger.writeOnlineLog("fuck this fail can be cause network error dialog in unknow error:" + t.getMessage());
                                EventBus.getDefault().post(new GetAllDataEvent(false, false));
                            }
                        }
                    });
        }
    }

    /**
     * Stores the current device's token under "device_token" when a response arrives; failures are
     * ignored and the old value stays.
     */
    public void getDeviceToken() {
        ApiProvider.getApi().getDeviceTokenCall(getCurrentDeviceId()).
                enqueue(new Callback<DeviceTokenEntry>() {
                    @Override
                    public void onResponse(Call<DeviceTokenEntry> call, Response<DeviceTokenEntry> response) {
                        PreferenceUtil.Put("device_token", response.body().getResult().getToken());

                    }

                    @Override
                    public void onFailure(Call<DeviceTokenEntry> call, Throwable t) {

                    }
                });
    }

    /**
     * Checks the name table only; a code can be present there and still have no icon (see
     * sosIcons).
     */
    public boolean checkHasKey(String key) {
        return deviceTypeNames.containsKey(key);
    }

    /**
     * Returns null for an unknown code; getSTypeByType does the same lookup.
     */
    public String getSType(String sTypeId) {

        return (String) deviceTypeNames.get(sTypeId);
    }

    /**
     * Remaps some codes to a canonical one before the name lookup: "16"/"1C" to "0B", "17" to
     * "09", "18" to "0E", "19" to "06", and "21"/"22" to "14". So "17" yields "PIR Sensor" here
     * even though the table's own "17" entry is "Distance Sensor". bsType must be non-null, since
     * the first test calls equals on it.
     */
    public String getASKNameByBSType(String bsType) {


        if (bsType.equals("16") || "1C".equals(bsType)) {
            return (String) deviceTypeNames.get("0B");
        } else if (bsType.equals("17")) {
            return (String) deviceTypeNames.get("09");
        } else if (bsType.equals("18")) {
            return (String) deviceTypeNames.get("0E");
        } else if (bsType.equals("19")) {
            return (String) deviceTypeNames.get("06");
        } else if (bsType.equals("21") || bsType.equals("22")) {
            return (String) deviceTypeNames.get("14");
        } else {
            return (String) deviceTypeNames.get(bsType);
        }
    }

    /**
     * Converts the id to hex. The first character is the big type, parsed as a decimal digit, so a
     * letter there throws NumberFormatException; characters 1–2 are the small type. The branches
     * then override the small type. Example: hex "530…" gives big 5 and small "30", which becomes
     * "05", i.e. "Smoke Sensor". Big type 7 always becomes "1B", whatever small type it has.
     */
    public String getSTypeByID(String id) {

        String did = HexCodec.str64ToHexStr(id);
        String sTypeID = did.substring(1, 3);
        int bTypeID = Integer.parseInt(did.substring(0, 1));

        if (bTypeID == 5 && "30".equals(sTypeID)) {
            sTypeID = "05";
        } else if (bTypeID == 6 && "30".equals(sTypeID)) {
            sTypeID = "05";
        } else if (bTypeID == 8 && "30".equals(sTypeID)) {
            sTypeID = "07";
        } else if (bTypeID == 7) {
            sTypeID = "1B";
        } else if (bTypeID == 0 && "80".equals(sTypeID)) {
            sTypeID = "1C";
        } else if (bTypeID == 4 && "14".equals(sTypeID)) {
            sTypeID = "14";
        }
        return (String) deviceTypeNames.get(sTypeID);
    }

    public String getSTypeByType(String sTypeId) {
        return (String) deviceTypeNames.get(sTypeId);

    }

    /**
     * True only for small type "14" when the hex id is longer than 12 characters and characters
     * 11–12 are not "01". Any other small type returns false, and so does a "14" id of 12
     * characters or fewer.
     */
    public boolean checkIsSiren(String did) {


        // The converted hex string needs at least three characters, since the small type is read
        // at positions 1–2.
        did = HexCodec.str64ToHexStr(did);
        String sTypeID = did.substring(1, 3);
        Logger.i("qr", "sTypeID :" + sTypeID + " dinID:" + did);
        if ("14".equals(sTypeID)) {
            if (did.length() <= 12) {
                Logger.i("qr", "<=11");
                return false;
            } else {
                String hasLight = did.substring(11, 13);
                Logger.i("qr", "hasLight:" + hasLight);
                if (hasLight.equals("01")) {
                    return false;
                } else {
                    return true;
                }
            }
        } else {
            Logger.i("qr", "false");

            return false;
        }
    }

    /**
     * Uses the raw small type from the id with none of getSTypeByID's big-type overrides, and
     * returns 0 when no icon is mapped, so callers must treat 0 as "no icon".
     */
    public int getIconByID(String id) {

        String did = HexCodec.str64ToHexStr(id);
        String sTypeId = did.substring(1, 3);
        Integer resId = sosIcons.get(sTypeId);
        return resId == null ? 0 : resId;
    }

    /**
     * Big types "5"/"6", "8" and "7" pick an icon regardless of the small type, unlike
     * getSTypeByID, which needs "30" for 5, 6 and 8. For big type "10" the small type is remapped
     * as in getASKNameByBSType; an unlisted one falls through to the plain lookup. Example: ("10",
     * "1C") gives the door-window icon stored under "0B".
     */
    public int getIconByBigIDAndSType(String bsType, String sTypeID) {

        if ("5".equals(bsType) || "6".equals(bsType)) {
            return sosIcons.get("05");
        } else if ("8".equals(bsType)) {
            return sosIcons.get("07");
        } else if ("7".equals(bsType)) {
            return sosIcons.get("1B");
        } else if ("10".equals(bsType)) {
            if ("17".equals(sTypeID)) {
                return sosIcons.get("09");
            } else if ("16".equals(sTypeID) || "1C".equals(sTypeID)) {
                return sosIcons.get("0B");
            } else if ("18".equals(sTypeID)) {
                return sosIcons.get("0E");
            } else if ("19".equals(sTypeID)) {
                return sosIcons.get("06");
            } else if ("21".equals(sTypeID) || "22".equals(sTypeID)) {
                return sosIcons.get("14");
            }
        }
        Integer resId = sosIcons.get(sTypeID);
        return resId == null ? 0 : resId;
    }


    /**
     * Big ID 10 remaps 17, 16/1C, 18 and 19 but not 21/22, which still yield "Wireless Siren"
     * directly from the table. Other big IDs follow getSTypeByID's 5/6/8/7 rules, without its
     * 0/"80" and 4/"14" cases. An unknown code returns null.
     */
    public String getNameByBigIDAndSType(int bigID, String type) {
        String stype = type;

        if (bigID == 10) {
            if ("17".equals(stype)) {
                return (String) deviceTypeNames.get("09");
            } else if ("16".equals(stype) || "1C".equals(stype)) {
                return (String) deviceTypeNames.get("0B");
            } else if ("18".equals(stype)) {
                return (String) deviceTypeNames.get("0E");
            } else if ("19".equals(stype)) {
                return (String) deviceTypeNames.get("06");
            }
        } else {
            if (bigID == 5 && "30".equals(stype)) {
                stype = "05";
            } else if (bigID == 6 && "30".equals(stype)) {
                stype = "05";
            } else if (bigID == 8 && "30".equals(stype)) {
                stype = "07";
            } else if (bigID == 7) {
                stype = "1B";
            }
        }

        return (String) deviceTypeNames.get(stype);

    }

    /**
     * Accepts null or "" and returns null for both, instead of looking them up.
     */
    public String getNameByStype(String stype) {
        if (TextUtils.isEmpty(stype))
            return null;
        else
            return (String) deviceTypeNames.get(stype);
    }

    /**
     * Setting-screen counterpart of getIconByBigIDAndSType, but without the big-type "10"
     * remapping. So ("10", "17") returns settingIcons' "17" entry, icon_setting_others, not the
     * PIR image. Unmapped codes give 0.
     */
    public int getRIconByBigIDAndSType(String bsType, String sTypeID) {
        if ("5".equals(bsType) || "6".equals(bsType)) {
            return settingIcons.get("05");
        } else if ("8".equals(bsType)) {
            return settingIcons.get("07");
        } else if ("7".equals(bsType)) {
            return settingIcons.get("1B");
        }
        Integer resId = settingIcons.get(sTypeID);
        return resId == null ? 0 : resId;
    }

    /**
     * Plain lookup with no remapping; 0 when unmapped.
     */
    public int getIconBySTypeId(String sTypeID) {
        Integer resId = sosIcons.get(sTypeID);
        return resId == null ? 0 : resId;
    }


    /**
     * Removes the login, password, device and widget keys. The in-memory user, the "multiData" key
     * and "is_tuya_login" are left untouched.
     */
    public void clearDB() {
        Logger.d("cleardb", "cleardb");
        PreferenceUtil.Delete("current_device");
        PreferenceUtil.Delete("user_key");
        PreferenceUtil.Delete("user_main_device_list");
        PreferenceUtil.Delete("token");
        PreferenceUtil.Delete("user_password");
        PreferenceUtil.Delete("device_token");
        PreferenceUtil.Delete("app_password");
        PreferenceUtil.Delete("widget_current_device_name");
        PreferenceUtil.Delete("widget_device_token");

        // Sent after the deletes so that home-screen widgets reading preferences see the cleared
        // state.
        Intent intent = new Intent("com.syvazo.widget.UPDATE_ALL");
        SyvaZoApplication.getAppContext().sendBroadcast(intent);

    }

    /**
     * Any VersionComparison result other than -1 passes here, while isShowDeviceArmHomeArmSound
     * requires exactly 1.
     */
    public boolean checkShowPlugin(String v) {
        return DeviceUtils.VersionComparison(v, "1.4.1") != -1;
    }

    public boolean checkChangeMessage(String v) {
        return DeviceUtils.VersionComparison(v, "1.5.0") != -1;
    }

    /**
     * Tags crash reports with the uid, drops anything still queued on the handler, then registers
     * the push alias; its outcome is only logged.
     */
    public void setAlias(final String uid) {
        CrashReport.setUserId(uid);

        handler.removeCallbacksAndMessages(null);
        SyvazoPushManager.setAlias(uid, new AliasCallback() {
            @Override
            public void onSuccess() {
                DLog.e("SyvazoPush", "setAlias --> success");
            }

            @Override
            public void onFail(String message) {
                DLog.e("SyvazoPush", "setAlias --> onFail: " + message);
            }
        });
    }

    /**
     * Goes through getUser(), which may repair a null user from storage or the empty builder, so
     * the uid removed can be the stored or an empty one. It is skipped only when the result
     * section is null.
     */
    public void unSetAlias() {
        if (getInstance().getUser() != null && getInstance().getUser().getResult() != null) {
            SyvazoPushManager.unSetAlias(getInstance().getUser().getResult().getUid(), new AliasCallback() {
                @Override
                public void onSuccess() {
                    Log.e("SyvazoPush", "unSetAlias --> onSuccess: ");
                }

                @Override
                public void onFail(String message) {
                    Log.e("SyvazoPush", "unSetAlias --> onFail: " + message);
                }
            });
        } else {
            Logger.e("SyvazoPush", "unSetAlias --> user is null, skip.");
        }
    }

    /**
     * Fire-and-forget upload; neither outcome is acted on.
     */
    public void toAddLog(String logContent) {
        ApiProvider.getApi().getLogCall(logContent).
                enqueue(new Callback<StringResponseEntry>() {
                    @Override
                    public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {

                    }

                    @Override
                    public void onFailure(Call<StringResponseEntry> call, Throwable t) {

                    }
                });
    }


    /**
     * A stored "apikey" replaces ServerConfig.apiHost as the socket host; the path stays the same.
     */
    public String getWsIp() {

        if (PreferenceUtil.Exists("apikey")) {
            return "wss://" + PreferenceUtil.Str("apikey") + "/device/ws/v2/YOUR_APP_ID";
        } else {
            return "wss://" + ServerConfig.apiHost + "/device/ws/v2/YOUR_APP_ID";
        }
    }

    /**
     * Returns a new list holding the same items in the same order; the input list is not modified.
     */
    public ArrayList<TuyaItem> filterData(ArrayList<TuyaItem> data) {
        ArrayList<TuyaItem> tuyaItems = new ArrayList<>();
        PreferenceUtil.Str(getCurrentDeviceId());

        for (int i = 0; i < data.size(); i++) {
            tuyaItems.add(data.get(i));
        }
        return tuyaItems;
    }

    public boolean isShowDeviceArmHomeArmSound() {
        if (getInstance().getMultiDataEntry() != null &&
                getInstance().getMultiDataEntry().getResult() != null &&
                getInstance().getMultiDataEntry().getResult().getAdvanced_setting() != null) {
            // Only the part before the first "/" is compared. A leading "3" becomes "2" first,
            // e.g. "3.2.0/…" is compared as "2.2.0", and only a result of exactly 1 against
            // "2.1.5" returns true.
            String[] version = getInstance().getMultiDataEntry().getResult().getAdvanced_setting().getCurrenthardwareversion().split("/");
            if (version[0].startsWith("3")) {
                version[0] = version[0].replaceFirst("3", "2");
            }
            return DeviceUtils.VersionComparison(version[0], "2.1.5") == 1;
        } else {
            return false;
        }
    }

    public boolean isCanCoap() {
        return canCoap;
    }

    public void setCanCoap(boolean canCoap) {
        this.canCoap = canCoap;
    }

    public boolean isCanToAddBleDevice() {
        return canToAddBleDevice;
    }

    public void setCanToAddBleDevice(boolean canToAddBleDevice) {
        this.canToAddBleDevice = canToAddBleDevice;
    }

    public boolean isNeedToUserView() {
        return needToUserView;
    }

    public void setNeedToUserView(boolean needToUserView) {
        this.needToUserView = needToUserView;
    }

    public boolean isBleToAdd() {
        return bleToAdd;
    }

    public boolean isBleToChange() {
        return bleToChange;
    }

    public void setBleToAdd(boolean bleToAdd) {
        this.bleToAdd = bleToAdd;
    }

    public void setBleToChange(boolean bleToChange) {
        this.bleToChange = bleToChange;
    }

    /**
     * Linear scan of ServerConfig.fallbackKeys; true on the first equal entry.
     */
    public boolean isTuyaPid20Dp(String pid) {
        for (int i = 0; i < ServerConfig.fallbackKeys.length; i++) {
            if (ServerConfig.fallbackKeys[i].equals(pid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan of ServerConfig.backupKeys, with the same matching rule as isTuyaPid20Dp.
     */
    public boolean isTuyaPidSwitch1(String pid) {
        for (int i = 0; i < ServerConfig.backupKeys.length; i++) {
            if (ServerConfig.backupKeys[i].equals(pid)) {
                return true;
            }
        }
        return false;
    }
}
