/*
 * Builds the app's two Retrofit clients over one shared OkHttp client, and turns each caller's
 * arguments into the two-entry map that ApiService methods take. A caller gets the single instance
 * through getApi, calls one wrapper, and then executes or subscribes to what it returns; no
 * request is sent before that. Every wrapper builds its fields with json, device, cmd or bean. It
 * then wraps them with form, which adds a stored or given token, or with open, which adds no
 * token, so the key-override and null rules of those helpers apply to every call. The access-point
 * wrappers at the end use the second client, and all others use the first.
 */
package com.syvazo.common;

import com.alibaba.fastjson.JSON;
import com.syvazo.config.ServerConfig;
import com.syvazo.http.ApiRequestInterceptor;
import com.syvazo.http.ByteUtils;
import com.syvazo.http.HttpDns;
import com.syvazo.http.ResultConverterFactory;
import com.syvazo.model.AdEntry;
import com.syvazo.model.AddDeviceEntry;
import com.syvazo.model.AppMessageEntry;
import com.syvazo.model.BindPhoneEntry;
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.CheckWifiWorkEntry;
import com.syvazo.model.CmsProtocolEntry;
import com.syvazo.model.CmsProtocolModel;
import com.syvazo.model.ContactIdResponseEntry;
import com.syvazo.model.ContactItem;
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
import com.syvazo.model.SosMessageEntry;
import com.syvazo.model.EntryDelayModel;
import com.syvazo.model.HomeArmStatueEntry;
import com.syvazo.model.ContactListData;
import com.syvazo.model.MemberListEntry;
import com.syvazo.model.TimeZoneResponseEntry;
import com.syvazo.model.PluginResponseEntry;
import com.syvazo.model.ReadyToArmSwitchStatusEntry;
import com.syvazo.model.RefreshDeviceWifiList;
import com.syvazo.model.RegisterAccount;
import com.syvazo.model.SimDataEntry;
import com.syvazo.model.SosStatusEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.SystemResponseEntry;
import com.syvazo.model.TimePickerEntry;
import com.syvazo.module.api.ApiService;
import com.syvazo.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

/**
 * The app's REST client. Each method builds the form ApiService takes: "json" (the request
 * fields; ApiRequestInterceptor adds gmtime and encrypts it) and "token" (the user token, which
 * the interceptor stamps and encrypts), and returns ApiService's call. Server calls go to
 * ServerConfig.apiBaseUrl(); the panel's access-point calls go to ServerConfig.panelApUrl.
 * Commands that have no endpoint of their own go through /device/sendcmd with their cmd.
 */
public class ApiProvider {
    /**
     * Key under which getGMTime writes its time stamp; putting it again replaces any earlier value
     * under that key.
     */
    public static final String GM_TIME_KEY = "gmtime";
    /**
     * Connect timeout in milliseconds: 1000 * 60 = 60,000 ms. Reads and writes get a shorter limit
     * of 1000 * 20 = 20,000 ms in the constructor.
     */
    private static final int TIMEOUT = 1000 * 60;
    /**
     * Null until init runs; after that, every getApi returns this same object.
     */
    private static ApiProvider instance;

    /**
     * Bound to ServerConfig.apiBaseUrl(); every wrapper except the access-point ones calls through
     * it.
     */
    private final ApiService service;
    /**
     * The same ApiService interface bound to ServerConfig.panelApUrl; only the wrappers in the
     * last section call it.
     */
    private final ApiService panel;

    private ApiProvider() {
        // One client backs both Retrofit instances, so ApiRequestInterceptor, HttpDns and the
        // timeouts also apply to the access-point calls.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ApiRequestInterceptor())
                .dns(new HttpDns())
                .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(1000 * 20, TimeUnit.MILLISECONDS)
                .readTimeout(1000 * 20, TimeUnit.MILLISECONDS)
                .build();
        // Base urls are read once, here. Changing ServerConfig.apiHost or panelApUrl after the
        // first getApi does not affect this instance. Retrofit rejects a base url whose path does
        // not end in '/', and apiBaseUrl always appends one.
        service = retrofit(client, ServerConfig.apiBaseUrl()).create(ApiService.class);
        panel = retrofit(client, ServerConfig.panelApUrl).create(ApiService.class);
    }

