package com.syvazo.common;

import com.alibaba.fastjson.JSON;
import com.syvazo.config.ServerConfig;
import com.syvazo.http.ApiRequestInterceptor;
import com.syvazo.http.ByteUtils;
import com.syvazo.http.HttpDns;
import com.syvazo.http.ResultConverterFactory;
import com.syvazo.model.AddDeviceEntry;
import com.syvazo.model.AppMessageEntry;
import com.syvazo.model.BindPhoneEntry;
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.CheckWifiWorkEntry;
import com.syvazo.model.CmsProtocolEntry;
import com.syvazo.model.ContactIdResponseEntry;
import com.syvazo.model.DeviceTokenEntry;
import com.syvazo.model.DeviceWifiList;
import com.syvazo.model.DoorBell;
import com.syvazo.model.EventListData;
import com.syvazo.model.ForgetPasswordEntry;
import com.syvazo.model.GetAdvancedSettingResult;
import com.syvazo.model.IPCSosRecord;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MainSectionPlugin;
import com.syvazo.model.ModifyUidPassword;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.PluginResponseEntry;
import com.syvazo.model.ReadyToArmSwitchStatusEntry;
import com.syvazo.model.RefreshDeviceWifiList;
import com.syvazo.model.RegisterAccount;
import com.syvazo.model.SimDataEntry;
import com.syvazo.model.SosStatusEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.TimePickerEntry;
import com.syvazo.module.api.ApiService;
import com.syvazo.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;

/**
 * Holds the app's Retrofit ApiService (on ServerConfig.apiBaseUrl(); the panel's access-point
 * calls on ServerConfig.panelApUrl) and builds each request's form: "json" (the parameters, which
 * ApiRequestInterceptor encodes with the gmtime) and "token" (the user's token).
 */
public class ApiProvider {
    public static final String GM_TIME_KEY = "gmtime";
    private static final int TIMEOUT = 1000 * 60;

    private static ApiProvider instance;

    private final ApiService service;
    private final ApiService apService;

