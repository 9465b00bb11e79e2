/*
 * Declares the client's HTTP endpoints for Retrofit, which builds the implementation from the
 * annotations when the interface is passed to a Retrofit instance's create method. Nearly every
 * method posts a form-encoded body built from the caller's map and returns a Call, or for two
 * methods an RxJava Observable, whose body is converted into the declared model class or handed
 * back raw as a ResponseBody. Paths beginning with a slash replace the base URL's path, while bare
 * paths such as setwifi and the @Url methods resolve against the instance's base URL or the
 * address the caller passes. Nothing goes over the network until a returned Call is executed or
 * enqueued, or an Observable is subscribed.
 */
package com.syvazo.module.api;

import com.syvazo.model.AdEntry;
import com.syvazo.model.AddDeviceEntry;
import com.syvazo.model.AppMessageEntry;
import com.syvazo.model.BindPhoneEntry;
import com.syvazo.model.CategoryPlugsEntry;
import com.syvazo.model.CheckWifiWorkEntry;
import com.syvazo.model.CmsProtocolEntry;
import com.syvazo.model.ContactIdResponseEntry;
import com.syvazo.model.ContactListData;
import com.syvazo.model.ContactsDataV2;
import com.syvazo.model.DeviceSettingEntry;
import com.syvazo.model.DeviceStatusEntry;
import com.syvazo.model.DeviceTokenEntry;
import com.syvazo.model.DeviceWifiList;
import com.syvazo.model.DoorBell;
import com.syvazo.model.EntryDelayModel;
import com.syvazo.model.EventListData;
import com.syvazo.model.ForgetPasswordEntry;
import com.syvazo.model.GetAdvancedSettingResult;
import com.syvazo.model.GetPlaySoundSettingResult;
import com.syvazo.model.HomeArmStatueEntry;
import com.syvazo.model.IPCSosRecord;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.MainSectionPlugin;
import com.syvazo.model.MemberListEntry;
import com.syvazo.model.ModifyUidPassword;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.NewAskPlugInfo;
import com.syvazo.model.PluginResponseEntry;
import com.syvazo.model.ReadyToArmSwitchStatusEntry;
import com.syvazo.model.RefreshDeviceWifiList;
import com.syvazo.model.RegisterAccount;
import com.syvazo.model.SimDataEntry;
import com.syvazo.model.SosMessageEntry;
import com.syvazo.model.SosStatusEntry;
import com.syvazo.model.StringResponseEntry;
import com.syvazo.model.SystemResponseEntry;
import com.syvazo.model.TimePickerEntry;
import com.syvazo.model.TimeZoneResponseEntry;
import com.syvazo.model.UserMainDevice;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Methods have no bodies of their own; the Retrofit instance supplies the converter that turns
 * each response into the model classes, and it must also hold a call adapter factory for
 * rx.Observable, without which calling the two Observable methods fails with an
 * IllegalArgumentException.
 */
public interface ApiService {

    /**
     * Each map entry becomes one form field, with its value turned into a string before encoding.
     * Retrofit rejects a null key or a null value in the map with an IllegalArgumentException
     * while building the request, so callers leave absent fields out rather than putting nulls in.
     */
    @FormUrlEncoded
    @POST("/auth/changepwd/v2/YOUR_APP_ID")
    Call<StringResponseEntry> changePassword(@FieldMap Map<String, Object> map);