    private static Retrofit retrofit(OkHttpClient client, String baseUrl) {
        // ResultConverterFactory is the only converter registered, so every response body is
        // parsed through it. The RxJava adapter lets ApiService methods return Observable as well
        // as Call.
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ResultConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public static void init() {
        // The outer check skips the lock once an instance exists. The check inside the lock stops
        // two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (ApiProvider.class) {
                if (instance == null) {
                    instance = new ApiProvider();
                }
            }
        }
    }

    public static ApiProvider getApi() {
        // Calls init lazily, so callers need not call init first.
        if (instance == null) {
            init();
        }
        return instance;
    }

    // ---- form helpers ----

    public String getRC4StringWithGMTime(JSONObject jsonObject) {
        // Stamps gmtime into the given object, which changes the caller's object. It then
        // serializes the object and returns whatever ByteUtils.getSC makes of that text.
        return ByteUtils.getSC(getGMTime(jsonObject).toString());
    }

    public JSONObject getGMTime(JSONObject jsonObject) {
        try {
            // Writes the clock in milliseconds times 1000, so a reading of 5 ms becomes 5000. The
            // same object is returned, with any earlier gmtime replaced.
            jsonObject.put(GM_TIME_KEY, System.currentTimeMillis() * 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /** A JSON object from name/value pairs. */
    private static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            // Reads the arguments as key, value pairs. A trailing key with no value is dropped
            // because the loop needs i + 1 in range: json("uid", "a", "code") gives {"uid":"a"}. A
            // later duplicate key replaces the earlier one. In org.json a null value removes the
            // key, so a null argument leaves that field out of the request.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                // Each key must be a String. Any other type makes the cast throw
                // ClassCastException, which this catch does not handle.
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            // put fails only for values org.json rejects, such as a NaN double. The pairs added
            // before it are kept, and the partial object is returned.
            e.printStackTrace();
        }
        return o;
    }

    private static JSONObject bean(Object o) {
        try {
            // Serializes the bean with fastjson and parses that text back into an org.json object.
            // The nested field therefore holds the bean's properties under the names fastjson
            // gives them.
            return new JSONObject(JSON.toJSONString(o));
        } catch (JSONException e) {
            // A parse failure gives {} instead of an error, so the request still goes out with an
            // empty nested object.
            return new JSONObject();
        }
    }

    /** Form with the request fields and the user token. */
    private static Map<String, Object> form(JSONObject json) {
        // Reads the stored "token" preference each time a call is built, so a call built after the
        // token changes carries the new value.
        return form(json, PreferenceUtil.Str("token"));
    }

    private static Map<String, Object> form(JSONObject json, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("json", json);
        // A missing token becomes an empty string, so the map built here always has a "token" key.
        // open leaves the key out entirely.
        params.put("token", token == null ? "" : token);
        return params;
    }

    /** Form without a user token (login and password recovery). */
    private static Map<String, Object> open(JSONObject json) {
        // The map has no "token" entry at all, which differs from form with a null token.
        Map<String, Object> params = new HashMap<>();
        params.put("json", json);
        return params;
    }

    /** Fields of a panel command sent through /device/sendcmd. */
    private static JSONObject cmd(String uid, String devtoken, String messageId, String cmd, Object... more) {
        // Extras are written first and the four fixed keys after, so a fixed key wins if an extra
        // uses the same name. A null messageId removes the key. For that reason
        // getSmartPlugsStatusChangeCall and getTestSirenCall send no messageid.
        JSONObject o = json(more);
        try {
            o.put("userid", uid);
            o.put("devtoken", devtoken);
            o.put("messageid", messageId);
            o.put("cmd", cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    private static JSONObject device(String deviceId, Object... more) {
        // Same order as cmd: deviceid is written last and overrides any extra named deviceid. A
        // null deviceId leaves the key out.
        JSONObject o = json(more);
        try {
            o.put("deviceid", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    // ---- account ----

    public Call<LoginResponse> login(String uid, String password) {
        // Uses open, since no user token is involved in this request.
        return service.Login(open(json("uid", uid, "password", password)));
    }

    public Call<StringResponseEntry> logout() {
        // Sends an empty field object; the stored token is the only input.
        return service.logout(form(json()));
    }

    public Call<LoginResponse> getUserDataCall() {
        return service.getUserDataCall(form(json()));
    }

    public Call<RegisterAccount> getAutoRegisterAccount(String appId, String client) {
        // Tokenless: sends only appid and client.
        return service.getAutoRegisterAccount(open(json("appid", appId, "client", client)));
    }

    public Call<ForgetPasswordEntry> getForgetPWDMessageCall(String uid) {
        // Tokenless like login. It sends only the uid, and the code used by
        // getComfirmForgetPWDCall comes back through another channel.
        return service.getForgetPWDMessageCall(open(json("uid", uid)));
    }

    public Call<LoginResponse> getComfirmForgetPWDCall(String uid, String code, String password) {
        return service.getComfirmForgetPWDCall(open(json("uid", uid, "code", code, "password", password)));
    }

    public Call<StringResponseEntry> changePasswordCall(String oldPassword, String newPassword) {
        // The new password goes under "password" and the current one under "oldpassword".
        return service.changePassword(form(json("oldpassword", oldPassword, "password", newPassword)));
    }

    public Call<StringResponseEntry> getChangeUidCall(String uid) {
        return service.modifyUid(form(json("uid", uid)));
    }

    public Call<ModifyUidPassword> modifyUidPasswordCall(String uid, String password) {
        return service.modifyUidPassword(form(json("uid", uid, "password", password)));
    }

    public Call<StringResponseEntry> getDeleteAccountCall(String password) {
        return service.getDeleteAccountCall(form(json("password", password)));
    }

    public Call<StringResponseEntry> bindEmailCall(String email) {
        return service.bindEmail(form(json("email", email)));
    }

    public Call<StringResponseEntry> unbindEmailCall() {
        return service.unbindEmail(form(json()));
    }

    public Call<BindPhoneEntry> bindPhoneCall(String phone) {
        return service.bindPhone(form(json("phone", phone)));
    }

    public Call<BindPhoneEntry> verifyBindPhoneCall(String phone, String code) {
        return service.verifyBindPhone(form(json("phone", phone, "code", code)));
    }

    public Call<BindPhoneEntry> unbindPhoneCall() {
        return service.unbindPhone(form(json()));
    }

    public Call<StringResponseEntry> verifyUnBindPhoneCall(String code) {
        return service.verifyUnBindPhone(form(json("code", code)));
    }

    public Call<StringResponseEntry> getUploadToken() {
        return service.getUploadToken(form(json()));
    }

    public Call<StringResponseEntry> uploadImageKey(String key) {
        return service.getUploadImage(form(json("photo", key)));
    }

    public Call<StringResponseEntry> getFeedBackCall(String deviceId, String content, String email) {
        // The feedback fields travel beside deviceid. A null email removes that key instead of
        // sending null.
        return service.getFeedBackCall(form(device(deviceId, "content", content, "email", email)));
    }

    public Call<StringResponseEntry> getLogCall(String content) {
        return service.getLogCall(form(json("log", content)));
    }

    public Call<StringResponseEntry> getLogCallV2(String content) {
        return service.getLogCallV2(form(json("log", content)));
    }

    public Call<StringResponseEntry> getLogUploadCall(String entry) {
        return service.getLogUploadCall(form(json("log", entry)));
    }

    public Call<PluginResponseEntry> getPluginCall(String appVersion) {
        return service.getPluginCall(form(json("appversion", appVersion)));
    }

    public Call<AdEntry> getAdListCall() {
        return service.getAdListCall(form(json()));
    }

    public Call<SystemResponseEntry> getAppUpdataCall(String appVersion) {
        return service.getAppUpdataCall(form(json("appversion", appVersion)));
    }

    // ---- devices ----

    public Call<AddDeviceEntry> getAddDevice(String code) {
        return service.getAddDeviceCall(form(json("code", code)));
    }

    public Call<MultiDataEntry> getMultiDataCall(String deviceId, int eventCount, int pingCount) {
        // eventcount and pingcount are sent as JSON numbers, not strings.
        return service.getAllData(form(device(deviceId, "eventcount", eventCount, "pingcount", pingCount)));
    }

    public Call<TimeZoneResponseEntry> getTimeZoneSettingCall(String deviceId) {
        return service.getTimeZoneSettingCall(form(device(deviceId)));
    }

    public Call<ContactListData> getContactsListCall(String deviceId) {
        return service.getContactsListCall(form(device(deviceId)));
    }

    public Call<HomeArmStatueEntry> getHomeArmStatusCall(String deviceId) {
        return service.getHomeArmStatusCall(form(device(deviceId)));
    }

    public Call<EntryDelayModel> getEntryDelayCall(String deviceId) {
        return service.getEntryDelayCall(form(device(deviceId)));
    }

    public Call<SosMessageEntry> getIntimidationAlarmSettingCall(String deviceId) {
        return service.getSOSMessageCall(form(device(deviceId)));
    }

    /** The panel's SOS text (SosSettingFragment's SosMessageDialog); the result holds the text as set. */
    public Call<StringResponseEntry> getSetSosTextCall(String uid, String devtoken, String messageId, String text) {
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_SOSTEXT", "sostext", text)));
    }

    // Command name and field follow the SET_* commands above and the "timezone" home data field.
    public Call<StringResponseEntry> getSetTimeZoneCall(String uid, String devtoken, String messageId, String timezone) {
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_TIMEZONE", "timezone", timezone)));
    }

    // Command name follows the SET_* commands above and the "entrydelay" advanced setting field.
    public Call<StringResponseEntry> getSetEntryDelayCall(String uid, String devtoken, String messageId, int time) {
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_ENTRYDELAY", "time", time)));
    }

    // SET_HOMEARM (the home page's result handler names it) with the ids of the accessories that stay
    // armed in home arm: the shared assumption with the stand-in, like the SET_* commands above.
    public Call<StringResponseEntry> getSetHomeArmCall(String uid, String devtoken, String messageId, java.util.List<String> ids) {
        // new JSONArray(ids) nests the ids as a JSON array: ids "3" and "7" give
        // "homearm":["3","7"].
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_HOMEARM", "homearm", new org.json.JSONArray(ids))));
    }

    public Call<MultiDataEntry> getHomePageCall(String deviceId) {
        return service.getHomePageCall(form(device(deviceId)));
    }

    public Call<MultiDataEntry> getEventListDatas(String deviceId) {
        return service.getEventListDatas(form(device(deviceId)));
    }

    public Call<EventListData> getEventListDataCall(String deviceId, int limit, int offset, long time) {
        // Paging fields sent as numbers. time is a long, so it keeps its full width in the JSON.
        return service.getEventListCall(form(device(deviceId, "limit", limit, "offset", offset, "time", time)));
    }

    public Call<DeviceTokenEntry> getDeviceTokenCall(String deviceId) {
        return service.getDeviceToken(form(device(deviceId)));
    }

    public Call<StringResponseEntry> getChangeDeviceNameCall(String deviceId, String name) {
        return service.getChangeDeviceNameCall(form(device(deviceId, "name", name)));
    }

    public Call<StringResponseEntry> getDeleteDeviceCall(String deviceId) {
        return service.getDeleteDeviceCall(form(device(deviceId)));
    }

    public Call<SimDataEntry> getSimData(String deviceId) {
        return service.getSimData(form(device(deviceId)));
    }

    public Call<SosStatusEntry> getSOSStatusCall(String deviceId) {
        return service.getSosStatusCall(form(device(deviceId)));
    }

    public Call<AppMessageEntry> getDeviceTextCall(String deviceId) {
        return service.getDeviceTextCall(form(device(deviceId)));
    }

    public Call<GetAdvancedSettingResult> getAdvancedSetting(String deviceId) {
        return service.getAdvancedSetting(form(device(deviceId)));
    }

    public Call<TimePickerEntry> getSirenTimeCall(String deviceId) {
        return service.getSirenTimeCall(form(device(deviceId)));
    }

    public Call<TimePickerEntry> getDelayTimeCall(String deviceId) {
        return service.getExitDelayTimeCall(form(device(deviceId)));
    }

    public Call<CmsProtocolEntry> getCmsData(String deviceId) {
        return service.getCmsData(form(device(deviceId)));
    }

    public Call<ContactIdResponseEntry> getContactIdCall(String deviceId) {
        return service.getContactId(form(device(deviceId)));
    }

    /**
     * Returns an Observable instead of a Call. With the RxJava adapter, the request runs when
     * something subscribes, and runs again on each later subscription.
     */
    public Observable<ReadyToArmSwitchStatusEntry> getReadyToArmSwitchStatus(String deviceId) {
        return service.getReadyToArmSwitchStatus(form(device(deviceId)));
    }

    public Call<CategoryPlugsEntry> getCategoryPlugsCallV3(String deviceId, int category) {
        return service.getCategoryPlugsCallV3(form(device(deviceId, "category", category)));
    }

    public Call<ResponseBody> getCategoryPlugsByTypeCall(String deviceId, int type) {
        // A raw ResponseBody: the caller parses it and must close it, as with any Retrofit
        // ResponseBody.
        return service.getCategoryPlugsByTypeCall(form(device(deviceId, "type", type)));
    }

    public Call<MainSectionPlugin> getPluginDatas(String deviceId, String type) {
        return service.getPluginDatas(form(device(deviceId, "type", type)));
    }

    public Call<ResponseBody> getNewQRCodeScan(String shortId, String deviceId) {
        // shortId goes to ApiService as a separate argument, not as a JSON field, and device()
        // adds only deviceid.
        return service.getNewQRCodeScan(shortId, form(device(deviceId)));
    }

    public Call<StringResponseEntry> setTuyaUid(String uid, String devtoken) {
        return service.setTuyaUid(form(json("tuyauid", uid, "devtoken", devtoken)));
    }

    public Call<StringResponseEntry> getTuyaAccount(String devtoken, String account, String password,
                                                    String countryCode, String tuyaUid) {
        // Plain fields without cmd(), so no userid, messageid or cmd key is added. A null tuyaUid
        // removes "uid".
        return service.getTuyaAccount(form(json("devtoken", devtoken, "username", account,
                "passwd", password, "countrycode", countryCode, "uid", tuyaUid)));
    }

    public Call<StringResponseEntry> uploadTuyaEventList(String messageId, String devtoken, String tuyaDeviceId,
                                                         String event, String type, String name) {
        // The caller's event goes under "cmd", but through json() and not cmd(), so no userid is
        // added and a null messageId removes that key.
        return service.uploadTuyaEventList(form(json("messageid", messageId, "devtoken", devtoken,
                "tuyadeviceid", tuyaDeviceId, "cmd", event, "type", type, "name", name)));
    }

    // ---- members and contacts ----

    public Call<MemberListEntry> getMemberListCall(String deviceId) {
        return service.getMemberList(form(device(deviceId)));
    }

    public Call<StringResponseEntry> getDeleteMemberCall(String deviceId, String uid) {
        return service.getDeleteMemberCall(form(device(deviceId, "uid", uid)));
    }

    public Call<StringResponseEntry> getModifydevicecontact(String deviceId, ContactItem member) {
        // bean nests the contact as a JSON object under "contact", next to deviceid.
        return service.getModifydevicecontact(form(device(deviceId, "contact", bean(member))));
    }

    public Call<StringResponseEntry> getContactsPushTypeCall(String deviceId, String uid, boolean call,
                                                             boolean sms, boolean push) {
        // call, sms and push are sent as JSON booleans, one per channel.
        return service.getContactsPushTypeCall(form(device(deviceId, "uid", uid, "call", call, "sms", sms, "push", push)));
    }

    public Call<StringResponseEntry> getAddmulticontactmanually(String deviceId, String contacts) {
        // contacts is a String, so it goes as one quoted JSON string value and not as a nested
        // array.
        return service.getAddmulticontactmanually(form(device(deviceId, "contacts", contacts)));
    }

    public Call<StringResponseEntry> getModifycontactmanually(String deviceId, ContactItem member) {
        return service.getModifycontactmanually(form(device(deviceId, "contact", bean(member))));
    }

    public Call<StringResponseEntry> getDeleteContactsCall(String deviceId, String contactId) {
        return service.getDeleteContactsCall(form(device(deviceId, "contactid", contactId)));
    }

    // ---- cameras and door bells ----

    public Call<ResponseBody> getIPCList(String deviceId) {
        return service.getIPCList(form(device(deviceId)));
    }

    public Call<StringResponseEntry> getAddIpcCall(JSONObject data, String messageId, String devtoken) {
        // data is nested as a JSON object. modifyXiaoHeiCall and getChangeIPCDataCall instead take
        // Strings, which go as quoted text.
        return service.getAddIPCCall(form(json("data", data, "messageid", messageId, "devtoken", devtoken)));
    }

    public Call<StringResponseEntry> getDeleteIpcCall(String id, String messageId, String devtoken) {
        return service.getDeleteIPCCall(form(json("id", id, "messageid", messageId, "devtoken", devtoken)));
    }

    public Call<StringResponseEntry> modifyXiaoHeiCall(String sourceData, String devtoken) {
        return service.modifyXiaoHeiCall(form(json("data", sourceData, "devtoken", devtoken)));
    }

    public Call<StringResponseEntry> getChangeIPCDataCall(String id, String deviceId, String data) {
        return service.getChangeIPCPassword(form(device(deviceId, "id", id, "data", data)));
    }

    public Call<IPCSosRecord> getIPCZaltaTecMotionRecordCall(String deviceId, long time) {
        return service.getIPCZaltaTecMotionRecordCall(form(device(deviceId, "time", time)));
    }

    public Call<StringResponseEntry> getDeleteIPCZaltaTecMotionRecord(String recordId, String devtoken) {
        return service.getDeleteIPCZaltaTecMotionRecord(form(json("id", recordId, "devtoken", devtoken)));
    }

    public Call<StringResponseEntry> getIPCZaltaTecMotionRecordAccessUrl(String deviceId, String recordId) {
        return service.getIPCZaltaTecMotionRecordAccessUrl(form(device(deviceId, "id", recordId)));
    }

    public Call<DoorBell> getDoorBellCapCall(String deviceId, long time) {
        return service.getDoorBellCapCall(form(device(deviceId, "time", time)));
    }

    public Call<StringResponseEntry> getDeleteDoorBellCapCall(String id, String devtoken) {
        return service.getDeleteDoorBellCapCall(form(json("id", id, "devtoken", devtoken)));
    }

    public Call<StringResponseEntry> getAddDoorBellCall(JSONObject data) {
        // The caller's object is the whole field set. Nothing is added to it here, not even
        // deviceid or devtoken.
        return service.getAddDoorBellCall(form(data));
    }

    public Call<StringResponseEntry> getModifyDoorBellCall(JSONObject data, String devtoken) {
        return service.getModifyDoorBellCall(form(json("data", data, "devtoken", devtoken)));
    }

    // ---- panel commands (/device/sendcmd) ----

    public Call<StringResponseEntry> getDeviceCmdCall(String uid, String devtoken, String messageId, String cmd, boolean force) {
        // The caller names the command, and force is the only extra field. A null cmd removes the
        // "cmd" key.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, cmd, "force", force)));
    }

    public Call<StringResponseEntry> getNotClosedDoorListDataCall(String uid, String devtoken, String messageId, String task) {
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "TASK_DS_STATUS_OP", "task", task)));
    }

    public Call<StringResponseEntry> ChangeReadyToArmSwitchCall(String uid, String devtoken, String messageId, boolean enable) {
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_READYTOARM", "enable", enable)));
    }

    /** Knock-over-to-SOS on (1) or off (0); the panel's SET_KNOCK_OVER_TO_SOS result carries the value back. */
    public Call<StringResponseEntry> getKnockOverToSosCall(String uid, String devtoken, String messageId, boolean on) {
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_KNOCK_OVER_TO_SOS", "knock_over_to_sos", on ? 1 : 0)));
    }

    public Call<StringResponseEntry> getChangeDevicePasswordCall(String uid, String messageId, String devtoken, String password) {
        // The parameter order is uid, messageId, devtoken, while cmd() takes uid, devtoken,
        // messageId. Passing the two strings in cmd's order would send each one under the other's
        // key.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_PASSWORD", "password", password)));
    }

    public Call<StringResponseEntry> getResetDeviceCall(String uid, String devtoken, String messageId, String password, boolean resetAll) {
        // all carries resetAll as a JSON boolean beside the password.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "RESET_DEVICE", "password", password, "all", resetAll)));
    }

    public Call<StringResponseEntry> getChangeSirenTimeCall(String uid, String devtoken, String messageId, String cmd, int time) {
        // The caller supplies the command name, so one wrapper serves any command that takes a
        // single time field.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, cmd, "time", time)));
    }

    public Call<StringResponseEntry> getChangeExitDelayTimeCall(String uid, String devtoken, String messageId, String cmd,
                                                                int time, boolean sound) {
        // As getChangeSirenTimeCall, plus exitdelaysound as a JSON boolean.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, cmd, "time", time, "exitdelaysound", sound)));
    }

    public Call<ResponseBody> setPlaySoundSettingCmd(String uid, String messageId, String devtoken, boolean on) {
        // Takes messageId before devtoken, and returns the raw ResponseBody instead of a parsed
        // entry.
        return service.setPlaySoundSetting(form(cmd(uid, devtoken, messageId, "SET_PLAYSOUND", "ison", on)));
    }

    public Call<ResponseBody> setRestrictModeSmsCmd(String uid, String messageId, String devtoken, boolean on) {
        // Same argument order and raw result as setPlaySoundSettingCmd; offline_sms carries the
        // boolean.
        return service.setRestrictModeSMS(form(cmd(uid, devtoken, messageId, "SET_OFFLINE_SMS", "offline_sms", on)));
    }

    public Call<StringResponseEntry> getSaveMessage(String uid, String devtoken, String messageId, String texts, String lang) {
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_DEVICE_TEXT", "texts", texts, "lang", lang)));
    }

    public Call<StringResponseEntry> getNewPushMessageCall(String uid, String devtoken, String messageId, String lang) {
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_DEVICE_TEXT_NEW", "lang", lang)));
    }

    public Call<StringResponseEntry> getUpdateContactIdCall(String uid, String messageId, String devtoken, boolean enable,
                                                            String contactIdCode, String countryCode, String phone) {
        // Takes messageId before devtoken. A null contactIdCode, countryCode or phone drops that
        // key.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_CONTACTID", "enable", enable,
                "contactidcode", contactIdCode, "countrycode", countryCode, "phone", phone)));
    }

    public Call<StringResponseEntry> modifyCms(String messageId, String devtoken, CmsProtocolModel info, String uid) {
        // Arguments start with messageId and end with uid. The model is nested through bean, so a
        // serialization failure sends "data":{}.
        return service.modifyCms(form(cmd(uid, devtoken, messageId, "SET_CMS_INFO", "data", bean(info))));
    }

    public Call<StringResponseEntry> getSaveCustomRemoteCall(String uid, String messageId, String devtoken, String pluginId) {
        // Takes messageId before devtoken, and uses its own ApiService method instead of
        // getDeviceCmdCall.
        return service.setCustomizeSmartPlugs(form(cmd(uid, devtoken, messageId, "CUSTOMIZE_BUTTON", "pluginid", pluginId)));
    }

    public Call<StringResponseEntry> getRelayControlCall(String uid, String devtoken, String messageId, String action, String sendId) {
        // Fields action and sendid; a null sendId leaves that field out.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "RELAY_ACTION", "action", action, "sendid", sendId)));
    }

    public Call<StringResponseEntry> getSmartPlugsStatusChangeCall(String uid, String devtoken, String pluginId, int on) {
        // messageid is passed as null, so the key is absent. on is sent as the given int,
        // unchanged.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, null, "SET_SMART_PLUG_ENABLE", "pluginid", pluginId, "plugin_item_smart_plug_enable", on)));
    }

    public Call<StringResponseEntry> getDeleteOtherPlugsCmdCall(String uid, String messageId, String devtoken, String pluginId) {
        // Takes messageId before devtoken, like the other delete commands.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "DELETE_PLUGIN", "pluginid", pluginId)));
    }

    public Observable<StringResponseEntry> getAddNewASKPluginCall(String uid, String devtoken, String messageId, String data) {
        // Observable result: the command is sent on subscribe, and again on each further
        // subscription.
        return service.getAddNewASKPluginObservable(form(cmd(uid, devtoken, messageId, "ADD_NEWASKPLUGIN", "data", data)));
    }

    public Call<StringResponseEntry> getASKPluginModifyCall(String messageId, String data, String devtoken, String name, String uid) {
        // messageId comes first and uid last. data and name are plain string fields.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_NEWASKPLUGINDATA", "data", data, "name", name)));
    }

    public Call<StringResponseEntry> getDeleteASKPlugsCmdCall(String uid, String messageId, String devtoken,
                                                              String sendId, String stype, String id) {
        // Takes messageId before devtoken, and identifies the accessory by sendid, stype and id
        // together.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "DELETE_NEWASKPLUGIN",
                "sendid", sendId, "stype", stype, "id", id)));
    }

    /** A wireless siren's packed settings (SirenSettingFragment); the result echoes sendid and advancesetting. */
    public Call<StringResponseEntry> getSirenSettingCall(String uid, String devtoken, String messageId, String sendId,
                                                         String stype, String advanceSetting) {
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_NEWASKSIRENDATA", "sendid", sendId,
                "stype", stype, "advancesetting", advanceSetting)));
    }

    /** Starts or stops the panel listening for a triggered accessory (TiggleDeviceFragment); it reports one as TIGGLE_PLUGIN. */
    public Call<StringResponseEntry> getTiggleModeCall(String uid, String devtoken, String messageId, boolean on) {
        // enable carries on as a JSON boolean.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, messageId, "SET_TIGGLE_MODE", "enable", on)));
    }

    public Call<StringResponseEntry> getTestSirenCall(String uid, String sendId, String devtoken) {
        // sendId sits between uid and devtoken in the parameters. messageid is null, so the key is
        // not sent.
        return service.getDeviceCmdCall(form(cmd(uid, devtoken, null, "TEST_SIREN", "sendid", sendId)));
    }

    // ---- adding a panel: its own access point ----

    public Call<CheckWifiWorkEntry> getCheckDeviceWifiWorkCall(String deviceToken, String userToken) {
        // The only call that passes a token explicitly: the caller's userToken replaces the stored
        // one, and a null value still becomes an empty string.
        return service.getCheckDeviceWifiWorkCall(form(json("devtoken", deviceToken), userToken));
    }

    public Call<DeviceWifiList> getDeviceWifiListCall() {
        // Goes to the panel client with no token key and an empty field object.
        return panel.getDeviceWifiListCall(open(json()));
    }

    public Call<RefreshDeviceWifiList> getRefreshWifiListCall() {
        // No form at all: this ApiService method takes no arguments.
        return panel.getRefreshWifiListCall();
    }

    public Call<StringResponseEntry> getCheckDeviceCall(String code, String ssid, String password) {
        // Tokenless, sent to the panel client: code, ssid and password as plain fields.
        return panel.getCheckDeviceCall(open(json("code", code, "ssid", ssid, "password", password)));
    }

    public Call<StringResponseEntry> getSetDHCPIpCall() {
        return panel.getSetDHCPIpCall(open(json()));
    }

    public Call<StringResponseEntry> getSetStaticIpCall(String ip, String netmask, String gateway, String dns) {
        // All four network values are plain strings; a null one drops its key.
        return panel.getSetStaticIpCall(open(json("ip", ip, "netmask", netmask, "gateway", gateway, "dns", dns)));
    }

    public Call<StringResponseEntry> verifyMainDevicePasswordOnDevice(String password) {
        return panel.verifyMainDevicePasswordOnDevice(open(json("password", password)));
    }

    public Call<StringResponseEntry> verifyMainDevicePasswordOnDeviceNotExitAp(String password) {
        // Same field as verifyMainDevicePasswordOnDevice, but a different ApiService method.
        return panel.verifyMainDevicePasswordOnDeviceNotExitAP(open(json("password", password)));
    }

    public Call<StringResponseEntry> getExitApCall() {
        return panel.getExitApCall(ServerConfig.panelApUrl + "exitap");
    }
}