    private ApiProvider() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiRequestInterceptor())
                .dns(new HttpDns())
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(1000 * 20, TimeUnit.MILLISECONDS)
                .readTimeout(1000 * 20, TimeUnit.MILLISECONDS)
                .build();
        service = build(client, ServerConfig.apiBaseUrl());
        apService = build(client, ServerConfig.panelApUrl);
    }

    private static ApiService build(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ResultConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build()
                .create(ApiService.class);
    }

    public static void init() {
        if (instance == null) {
            synchronized (ApiProvider.class) {
                if (instance == null) {
                    instance = new ApiProvider();
                }
            }
        }
    }

    public static ApiProvider getApi() {
        return instance;
    }

    public String getRC4StringWithGMTime(JSONObject jsonObject) {
        return ByteUtils.getSC(getGMTime(jsonObject).toString());
    }

    public JSONObject getGMTime(JSONObject jsonObject) {
        try {
            jsonObject.put(GM_TIME_KEY, System.currentTimeMillis() * 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /** Form of a call: json of the key/value pairs, plus the user's token when withToken. */
    private static Map<String, Object> form(boolean withToken, Object... kv) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                json.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return form(withToken, json);
    }

    private static Map<String, Object> form(boolean withToken, JSONObject json) {
        Map<String, Object> params = new HashMap<>();
        params.put("json", json);
        if (withToken) {
            params.put("token", PreferenceUtil.Str("token"));
        }
        return params;
    }

    private static Map<String, Object> p(Object... kv) {
        return form(true, kv);
    }

    /** A panel command sent through /device/sendcmd, extra holding the command's own fields. */
    private Call<StringResponseEntry> cmd(String uid, String devToken, String messageId, String cmd, Object... extra) {
        Object[] kv = new Object[8 + extra.length];
        System.arraycopy(new Object[]{"userid", uid, "devtoken", devToken, "messageid", messageId, "cmd", cmd}, 0, kv, 0, 8);
        System.arraycopy(extra, 0, kv, 8, extra.length);
        return service.getDeviceCmdCall(p(kv));
    }

    private static JSONObject toJson(Object bean) {
        try {
            return new JSONObject(JSON.toJSONString(bean));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    // ---- account ----

    public Call<LoginResponse> login(String uid, String password) {
        return service.Login(form(false, "uid", uid, "password", password));
    }

    public Call<StringResponseEntry> logout() {
        return service.logout(p());
    }

    public Call<LoginResponse> getUserDataCall() {
        return service.getUserDataCall(p());
    }

    public Call<RegisterAccount> getAutoRegisterAccount(String appId, String client) {
        return service.getAutoRegisterAccount(form(false, "appid", appId, "client", client));
    }

    public Call<ForgetPasswordEntry> getForgetPWDMessageCall(String uid) {
        return service.getForgetPWDMessageCall(form(false, "uid", uid));
    }

    public Call<LoginResponse> getComfirmForgetPWDCall(String uid, String code, String password) {
        return service.getComfirmForgetPWDCall(form(false, "uid", uid, "code", code, "password", password));
    }

    public Call<StringResponseEntry> changePasswordCall(String oldPassword, String newPassword) {
        return service.changePassword(p("oldpassword", oldPassword, "newpassword", newPassword));
    }

    public Call<StringResponseEntry> getChangeUidCall(String uid) {
        return service.modifyUid(p("newuid", uid));
    }

    public Call<ModifyUidPassword> modifyUidPasswordCall(String uid, String password) {
        return service.modifyUidPassword(p("newuid", uid, "password", password));
    }

    public Call<StringResponseEntry> getDeleteAccountCall(String password) {
        return service.getDeleteAccountCall(p("password", password));
    }

    public Call<StringResponseEntry> bindEmailCall(String mail) {
        return service.bindEmail(p("mail", mail));
    }

    public Call<StringResponseEntry> unbindEmailCall() {
        return service.unbindEmail(p());
    }

    public Call<BindPhoneEntry> unbindPhoneCall() {
        return service.unbindPhone(p());
    }

    public Call<StringResponseEntry> verifyUnBindPhoneCall(String code) {
        return service.verifyUnBindPhone(p("code", code));
    }

    public Call<StringResponseEntry> getUploadToken() {
        return service.getUploadToken(p());
    }

    public Call<StringResponseEntry> uploadImageKey(String key) {
        return service.getUploadImage(p("photo", key));
    }

    public Call<StringResponseEntry> getFeedBackCall(String deviceId, String content, String mail) {
        return service.getFeedBackCall(p("deviceid", deviceId, "content", content, "mail", mail));
    }

    public Call<StringResponseEntry> getLogCall(String content) {
        return service.getLogCall(p("log", content));
    }

    public Call<StringResponseEntry> getLogCallV2(String content) {
        return service.getLogCallV2(p("log", content));
    }

    public Call<StringResponseEntry> getLogUploadCall(String content) {
        return service.getLogUploadCall(p("log", content));
    }

    public Call<PluginResponseEntry> getPluginCall(String appVersion) {
        return service.getPluginCall(p("appver", appVersion));
    }

    // ---- devices ----

    public Call<MultiDataEntry> getMultiDataCall(String deviceId, int eventCount, int pingCount) {
        return service.getAllData(p("deviceid", deviceId, "eventlistcount", eventCount, "pingcount", pingCount));
    }

    public Call<MultiDataEntry> getHomePageCall(String deviceId) {
        return service.getHomePageCall(p("deviceid", deviceId));
    }

    public Call<MultiDataEntry> getEventListDatas(String deviceId) {
        return service.getEventListDatas(p("deviceid", deviceId));
    }

    public Call<EventListData> getEventListDataCall(String deviceId, int limit, int offset, Object time) {
        return service.getEventListCall(p("deviceid", deviceId, "limit", limit, "offset", offset, "timestamp", time));
    }

    public Call<DeviceTokenEntry> getDeviceTokenCall(String deviceId) {
        return service.getDeviceToken(p("deviceid", deviceId));
    }

    public Call<AddDeviceEntry> getAddDevice(String code) {
        return service.getAddDeviceCall(p("code", code));
    }

    public Call<StringResponseEntry> getChangeDeviceNameCall(String deviceId, String name) {
        return service.getChangeDeviceNameCall(p("deviceid", deviceId, "name", name));
    }

    public Call<StringResponseEntry> getDeleteDeviceCall(String deviceId) {
        return service.getDeleteDeviceCall(p("deviceid", deviceId));
    }

    public Call<CheckWifiWorkEntry> getCheckDeviceWifiWorkCall(String tmpToken, String token) {
        Map<String, Object> params = form(false, "tmptoken", tmpToken);
        params.put("token", token);
        return service.getCheckDeviceWifiWorkCall(params);
    }

    public Call<SosStatusEntry> getSOSStatusCall(String deviceId) {
        return service.getSosStatusCall(p("deviceid", deviceId));
    }

    public Call<SimDataEntry> getSimData(String deviceId) {
        return service.getSimData(p("deviceid", deviceId));
    }

    public Call<AppMessageEntry> getDeviceTextCall(String deviceId) {
        return service.getDeviceTextCall(p("deviceid", deviceId));
    }

    public Call<GetAdvancedSettingResult> getAdvancedSetting(String deviceId) {
        return service.getAdvancedSetting(p("deviceid", deviceId));
    }

    public Call<TimePickerEntry> getSirenTimeCall(String deviceId) {
        return service.getSirenTimeCall(p("deviceid", deviceId));
    }

    public Call<TimePickerEntry> getDelayTimeCall(String deviceId) {
        return service.getExitDelayTimeCall(p("deviceid", deviceId));
    }

    public Observable<ReadyToArmSwitchStatusEntry> getReadyToArmSwitchStatus(String deviceId) {
        return service.getReadyToArmSwitchStatus(p("deviceid", deviceId));
    }

    public Call<CmsProtocolEntry> getCmsData(String deviceId) {
        return service.getCmsData(p("deviceid", deviceId));
    }

    public Call<ContactIdResponseEntry> getContactIdCall(String deviceId) {
        return service.getContactId(p("deviceid", deviceId));
    }

    public Call<CategoryPlugsEntry> getCategoryPlugsCallV3(String deviceId, int category) {
        return service.getCategoryPlugsCallV3(p("deviceid", deviceId, "category", category));
    }

    public Call<ResponseBody> getCategoryPlugsByTypeCall(String deviceId, int type) {
        return service.getCategoryPlugsByTypeCall(p("deviceid", deviceId, "type", type));
    }

    public Call<MainSectionPlugin> getPluginDatas(String deviceId, String category) {
        return service.getPluginDatas(p("deviceid", deviceId, "category", category));
    }

    public Call<ResponseBody> getNewQRCodeScan(String shortId, String deviceId) {
        return service.getNewQRCodeScan(shortId, p("deviceid", deviceId));
    }

    public Call<StringResponseEntry> setTuyaUid(String uid, String devToken) {
        return service.setTuyaUid(p("tuyauid", uid, "devtoken", devToken));
    }

    public Call<StringResponseEntry> getTuyaAccount(String devToken, String account, String password, String countryCode, String tuyaUid) {
        return service.getTuyaAccount(p("devtoken", devToken, "username", account, "passwd", password,
                "countrycode", countryCode, "uid", tuyaUid));
    }

    public Call<StringResponseEntry> uploadTuyaEventList(String messageId, String devToken, String tuyaDeviceId, String event, String type, String sceneName) {
        return service.uploadTuyaEventList(p("messageid", messageId, "devtoken", devToken, "tuyadeviceid", tuyaDeviceId,
                "cmd", event, "type", type, "scenename", sceneName));
    }

    // ---- contacts and members ----

    public Call<StringResponseEntry> getAddmulticontactmanually(String deviceId, String contacts) {
        Map<String, Object> params = p("deviceid", deviceId);
        try {
            ((JSONObject) params.get("json")).put("contacts", new JSONArray(contacts));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return service.getAddmulticontactmanually(params);
    }

    public Call<StringResponseEntry> getModifycontactmanually(String deviceId, Object contact) {
        JSONObject json = toJson(contact);
        try {
            json.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return service.getModifycontactmanually(form(true, json));
    }

    public Call<StringResponseEntry> getModifydevicecontact(String deviceId, Object member) {
        JSONObject json = toJson(member);
        try {
            json.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return service.getModifydevicecontact(form(true, json));
    }

    public Call<StringResponseEntry> getDeleteContactsCall(String deviceId, String contactId) {
        return service.getDeleteContactsCall(p("deviceid", deviceId, "contactid", contactId));
    }

    public Call<StringResponseEntry> getContactsPushTypeCall(String deviceId, String uid, boolean call, boolean sms, boolean push) {
        return service.getContactsPushTypeCall(p("deviceid", deviceId, "uid", uid, "call", call, "sms", sms, "push", push));
    }

    public Call<StringResponseEntry> getDeleteMemberCall(String deviceId, String uid) {
        return service.getDeleteMemberCall(p("deviceid", deviceId, "uid", uid));
    }

    // ---- IPC and door bells ----

    public Call<ResponseBody> getIPCList(String deviceId) {
        return service.getIPCList(p("deviceid", deviceId));
    }

    public Call<StringResponseEntry> getAddIpcCall(JSONObject ipc, String messageId, String devToken) {
        try {
            ipc.put("messageid", messageId);
            ipc.put("devtoken", devToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return service.getAddIPCCall(form(true, ipc));
    }

    public Call<StringResponseEntry> getDeleteIpcCall(String id, String messageId, String devToken) {
        return service.getDeleteIPCCall(p("id", id, "messageid", messageId, "devtoken", devToken));
    }

    public Call<StringResponseEntry> modifyXiaoHeiCall(String sourceData, String devToken) {
        JSONObject json;
        try {
            json = new JSONObject(sourceData);
            json.put("devtoken", devToken);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        return service.modifyXiaoHeiCall(form(true, json));
    }

    public Call<StringResponseEntry> getChangeIPCDataCall(String id, String deviceId, String data) {
        return service.getChangeIPCPassword(p("id", id, "deviceid", deviceId, "data", data));
    }

    public Call<IPCSosRecord> getIPCZaltaTecMotionRecordCall(String deviceId, long time) {
        return service.getIPCZaltaTecMotionRecordCall(p("deviceid", deviceId, "timestamp", time));
    }

    public Call<StringResponseEntry> getDeleteIPCZaltaTecMotionRecord(Object id, String devToken) {
        return service.getDeleteIPCZaltaTecMotionRecord(p("id", id, "devtoken", devToken));
    }

    public Call<StringResponseEntry> getIPCZaltaTecMotionRecordAccessUrl(String deviceId, Object recordId) {
        return service.getIPCZaltaTecMotionRecordAccessUrl(p("deviceid", deviceId, "id", recordId));
    }

    public Call<StringResponseEntry> getAddDoorBellCall(JSONObject doorBell) {
        return service.getAddDoorBellCall(form(true, doorBell));
    }

    public Call<StringResponseEntry> getModifyDoorBellCall(JSONObject doorBell, String devToken) {
        try {
            doorBell.put("devtoken", devToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return service.getModifyDoorBellCall(form(true, doorBell));
    }

    public Call<DoorBell> getDoorBellCapCall(String deviceId, long time) {
        return service.getDoorBellCapCall(p("deviceid", deviceId, "timestamp", time));
    }

    public Call<StringResponseEntry> getDeleteDoorBellCapCall(String id, String devToken) {
        return service.getDeleteDoorBellCapCall(p("id", id, "devtoken", devToken));
    }

    // ---- panel commands (/device/sendcmd) ----

    public Call<StringResponseEntry> getDeviceCmdCall(String uid, String devToken, String messageId, String cmd, boolean force) {
        return cmd(uid, devToken, messageId, cmd, "force", force);
    }

    public Call<StringResponseEntry> getChangeDevicePasswordCall(String uid, String messageId, String devToken, String password) {
        return cmd(uid, devToken, messageId, "SET_PASSWORD", "password", password);
    }

    public Call<StringResponseEntry> getResetDeviceCall(String uid, String devToken, String messageId, String password, boolean resetAll) {
        return cmd(uid, devToken, messageId, "RESET_DEVICE", "password", password, "retainplugins", !resetAll);
    }

    public Call<StringResponseEntry> getChangeExitDelayTimeCall(String uid, String devToken, String messageId, String cmd, int time, boolean sound) {
        return cmd(uid, devToken, messageId, cmd, "time", time, "exitdelaysound", sound);
    }

    public Call<StringResponseEntry> getChangeSirenTimeCall(String uid, String devToken, String messageId, String cmd, Object time) {
        return cmd(uid, devToken, messageId, cmd, "time", time);
    }

    public Call<StringResponseEntry> ChangeReadyToArmSwitchCall(String uid, String devToken, String messageId, boolean on) {
        return cmd(uid, devToken, messageId, "SET_READYTOARM_ENABLE", "enable", on);
    }

    public Call<ResponseBody> setPlaySoundSettingCmd(String uid, String messageId, String devToken, boolean on) {
        return service.setPlaySoundSetting(p("userid", uid, "devtoken", devToken, "messageid", messageId,
                "cmd", "SET_PLAYSOUND", "isOn", on));
    }

    public Call<ResponseBody> setRestrictModeSmsCmd(String uid, String messageId, String devToken, boolean on) {
        return service.setRestrictModeSMS(p("userid", uid, "devtoken", devToken, "messageid", messageId,
                "cmd", "SET_RESTRICT_MODE_SMS", "isOn", on));
    }

    public Call<StringResponseEntry> getNotClosedDoorListDataCall(String uid, String devToken, String messageId, String task) {
        return cmd(uid, devToken, messageId, "GET_UNCLOSED_PLUGS", "task", task);
    }

    public Call<StringResponseEntry> getRelayControlCall(String uid, String devToken, String messageId, String action, String sendId) {
        return cmd(uid, devToken, messageId, "RELAY_ACTION", "action", action, "sendid", sendId);
    }

    public Call<StringResponseEntry> getSmartPlugsStatusChangeCall(String uid, String devToken, String pluginId, boolean on) {
        return cmd(uid, devToken, com.syvazo.util.MessageIdUtil.getMessageId(), "SET_SMART_PLUG_ENABLE", "pluginid", pluginId, "plugin_item_smart_plug_enable", on ? 1 : 0);
    }

    public Call<StringResponseEntry> getTestSirenCall(String uid, String sendId, String devToken) {
        return cmd(uid, devToken, com.syvazo.util.MessageIdUtil.getMessageId(), "TEST_SIREN", "sendid", sendId);
    }

    public Call<StringResponseEntry> getSaveCustomRemoteCall(String uid, String messageId, String devToken, Object ids) {
        return cmd(uid, devToken, messageId, "SET_CUSTOMIZE_SMART_PLUGS", "pluginid", ids);
    }

    public Call<StringResponseEntry> getSaveMessage(String uid, String devToken, String messageId, String message, String language) {
        return cmd(uid, devToken, messageId, "SET_DEVICE_TEXT_NEW", "message", message, "lang", language);
    }

    public Call<StringResponseEntry> getNewPushMessageCall(String uid, String devToken, String messageId, String language) {
        return cmd(uid, devToken, messageId, "GET_DEVICE_TEXT_NEW", "lang", language);
    }

    public Call<StringResponseEntry> getUpdateContactIdCall(String uid, String messageId, String devToken, boolean enable,
                                                            String contactId, String countryCode, String phone) {
        return cmd(uid, devToken, messageId, "SET_CONTACTID", "enable", enable, "contactidcode", contactId,
                "countrycode", countryCode, "phone", phone);
    }

    public Call<StringResponseEntry> modifyCms(String messageId, String devToken, Object protocol, String uid) {
        return service.modifyCms(p("userid", uid, "devtoken", devToken, "messageid", messageId, "cmd", "SET_CMS_INFO",
                "cms", protocol instanceof String ? protocol : toJson(protocol)));
    }

    public Call<StringResponseEntry> getDeleteOtherPlugsCmdCall(String uid, String messageId, String devToken, String pluginId) {
        return cmd(uid, devToken, messageId, "DELETE_PLUGIN", "pluginid", pluginId);
    }

    public Call<StringResponseEntry> getDeleteASKPlugsCmdCall(String uid, String messageId, String devToken, String sendId, String stype, String id) {
        return cmd(uid, devToken, messageId, "DELETE_NEWASKPLUGIN", "sendid", sendId, "stype", stype, "id", id);
    }

    public Call<StringResponseEntry> getASKPluginModifyCall(String messageId, String data, String devToken, String name, String uid) {
        return cmd(uid, devToken, messageId, "SET_NEWASKPLUGINDATA", "data", data, "name", name);
    }

    public Observable<StringResponseEntry> getAddNewASKPluginCall(String uid, String devToken, String messageId, String data) {
        return service.getAddNewASKPluginObservable(p("userid", uid, "devtoken", devToken, "messageid", messageId,
                "cmd", "ADD_NEWASKPLUGIN", "data", data));
    }

    // ---- the panel's access point (AP-mode setup) ----

    public Call<StringResponseEntry> getCheckDeviceCall(String key, String ssid, String password) {
        return apService.getCheckDeviceCall(form(false, "key", key, "ssid", ssid, "password", password));
    }

    public Call<DeviceWifiList> getDeviceWifiListCall() {
        return apService.getDeviceWifiListCall(form(false));
    }

    public Call<RefreshDeviceWifiList> getRefreshWifiListCall() {
        return apService.getRefreshWifiListCall();
    }

    public Call<StringResponseEntry> getSetDHCPIpCall() {
        return apService.getSetDHCPIpCall(form(false));
    }

    public Call<StringResponseEntry> getSetStaticIpCall(String ip, String mask, String gateway, String dns) {
        return apService.getSetStaticIpCall(form(false, "ip", ip, "netmask", mask, "gateway", gateway, "dns", dns));
    }

    public Call<StringResponseEntry> verifyMainDevicePasswordOnDevice(String password) {
        return apService.verifyMainDevicePasswordOnDevice(form(false, "password", password));
    }

    public Call<StringResponseEntry> verifyMainDevicePasswordOnDeviceNotExitAp(String password) {
        return apService.verifyMainDevicePasswordOnDeviceNotExitAP(form(false, "password", password));
    }

    public Call<StringResponseEntry> getExitApCall() {
        return apService.getExitApCall(ServerConfig.panelApUrl + "exitap");
    }
}