    /**
     * Shares the LoginResponse model with getUserDataCall and Login, so a change to that class
     * alters how all three responses are parsed.
     */
    @FormUrlEncoded
    @POST("/auth/forgetchangepwd/v2/YOUR_APP_ID")
    Call<LoginResponse> getComfirmForgetPWDCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/getuserphonekey/YOUR_APP_ID")
    Call<ForgetPasswordEntry> getForgetPWDMessageCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/autoregister/v2/YOUR_APP_ID")
    Call<RegisterAccount> getAutoRegisterAccount(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listmydevices/YOUR_APP_ID")
    Call<UserMainDevice> getUserMainDeviceList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/gettimezonesetting/YOUR_APP_ID")
    Call<TimeZoneResponseEntry> getTimeZoneSettingCall(@FieldMap Map<String, Object> map);

    /**
     * getLogCall and getLogCallV2 differ only by the v2 path segment; this interface keeps no
     * switch between them, so whichever method a caller invokes decides the endpoint.
     */
    @FormUrlEncoded
    @POST("/device/addclientlog/YOUR_APP_ID")
    Call<StringResponseEntry> getLogCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/addclientlog/v2/YOUR_APP_ID")
    Call<StringResponseEntry> getLogCallV2(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/getuserdata/YOUR_APP_ID")
    Call<LoginResponse> getUserDataCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getdevicetoken/YOUR_APP_ID")
    Call<DeviceTokenEntry> getDeviceToken(@FieldMap Map<String, Object> map);

    /**
     * Routed by its annotation to the getusersetting path; the capitalised method name plays no
     * part in the request.
     */
    @FormUrlEncoded
    @POST("/auth/getusersetting/YOUR_APP_ID")
    Call<LoginResponse> Login(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/logs/parser/YOUR_APP_ID")
    Call<StringResponseEntry> getLogUploadCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/domain/getappversionstate/YOUR_APP_ID")
    Call<SystemResponseEntry> getAppUpdataCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/news/list/YOUR_APP_ID")
    Call<AdEntry> getAdListCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/feedback/new/YOUR_APP_ID")
    Call<StringResponseEntry> getFeedBackCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/deleteaccount/YOUR_APP_ID")
    Call<StringResponseEntry> getDeleteAccountCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/bindphone/v2/YOUR_APP_ID")
    Call<BindPhoneEntry> bindPhone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/bindmail/v3/YOUR_APP_ID")
    Call<StringResponseEntry> bindEmail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/verifybindphone/v3/YOUR_APP_ID")
    Call<BindPhoneEntry> verifyBindPhone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/verifyunbindphone/v2/YOUR_APP_ID")
    Call<StringResponseEntry> verifyUnBindPhone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/unbindphone/v2/YOUR_APP_ID")
    Call<BindPhoneEntry> unbindPhone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/unbindmail/v2/YOUR_APP_ID")
    Call<StringResponseEntry> unbindEmail(@FieldMap Map<String, Object> map);

    /**
     * Posts to the modifyuserinfos path as a form-encoded request, not multipart, so no file part
     * is sent; whatever changes is decided by the fields the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("/auth/modifyuserinfos/v3/YOUR_APP_ID")
    Call<StringResponseEntry> getUploadImage(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/logout/v2/YOUR_APP_ID")
    Call<StringResponseEntry> logout(@FieldMap Map<String, Object> map);

    /**
     * Each contact operation here exists in an unversioned and a v2 form on separate paths; moving
     * a caller from one to the other changes only the endpoint, since both return
     * StringResponseEntry.
     */
    @FormUrlEncoded
    @POST("/device/addmulticontactmanually/YOUR_APP_ID")
    Call<StringResponseEntry> getAddContactsCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/addmulticontactmanually/v2/YOUR_APP_ID")
    Call<StringResponseEntry> getAddmulticontactmanually(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/modifycontactmanually/YOUR_APP_ID")
    Call<StringResponseEntry> getEditContactsCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/modifycontactmanually/v2/YOUR_APP_ID")
    Call<StringResponseEntry> getModifycontactmanually(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/deletecontactmanually/YOUR_APP_ID")
    Call<StringResponseEntry> getDeleteContactsCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listemergencycontacts/YOUR_APP_ID")
    Call<ContactListData> getContactsListCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/modifydevicecontact/YOUR_APP_ID")
    Call<StringResponseEntry> getContactsPushTypeCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/modifydevicecontact/v2/YOUR_APP_ID")
    Call<StringResponseEntry> getModifydevicecontact(@FieldMap Map<String, Object> map);

    /**
     * getAllData, getHomePageCall and getEventListDatas all parse into MultiDataEntry, so that
     * model has to cover the fields of three different responses.
     */
    @FormUrlEncoded
    @POST("/device/threeinone/v2/YOUR_APP_ID")
    Call<MultiDataEntry> getAllData(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/homepage/v2/YOUR_APP_ID")
    Call<MultiDataEntry> getHomePageCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listspecifypluginsetting/v3/YOUR_APP_ID")
    Call<CategoryPlugsEntry> getCategoryPlugsCallV3(@FieldMap Map<String, Object> map);

    /**
     * Same path as getCategoryPlugsCallV3, but the body comes back raw, so the caller parses it
     * itself and must read or close the ResponseBody to release the connection; its content can be
     * read only once.
     */
    @FormUrlEncoded
    @POST("/device/listspecifypluginsetting/v3/YOUR_APP_ID")
    Call<ResponseBody> getWirlessPlugin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listemergencycontacts/v2/YOUR_APP_ID")
    Call<ContactsDataV2> getListmemberContactsV2(@FieldMap Map<String, Object> map);

    /**
     * This method and the three after it return raw bodies as well, leaving parsing and closing
     * the body to the caller.
     */
    @FormUrlEncoded
    @POST("/device/listpluginsettingbytype/YOUR_APP_ID")
    Call<ResponseBody> getCategoryPlugsByTypeCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listdoorsensorsetting/YOUR_APP_ID")
    Call<ResponseBody> getDoorSensorListData(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listrelaysetting/YOUR_APP_ID")
    Call<ResponseBody> getRelayListData(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listaccessorysetting/YOUR_APP_ID")
    Call<ResponseBody> getCategoryPlugsCallV4(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/modifyuserpermission/YOUR_APP_ID")
    Call<StringResponseEntry> getModifyUserPermissionCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listmembersetting/YOUR_APP_ID")
    Call<MemberListEntry> getMemberList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/unbinduser/YOUR_APP_ID")
    Call<StringResponseEntry> getDeleteMemberCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listhomearmsetting/v3/YOUR_APP_ID")
    Call<HomeArmStatueEntry> getHomeArmStatusCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listeventlist/YOUR_APP_ID")
    Call<EventListData> getEventListCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/geteventlistping/YOUR_APP_ID")
    Call<MultiDataEntry> getEventListDatas(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/list-customize-smartplugs/YOUR_APP_ID")
    Call<ResponseBody> getCustomizeSmartPlugs(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getcmsdata/YOUR_APP_ID")
    Call<CmsProtocolEntry> getCmsData(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listentrydelaysetting/v3/YOUR_APP_ID")
    Call<EntryDelayModel> getEntryDelayCall(@FieldMap Map<String, Object> map);

    /**
     * Retrofit URL-encodes shortId and puts it in the path before the fixed final segment 1; for
     * example shortId "ab c" becomes the segment ab%20c followed by /1. A null shortId makes
     * Retrofit throw an IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST("/pluginqrcode/scan/YOUR_APP_ID/{shortId}/1")
    Call<ResponseBody> getNewQRCodeScan(@Path("shortId") String shortId, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/pluginqrcode/getnewaskdata/YOUR_APP_ID")
    Call<NewAskPlugInfo> getNewAskPlugInfo(@FieldMap Map<String, Object> map);

    /**
     * Posts to the same sendcmd path as several Call methods below. As an Observable the request
     * starts only on subscription, and each new subscription sends the request again.
     */
    @FormUrlEncoded
    @POST("/device/sendcmd/YOUR_APP_ID")
    Observable<StringResponseEntry> getAddNewASKPluginObservable(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getrdasetting/YOUR_APP_ID")
    Observable<ReadyToArmSwitchStatusEntry> getReadyToArmSwitchStatus(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/tuya/setuid/YOUR_APP_ID")
    Call<StringResponseEntry> setTuyaUid(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/modifyuid/YOUR_APP_ID")
    Call<StringResponseEntry> modifyUid(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/removeuserdevice/YOUR_APP_ID")
    Call<StringResponseEntry> getDeleteDeviceCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/generatesharecode/YOUR_APP_ID")
    Call<StringResponseEntry> getShareDeviceQR(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/modifydevicename/YOUR_APP_ID")
    Call<StringResponseEntry> getChangeDeviceNameCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getsosstate/YOUR_APP_ID")
    Call<SosStatusEntry> getSosStatusCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getdevicestatus/YOUR_APP_ID")
    Call<DeviceStatusEntry> getDeviceStatusForWidget(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getdevicetext/YOUR_APP_ID")
    Call<AppMessageEntry> getDeviceTextCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/addipc/YOUR_APP_ID")
    Call<StringResponseEntry> getAddIPCCall(@FieldMap Map<String, Object> map);

    /**
     * Both this list and the one below return raw bodies, so callers do their own parsing and must
     * close each body.
     */
    @FormUrlEncoded
    @POST("/device/listipcdata/v2/YOUR_APP_ID")
    Call<ResponseBody> getIPCList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listnewackplugindata/YOUR_APP_ID")
    Call<ResponseBody> getHeartBitListCall(@FieldMap Map<String, Object> map);

    /**
     * Posts to modifyipc, while getChangeIPCPassword posts to modifyipcjson; both return
     * StringResponseEntry, so any result data arrives inside that generic model.
     */
    @FormUrlEncoded
    @POST("/device/modifyipc/YOUR_APP_ID")
    Call<StringResponseEntry> modifyXiaoHeiCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/modifyipcjson/YOUR_APP_ID")
    Call<StringResponseEntry> getChangeIPCPassword(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/deleteipc/YOUR_APP_ID")
    Call<StringResponseEntry> getDeleteIPCCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listdevicesetting/YOUR_APP_ID")
    Call<DeviceSettingEntry> getDeviceSettingCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getplaysoundsetting/YOUR_APP_ID")
    Call<GetPlaySoundSettingResult> getPlaySoundSetting(@FieldMap Map<String, Object> map);

    /**
     * setPlaySoundSetting, setCustomizeSmartPlugs, getDeviceCmdCall, modifyCms and
     * setRestrictModeSMS all share the sendcmd path with getAddNewASKPluginObservable; on the wire
     * only the form fields separate these commands, while the declared return type changes only
     * how the client parses the answer.
     */
    @FormUrlEncoded
    @POST("/device/sendcmd/YOUR_APP_ID")
    Call<ResponseBody> setPlaySoundSetting(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/sendcmd/YOUR_APP_ID")
    Call<StringResponseEntry> setCustomizeSmartPlugs(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/get-advanced-settings/YOUR_APP_ID")
    Call<GetAdvancedSettingResult> getAdvancedSetting(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/sendcmd/YOUR_APP_ID")
    Call<StringResponseEntry> getDeviceCmdCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/sendcmd/YOUR_APP_ID")
    Call<StringResponseEntry> modifyCms(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/auth/modifyuidpsw/YOUR_APP_ID")
    Call<ModifyUidPassword> modifyUidPassword(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getsimdata/YOUR_APP_ID")
    Call<SimDataEntry> getSimData(@FieldMap Map<String, Object> map);

    /**
     * getPluginStatus and uploadTuyaEventList post to the same c-save-event-list path and return
     * the same model, so the two differ only in the fields their callers supply.
     */
    @FormUrlEncoded
    @POST("/device/c-save-event-list/YOUR_APP_ID")
    Call<StringResponseEntry> getPluginStatus(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/sendcmd/YOUR_APP_ID")
    Call<ResponseBody> setRestrictModeSMS(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/c-save-event-list/YOUR_APP_ID")
    Call<StringResponseEntry> uploadTuyaEventList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/adddevicebysharecode/YOUR_APP_ID")
    Call<AddDeviceEntry> getAddDeviceCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/sirentime/YOUR_APP_ID")
    Call<TimePickerEntry> getSirenTimeCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/exitdelaytime/YOUR_APP_ID")
    Call<TimePickerEntry> getExitDelayTimeCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getsostext/YOUR_APP_ID")
    Call<StringResponseEntry> getSosMessageCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getintimidationalarmsetting/YOUR_APP_ID")
    Call<SosMessageEntry> getSOSMessageCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/verifywithtmpdevice/YOUR_APP_ID")
    Call<CheckWifiWorkEntry> getCheckDeviceWifiWorkCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/userverifydevicepwd/YOUR_APP_ID")
    Call<StringResponseEntry> verifyMainDevicePassword(@FieldMap Map<String, Object> map);

    /**
     * Unlike the slash-prefixed paths, setwifi and the bare paths after it are resolved relative
     * to the base URL and keep its path; Retrofit requires that base URL to end in a slash. With a
     * base path of /api/ this request goes to /api/setwifi, whereas a path such as /device/addipc
     * would drop the /api/ part.
     */
    @FormUrlEncoded
    @POST("setwifi")
    Call<StringResponseEntry> getCheckDeviceCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("listwlan")
    Call<DeviceWifiList> getDeviceWifiListCall(@FieldMap Map<String, Object> map);

    /**
     * Has neither form encoding nor parameters, so Retrofit sends a POST with an empty request
     * body.
     */
    @POST("refreshlistwlan")
    Call<RefreshDeviceWifiList> getRefreshWifiListCall();

    @FormUrlEncoded
    @POST("setdhcp")
    Call<StringResponseEntry> getSetDHCPIpCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("setstaticip")
    Call<StringResponseEntry> getSetStaticIpCall(@FieldMap Map<String, Object> map);

    /**
     * The two password checks post the same kind of form to different bare paths, so both resolve
     * against the base URL the same way setwifi does.
     */
    @FormUrlEncoded
    @POST("passwordauthentication")
    Call<StringResponseEntry> verifyMainDevicePasswordOnDevice(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("passwordauthenticationnoexitap")
    Call<StringResponseEntry> verifyMainDevicePasswordOnDeviceNotExitAP(@FieldMap Map<String, Object> map);

    /**
     * The caller passes the whole address in curl; a relative value resolves against the base URL,
     * an absolute one replaces it, and the answer is still parsed as StringResponseEntry.
     */
    @GET
    Call<StringResponseEntry> getExitApCall(@Url String curl);

    /**
     * getLanguageList and getLanguageFile fetch caller-given addresses with GET and no body, and
     * return the raw ResponseBody so the caller can read the content directly; each body can be
     * read once and must be closed.
     */
    @GET
    Call<ResponseBody> getLanguageList(@Url String url);

    @GET
    Call<ResponseBody> getLanguageFile(@Url String url);

    @FormUrlEncoded
    @POST("/device/deletedoorbell/YOUR_APP_ID")
    Call<StringResponseEntry> getDeleteDoorBellCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/listdoorbellcapture/YOUR_APP_ID")
    Call<DoorBell> getDoorBellCapCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/deletedoorbellcapture/YOUR_APP_ID")
    Call<StringResponseEntry> getDeleteDoorBellCapCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/adddoorbell/YOUR_APP_ID")
    Call<StringResponseEntry> getAddDoorBellCall(@FieldMap Map<String, Object> map);

    /**
     * Unlike the other door bell calls, this list comes back raw for the caller to parse and
     * close.
     */
    @FormUrlEncoded
    @POST("/device/listdoorbelldata/YOUR_APP_ID")
    Call<ResponseBody> getListDoorBellCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/modifydoorbell/YOUR_APP_ID")
    Call<StringResponseEntry> getModifyDoorBellCall(@FieldMap Map<String, Object> map);

    /**
     * The listing parses into IPCSosRecord, while the delete call and the video address call after
     * it return StringResponseEntry, so any address they produce is carried inside that generic
     * model.
     */
    @FormUrlEncoded
    @POST("/device/list-motion-records/YOUR_APP_ID")
    Call<IPCSosRecord> getIPCZaltaTecMotionRecordCall(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/delete-motion-records/YOUR_APP_ID")
    Call<StringResponseEntry> getDeleteIPCZaltaTecMotionRecord(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/get-ipc-video-url/YOUR_APP_ID")
    Call<StringResponseEntry> getIPCZaltaTecMotionRecordAccessUrl(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/settuyaaccount/YOUR_APP_ID")
    Call<StringResponseEntry> getTuyaAccount(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/uploader/getuptoken/YOUR_APP_ID")
    Call<StringResponseEntry> getUploadToken(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/device/getciddata/YOUR_APP_ID")
    Call<ContactIdResponseEntry> getContactId(@FieldMap Map<String, Object> map);

    /**
     * Parses into MainSectionPlugin, while getPluginCall below posts to a path outside /device and
     * parses into PluginResponseEntry; the two share no model.
     */
    @FormUrlEncoded
    @POST("/device/getplugindatas/YOUR_APP_ID")
    Call<MainSectionPlugin> getPluginDatas(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/deviceaddon/listaddonverbyappver/YOUR_APP_ID")
    Call<PluginResponseEntry> getPluginCall(@FieldMap Map<String, Object> map);

}
