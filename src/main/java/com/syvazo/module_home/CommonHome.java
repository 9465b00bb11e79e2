/*
 * Client-side home management for the common mode: most operations put their arguments into a JSON
 * body, add the user token, send it through a Retrofit call to a fixed server path, and report the
 * parsed result or an error code to the caller's callback. The class caches the user's homes in a
 * list, and it also holds the current home and its detailed info in fields inherited from
 * HomeServiceBase. List, create, join, rename, switch and refresh responses write into that cache,
 * and pushed msct messages update or prune it. Every request completes asynchronously, so the
 * cache reflects a change only after the matching response arrives. Local argument checks fail at
 * once with -4001, operations this mode does not offer fail with -404, and transport failures
 * become a NetWorkException status or -1.
 */
package com.syvazo.module_home;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.syvazo.dincore.DinCore;
import com.syvazo.dincore.common.CommonCmdEvent;
import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dincore.http.Api;
import com.syvazo.http.NetWorkException;
import com.syvazo.dincore.http.StringResponseEntry;
import com.syvazo.dincore.user.UserManager;
import com.syvazo.dincore.user.api.ILogoutCallback;
import com.syvazo.dincore.user.bean.LogoutEvent;
import com.syvazo.dincore.utils.DDJSONUtil;
import com.syvazo.dssupport.msctlib.msct.MsctResponse;
import com.syvazo.dssupport.utils.DDLog;
import com.syvazo.module_home.api.IHomeCallBack;
import com.syvazo.module_home.api.IHomeListCallBack;
import com.syvazo.module_home.bean.AddContactParams;
import com.syvazo.module_home.bean.CreateHomeResponse;
import com.syvazo.module_home.bean.EventListEntry;
import com.syvazo.module_home.bean.Home;
import com.syvazo.module_home.bean.HomeContact;
import com.syvazo.module_home.bean.HomeContactResponse;
import com.syvazo.module_home.bean.HomeInfo;
import com.syvazo.module_home.bean.HomeInfoResponse;
import com.syvazo.module_home.bean.HomeListResponse;
import com.syvazo.module_home.bean.HomeMember;
import com.syvazo.module_home.bean.HomeMemberResponse;
import com.syvazo.module_home.bean.InitHomeCompatParams;
import com.syvazo.module_home.bean.IsOnlyAdminResponse;
import com.syvazo.module_home.bean.JoinHomeResponse;
import com.syvazo.module_home.bean.MemberAvatars;
import com.syvazo.module_home.bean.MemberAvatarsResponse;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Overrides the HomeServiceBase operations; currentHome, currentHomeInfo, listeners,
 * sessionManager, homeApi, setCurrentHome, getCurrentHome and TAG used below come from that base.
 */
public class CommonHome extends HomeServiceBase {

    /**
     * Cached homes, each holding an id, a name and a permission level. The field is final and set
     * at construction, so it is never null and the same instance lives for the whole object.
     * queryHomeList clears and refills it. createHome and verifyInvitationFamilyMemberCode append
     * to it, reNameHome, switchHome and refreshCurrentHomeInfo rename entries, and the
     * MemberDeleted push removes one. Callers of queryHomeList receive this instance itself, so
     * they observe all of these later edits.
     */
    public final List<Home> homes = new ArrayList<>();

    /**
     * Parses the pushed payload as JSON, dispatches on its "cmd" field to update the cached homes,
     * the current home or the current home info, or to post an EventBus event, and finally hands
     * the raw payload string to every registered listener. Any exception thrown while parsing or
     * handling a case is caught and logged, so the listener loop below still runs for malformed
     * payloads and for cases that fail partway.
     */
    @Override
    public void handleMsctMessage(MsctResponse msctResponse) {
        try {
            JSONObject payloadJson = new JSONObject(msctResponse.getMsctContext().getPayloadString());
            String cmd = DDJSONUtil.getString(payloadJson, "cmd");
            // A payload without a cmd skips all state changes, but listeners are still notified
            // below.
            if (!TextUtils.isEmpty(cmd)) {
                switch (cmd) {
                    // The server changed this user's permission level in a home. The new level is
                    // written to the cached list entry and, when that home is current, to both
                    // currentHome and currentHomeInfo, so that every copy of the level agrees.
                    case "AuthorityUpdated":
                        String homeId = DDJSONUtil.getString(payloadJson, "home_id");
                        int newLevel = DDJSONUtil.getInt(payloadJson, "level");
                        if (null != homes && homes.size() > 0) {
                            for (int i = 0; i < homes.size(); i++) {
                                // Entries whose id is empty are skipped. Only the first entry with
                                // a matching id is changed, because the loop breaks on the first
                                // hit.
                                if (!TextUtils.isEmpty(homes.get(i).getHomeID()) && homes.get(i).getHomeID().equals(homeId)) {
                                    homes.get(i).setLevel(newLevel);
                                    break;
                                }
                            }
                        }
                        if (null != currentHome && currentHome.getHomeID().equals(homeId)) {
                            currentHome.setLevel(newLevel);
                            if (null != currentHomeInfo) {
                                currentHomeInfo.setLevel(newLevel);
                            }
                        }

                        break;
                    // The home named by home_id is dropped from the cache. When it is also the
                    // current home, the session is torn down and no home stays selected.
                    case "MemberDeleted":
                        String delHomeId = DDJSONUtil.getString(payloadJson, "home_id");
                        if (null != homes && homes.size() > 0) {
                            for (int i = 0; i < homes.size(); i++) {
                                if (!TextUtils.isEmpty(homes.get(i).getHomeID()) && homes.get(i).getHomeID().equals(delHomeId)) {
                                    // The loop breaks right after remove(i), because removing an
                                    // entry shifts every later index down by one. A second entry
                                    // with the same id would therefore stay in the list.
                                    homes.remove(i);
                                    break;
                                }
                            }
                        }
                        if (null != currentHome && !TextUtils.isEmpty(currentHome.getHomeID()) && currentHome.getHomeID().equals(delHomeId)) {
                            DDLog.i(TAG, "当前用户被从房间移除了");
                            // The session manager is disconnected before the current references
                            // are cleared. After this step currentHome and currentHomeInfo are
                            // both null, and any call that needs a current home must wait for the
                            // next switchHome.
                            sessionManager.disconnect();
                            currentHome = null;
                            currentHomeInfo = null;
                        }
                        break;
                    // A panel was unbound from a home. The change is applied only when home_id
                    // matches the id stamped on currentHomeInfo by switchHome or
                    // refreshCurrentHomeInfo, and only when that info has a device object.
                    case "DeviceDeleted":
                        String currentHomeId = DDJSONUtil.getString(payloadJson, "home_id");
                        String panelUserId = DDJSONUtil.getString(payloadJson, "userid");
                        if (null != currentHomeInfo && !TextUtils.isEmpty(currentHomeInfo.getHomeId())
                                && currentHomeInfo.getHomeId().equals(currentHomeId) && null != currentHomeInfo.getDevice()) {
                            // The binding is cleared in place by blanking the id, the token and
                            // the name, rather than by dropping the device object, so getDevice()
                            // stays non-null for later readers.
                            currentHomeInfo.getDevice().setDeviceid("");
                            currentHomeInfo.getDevice().setToken("");
                            currentHomeInfo.getDevice().setName("");
                            // When the payload's userid equals the logged-in user's id, this
                            // client removed the panel itself and only a log line is written. For
                            // any other user, or when userid is empty or no user is loaded, the
                            // deletion is announced with an event.
                            if (!TextUtils.isEmpty(panelUserId)
                                    && null != DinCore.getUserInstance().getUser()
                                    && panelUserId.equals(DinCore.getUserInstance().getUser().getUser_id())) {
                                DDLog.i(TAG, "Delete offline panel by self!!!");
                            } else {
                                // The event carries only the home id as its extra, for example
                                // {"home_id":"h1"} when the pushed home_id is "h1".
                                CommonCmdEvent cmdEvent = new CommonCmdEvent("DELETE_OFFLINE_PANEL");
                                try {
                                    JSONObject extraJson = new JSONObject();
                                    extraJson.put("home_id", currentHomeId);
                                    cmdEvent.setExtra(extraJson.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(cmdEvent);
                            }
                        }
                        break;
                    // The server ends this session. A LogoutEvent is posted only from the logout
                    // success callback. This case changes none of the cached homes itself.
                    case "force-logout":
                        DinCore.getUserInstance().logout(new ILogoutCallback() {
                            @Override
                            public void onSuccess() {
                                EventBus.getDefault().post(new LogoutEvent(false));
                            }
                        });
                        break;
                    // Camera and doorbell list changes are forwarded as a CommonCmdEvent named
                    // after the cmd itself. The original payload is passed on, with the current
                    // home's id added under the key "homeID" next to whatever keys the server
                    // already sent.
                    case "new-ipc":
                    case "del-ipc":
                    case "rename-ipc":
                    case "new-door-bell":
                    case "del-door-bell":
                    case "rename-door-bell":
                        CommonCmdEvent cmdEvent = new CommonCmdEvent(cmd);
                        // This line reads currentHome without a null check. When no home is
                        // selected it throws, the outer catch logs the error, no event is posted,
                        // and the listeners below still receive the payload.
                        payloadJson.put("homeID", currentHome.getHomeID());
                        cmdEvent.setExtra(payloadJson.toString());
                        EventBus.getDefault().post(cmdEvent);
                        break;
                    default:
                        DDLog.e(TAG, "Unhandled cmd: " + cmd);
                        break;
                }
            }
        } catch (Exception e) {
            DDLog.e(TAG, "Error on process message from home msct!!!");
            e.printStackTrace();
        }

        // Every listener receives the unmodified payload string for every message, whatever its
        // cmd was and whether the handling above succeeded. This includes messages with unknown or
        // empty commands.
        if (!listeners.isEmpty()) {
            for (final IHomeCallBack listener : listeners) {
                listener.onMessage(msctResponse.getMsctContext().getPayloadString());
            }
        }
    }

    /**
     * Resets the per-user state: stops the E2E connection, unselects the current home and empties
     * the cached list. The list is cleared in place, so references handed out earlier by
     * queryHomeList become empty as well.
     */
    @Override
    public void clearState() {
        stopE2EConnection(false);
        currentHome = null;

        if (homes != null) {
            homes.clear();
        }
    }

    /**
     * Not available in common mode. The callback fails synchronously with -404, and no request is
     * made.
     */
    @Override
    public void initHomeWithPanel(InitHomeCompatParams initHomeCompatParams, IDefaultCallBack2<HomeInfo> callback) {
        if (callback != null) callback.onError(-404, "Unsupported API: not support on common mode!");
    }

    /**
     * Fetches every home of the user from /home/list-homes/, sending only the token. The cached
     * list is then rebuilt from the response, and the callback receives that list.
     */
    @Override
    @Keep
    public void queryHomeList(IHomeListCallBack callback) {
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.listHomes(Api.getApi().getUrl("/home/list-homes/"), params).enqueue(new Callback<HomeListResponse>() {
            @Override
            public void onResponse(Call<HomeListResponse> call,
                                   Response<HomeListResponse> response) {
                // Retrofit's body() holds the parsed response entity.
                HomeListResponse listResponse = response.body();

                // The list is cleared before it is rebuilt, so homes missing from the new response
                // disappear from the cache instead of lingering next to the fresh entries.
                homes.clear();

                DDLog.i("home", "gethome list:" + listResponse.getResult().size());
                for (HomeListResponse.ResultBean result : listResponse.getResult()) {
                    // Each server entry becomes a Home with the server's id, name and level. The
                    // entries keep the order of the response.
                    Home home = new Home(result.getHome_id(), result.getHome_name());
                    home.setLevel(result.getLevel());
                    homes.add(home);
                }

                if (callback != null) {
                    // The shared cache instance is handed out, not a copy. A caller that keeps
                    // this reference sees every later create, join, rename or removal.
                    callback.onSuccess(CommonHome.this.homes);
                }
            }

            @Override
            public void onFailure(Call<HomeListResponse> call, Throwable t) {
                DDLog.i("home", "gethome list onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    // homes is final and initialised at construction, so this check always passes.
                    // A failed request is therefore reported as onSuccess with whatever is already
                    // cached, for example an empty list right after clearState.
                    if (homes != null) {
                        callback.onSuccess(homes);
                    } else {
                        int errCode = -1;
                        String errDes = t.getMessage();
                        if (t instanceof NetWorkException) {
                            errCode = ((NetWorkException) t).getStatus();
                            errDes = ((NetWorkException) t).getMsgDes();
                        }
                        callback.onError(errCode, errDes);
                    }
                }
            }
        });
    }

    /**
     * Creates a home on /home/new-home/ with a name and a language. On success it appends the new
     * home to the cache and returns it to the caller.
     */
    @Override
    @Keep
    public void createHome(String homeName, String language, IDefaultCallBack2<Home> callback) {
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        // A JSONException from put is only printed, and the request is still sent with whatever
        // fields were already set.
        try {
            json.put("home_name", homeName);
            json.put("language", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request parameters always carry the JSON body under "json" and the user token under
        // "token"; every request in this class that builds its own body uses this same shape.
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.newHome(Api.getApi().getUrl("/home/new-home/"), params).enqueue(new Callback<CreateHomeResponse>() {
            @Override
            public void onResponse(Call<CreateHomeResponse> call,
                                   Response<CreateHomeResponse> response) {
                CreateHomeResponse createHomeResponse = response.body();
                // A response without a result fails with -1 and "Empty result.", and nothing is
                // added to the cache.
                if (createHomeResponse.getResult() == null) {
                    if (callback != null) {
                        callback.onError(-1, "Empty result.");
                    }
                    return;
                }
                // The cached entry takes its id from the server and its name from the caller's
                // argument, not from the response.
                final Home home = new Home(createHomeResponse.getResult().getHome_id(),
                        homeName);
                // The level is set locally to 30 rather than read from the response.
                home.setLevel(30);
                // The new home is appended to the cache at once, so a later queryHomeList is not
                // needed for it to show up. Nothing checks whether the id is already present.
                homes.add(home);

                if (callback != null) {
                    callback.onSuccess(home);
                }
            }

            @Override
            public void onFailure(Call<CreateHomeResponse> call, Throwable t) {
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Renames a home through homeApi after checking that neither argument is empty. An empty
     * argument fails with -4001, and no request is made then.
     */
    @Override
    @Keep
    public void reNameHome(String homeId, String newHomeName, IDefaultCallBack callback) {
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(newHomeName)) {
            DDLog.e(TAG, "Empty homeId or homeName");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId or homeName.");
            }
            return;
        }
        this.homeApi.renameHome(homeId, newHomeName, new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(final Call<StringResponseEntry> call,
                                   final Response<StringResponseEntry> response) {
                // The cached name changes on any response delivered to onResponse, because the
                // body is not inspected here. Only the first entry whose id matches is renamed.
                for (Home home : homes) {
                    if (home.getHomeID().equals(homeId)) {
                        home.setHomeName(newHomeName);
                        break;
                    }
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Deletes a home through /home/delete-home/. An empty homeId fails with -4001 before any
     * request.
     */
    @Override
    @Keep
    public void removeHome(String homeId, IDefaultCallBack callback) {
        if (TextUtils.isEmpty(homeId)) {
            DDLog.e(TAG, "Empty homeId");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.postForStringResult(Api.getApi().getUrl("/home/delete-home/"), params).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call,
                                   Response<StringResponseEntry> response) {
                // Any delivered response counts as success, since the body is not checked. The
                // cache is not edited here, so the deleted home stays listed until the next
                // queryHomeList.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(final Call<StringResponseEntry> call, Throwable t) {
                DDLog.e("home", "remove home onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Selects a home and loads its details. The home info for homeId is fetched, the matching
     * cached home is made current, and on status 1 the panel and account details are broadcast
     * before currentHomeInfo is replaced.
     */
    @Override
    @Keep
    public void switchHome(String homeId, IDefaultCallBack2<HomeInfoResponse> callback) {
        DDLog.i(TAG, "getHomeInfo");
        if (TextUtils.isEmpty(homeId)) {
            DDLog.e(TAG, "Empty homeId");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId.");
            }
            return;
        }
        this.homeApi.getHomeInfo(homeId, new Callback<HomeInfoResponse>() {
            @Override
            public void onResponse(final Call<HomeInfoResponse> call,
                                   final Response<HomeInfoResponse> response) {
                // The selection happens before the status check below, so any delivered response
                // switches currentHome, even one that then reports an error. A homeId that is not
                // in the cache selects nothing.
                for (int i = 0; i < homes.size(); i++) {
                    if (homeId.equals(homes.get(i).getHomeID())) {
                        DDLog.i(TAG, "switchHome");
                        setCurrentHome(homes.get(i));
                        if (response.body() != null && response.body().getResult() != null) {
                            String oldHomeName = response.body().getResult().getName();
                            if (!TextUtils.isEmpty(oldHomeName)) {
                                // A non-empty name from the server replaces the cached name; an
                                // empty one keeps the old name.
                                homes.get(i).setHomeName(oldHomeName);
                            }
                        }
                        break;
                    }
                }
                // Everything below, including the event and the currentHomeInfo update, runs only
                // when a callback was given.
                if (callback != null) {
                    HomeInfoResponse homeInfoResponse = response.body();
                    // A status of 1 means success. Any other status, or a missing body, takes the
                    // error branch at the end.
                    if (homeInfoResponse != null && 1 == homeInfoResponse.getStatus()) {

                        try {
                            // The broadcast extra has the shape
                            // {"panelInfo":{deviceid,name,token,sim_network},"<account
                            // key>":{domain,countrycode,uid,username,password}}. A nested object
                            // stays empty when its source part of the result is null.
                            JSONObject info = new JSONObject();
                            JSONObject panelInfo = new JSONObject();
                            JSONObject tuyaInfo = new JSONObject();
                            if (homeInfoResponse.getResult() != null){
                                tuyaInfo.put("domain", homeInfoResponse.getResult().getDomain());
                                if (null != homeInfoResponse.getResult().getTuya()){
                                    tuyaInfo.put("countrycode", homeInfoResponse.getResult().getTuya().getCountrycode());
                                    tuyaInfo.put("uid", homeInfoResponse.getResult().getTuya().getUid());
                                    tuyaInfo.put("username", homeInfoResponse.getResult().getTuya().getUsername());
                                    tuyaInfo.put("password", homeInfoResponse.getResult().getTuya().getPassword());
                                }
                                if (null != homeInfoResponse.getResult().getDevice()){
                                    panelInfo.put("deviceid", homeInfoResponse.getResult().getDevice().getDeviceid());
                                    panelInfo.put("name", homeInfoResponse.getResult().getDevice().getName());
                                    panelInfo.put("token", homeInfoResponse.getResult().getDevice().getToken());
                                    panelInfo.put("sim_network", homeInfoResponse.getResult().getDevice().getSim_network());
                                }
                            }
                            info.put("panelInfo", panelInfo);
                            info.put("tuyaInfo", tuyaInfo);

                            CommonCmdEvent panelOrTuyaEvent = new CommonCmdEvent("GET_HOME_INFO");
                            panelOrTuyaEvent.setExtra(info.toString());
                            DDLog.i(TAG, "通知成功获取家庭主机和涂鸦账号信息");

                            // The event is posted before currentHomeInfo is replaced below.
                            // Subscribers that EventBus delivers on this thread therefore still
                            // see the previous info when they run.
                            EventBus.getDefault().post(panelOrTuyaEvent);
                        }catch (Exception e) {
                            DDLog.e(TAG, "getHomeInfo, Error!!!!");
                            e.printStackTrace();
                        }

                        // The requested id is stamped onto the new info object.
                        // refreshCurrentHomeInfo and the DeviceDeleted push later match against
                        // this id.
                        currentHomeInfo = homeInfoResponse.getResult();
                        currentHomeInfo.setHomeId(homeId);
                        callback.onSuccess(homeInfoResponse);
                    } else {
                        // With a missing body the callback gets -1 and "Empty response". Otherwise
                        // it gets the server status and error message, for example onError(0, msg)
                        // for a body with status 0.
                        int errCode = -1;
                        String errDes = "Empty response";
                        if (homeInfoResponse != null) {
                            errCode = homeInfoResponse.getStatus();
                            errDes = homeInfoResponse.getErrorMessage();
                        }
                        callback.onError(errCode, errDes);
                    }
                }
            }

            @Override
            public void onFailure(Call<HomeInfoResponse> call, Throwable t) {
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Re-fetches the info of the home that switchHome last stored, using the id on
     * currentHomeInfo. Unlike switchHome it does not call setCurrentHome, and it renames the
     * cached entry only when the status is 1. Without stored info or an id it fails with -4001.
     */
    @Override
    public void refreshCurrentHomeInfo(IDefaultCallBack2<HomeInfoResponse> callback) {
        DDLog.i(TAG, "refreshCurrentHomeInfo");
        if (null != currentHomeInfo && !TextUtils.isEmpty(currentHomeInfo.getHomeId())) {
            // The id is read once, before the request, and is used both to match the cached entry
            // and to stamp the new info object.
            String homeId = currentHomeInfo.getHomeId();
            this.homeApi.getHomeInfo(homeId, new Callback<HomeInfoResponse>() {
                @Override
                public void onResponse(final Call<HomeInfoResponse> call,
                                       final Response<HomeInfoResponse> response) {
                    // The rename, the event and the currentHomeInfo update all need a non-null
                    // callback, the same as in switchHome.
                    if (callback != null) {
                        HomeInfoResponse homeInfoResponse = response.body();
                        if (homeInfoResponse != null && 1 == homeInfoResponse.getStatus()) {
                            for (int i = 0; i < homes.size(); i++) {
                                if (homeId.equals(homes.get(i).getHomeID())) {
                                    if (response.body() != null && response.body().getResult() != null) {
                                        String oldHomeName = response.body().getResult().getName();
                                        if (!TextUtils.isEmpty(oldHomeName)) {
                                            homes.get(i).setHomeName(oldHomeName);
                                        }
                                    }
                                    break;
                                }
                            }
                            try {
                                JSONObject info = new JSONObject();
                                JSONObject panelInfo = new JSONObject();
                                JSONObject tuyaInfo = new JSONObject();
                                if (homeInfoResponse.getResult() != null) {
                                    tuyaInfo.put("domain", homeInfoResponse.getResult().getDomain());
                                    if (null != homeInfoResponse.getResult().getTuya()){
                                        tuyaInfo.put("countrycode", homeInfoResponse.getResult().getTuya().getCountrycode());
                                        tuyaInfo.put("uid", homeInfoResponse.getResult().getTuya().getUid());
                                        tuyaInfo.put("username", homeInfoResponse.getResult().getTuya().getUsername());
                                        tuyaInfo.put("password", homeInfoResponse.getResult().getTuya().getPassword());
                                    }
                                    if (null != homeInfoResponse.getResult().getDevice()){
                                        panelInfo.put("deviceid", homeInfoResponse.getResult().getDevice().getDeviceid());
                                        panelInfo.put("name", homeInfoResponse.getResult().getDevice().getName());
                                        panelInfo.put("token", homeInfoResponse.getResult().getDevice().getToken());
                                        panelInfo.put("sim_network", homeInfoResponse.getResult().getDevice().getSim_network());
                                    }
                                }
                                info.put("panelInfo", panelInfo);
                                info.put("tuyaInfo", tuyaInfo);

                                CommonCmdEvent panelOrTuyaEvent = new CommonCmdEvent("GET_HOME_INFO");
                                panelOrTuyaEvent.setExtra(info.toString());
                                DDLog.i(TAG, "通知成功更新家庭主机和涂鸦账号信息");

                                EventBus.getDefault().post(panelOrTuyaEvent);
                            } catch (Exception e) {
                                DDLog.e(TAG, "refreshHomeInfo, Error!!!!");
                                e.printStackTrace();
                            }


                            // The previous info object is replaced, not merged, so any field it
                            // held that the new response lacks is lost.
                            currentHomeInfo = homeInfoResponse.getResult();
                            currentHomeInfo.setHomeId(homeId);
                            callback.onSuccess(homeInfoResponse);
                        } else {
                            int errCode = -1;
                            String errDes = "Empty response";
                            if (homeInfoResponse != null) {
                                errCode = homeInfoResponse.getStatus();
                                errDes = homeInfoResponse.getErrorMessage();
                            }
                            callback.onError(errCode, errDes);
                        }
                    }
                }

                @Override
                public void onFailure(Call<HomeInfoResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (callback != null) {
                        int errCode = -1;
                        String errDes = t.getMessage();
                        if (t instanceof NetWorkException) {
                            errCode = ((NetWorkException) t).getStatus();
                            errDes = ((NetWorkException) t).getMsgDes();
                        }
                        callback.onError(errCode, errDes);
                    }
                }
            });
        } else {
            DDLog.e(TAG, "Empty currentHomeInfo or home id.");
            if (callback != null) {
                callback.onError(-4001, "Empty currentHomeInfo or home id, can't refresh.");
            }
        }
    }

    /**
     * Asks the server to delete a home through /home/force-delete-home/. Unlike removeHome, the
     * request carries common parameters and the response status is checked.
     */
    @Override
    public void forceDeleteHome(String homeId, IDefaultCallBack callback) {
        DDLog.i(TAG, "forceDeleteHome");
        if (TextUtils.isEmpty(homeId)) {
            DDLog.e(TAG, "Empty homeId.");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId.");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // appendCommonParams adds the client's shared fields to the body. In this class only this
        // method and isOnlyAdmin call it.
        httpClient.appendCommonParams(json);
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.forceDeleteHome(Api.getApi().getUrl("/home/force-delete-home/"), params).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(final Call<StringResponseEntry> call,
                                   final Response<StringResponseEntry> response) {
                if (callback != null) {
                    // A missing body fails with -1, any status other than 1 fails with the
                    // server's status and message, and only status 1 succeeds. The cached homes
                    // are not touched.
                    if (response.body() == null) {
                        callback.onError(-1, "Empty result.");
                    } else if (response.body().getStatus() != 1) {
                        callback.onError(response.body().getStatus(), response.body().getErrorMessage());
                    } else {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e("home", "forceDeleteHome onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Binds a panel to a home through /device/bind-home/. Both ids must be non-empty, or the call
     * fails with -4001 and makes no request.
     */
    @Override
    @Keep
    public void bindPanel(final String homeId, String panelId, final IDefaultCallBack callback) {
        DDLog.i(TAG, "bindPanel");
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(panelId)) {
            DDLog.e(TAG, "Empty homeId or panelId");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId or panelId.");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
            json.put("deviceid", panelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.bindHome(Api.getApi().getUrl("/device/bind-home/"), params).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(final Call<StringResponseEntry> call,
                                   final Response<StringResponseEntry> response) {
                if (callback != null) {
                    // Any non-null body counts as success; its status is not checked here.
                    if (response.body() == null) {
                        callback.onError(-1, "Empty result.");
                    } else {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailure(final Call<StringResponseEntry> call, final Throwable t) {
                DDLog.e("home", "bindPanel onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Loads one page of event-list entries for the current home from /device/list-eventlists/. The
     * home id comes from getCurrentHome(), not from a parameter, so a home should be selected with
     * switchHome first.
     */
    @Override
    public void getEventListData(String panelId, int count, long timestamp, String filters, IDefaultCallBack2<EventListEntry> callback) {
        DDLog.i(TAG, "getEventListData");

        // Default to the current time in nanoseconds
        if (timestamp <= 0) {
            // Milliseconds times 1000 times 1000 gives nanoseconds. For example, 1,700,000,000,000
            // ms becomes 1,700,000,000,000,000,000 ns, which still fits in a long.
            timestamp = System.currentTimeMillis() * 1000 * 1000;
        }
        // Counts of 1 or less are raised to 20, so a count of 1 becomes 20 while a count of 2 is
        // sent unchanged.
        if (count <= 1) {
            count = 20;
        }
        String homeId = getCurrentHome().getHomeID();
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        JSONArray filterArray;
        try {
            // filters must be JSON array text. Null or malformed text lands in the catch below.
            filterArray = new JSONArray(filters);
        } catch (Exception e) {
            // Unparsable filters fall back to an empty filter list
            filterArray = new JSONArray();
            e.printStackTrace();
        }
        try {
            // An empty or null panelId is sent as "" instead of being omitted.
            json.put("deviceid", TextUtils.isEmpty(panelId) ? "" : panelId);
            json.put("limit", count);
            json.put("timestamp", timestamp);
            json.put("filters", filterArray);
            json.put("home_id", homeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.listEventLists(Api.getApi().getUrl("/device/list-eventlists/"), params).enqueue(new Callback<EventListEntry>() {
            @Override
            public void onResponse(final Call<EventListEntry> call,
                                   final Response<EventListEntry> response) {
                if (callback != null) {
                    // This is the only method here that checks isSuccessful(). On a non-2xx reply
                    // it reports the HTTP code and reason, for example onError(500, "Internal
                    // Server Error").
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onError(response.code(), response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<EventListEntry> call, Throwable t) {
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Not available in common mode. The callback fails synchronously with -404.
     */
    @Override
    @Keep
    public void changeFamilyMemberPermission(final String homeId, final String userId, final int level, final IDefaultCallBack callback) {
        if (callback != null) {
            callback.onError(-404, "Unsupported API: not support on common mode!");
        }
    }

    /**
     * Requests an invitation code for homeId at the given level from /home/new-invitation-code/.
     * The code is the string result of the response. Unlike most methods here, homeId is not
     * checked for emptiness before the request.
     */
    @Override
    @Keep
    public void getInvitationFamilyMemberCode(final String homeId, final int level, final IDefaultCallBack2<String> callback) {
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
            json.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.postForStringResult(Api.getApi().getUrl("/home/new-invitation-code/"), params).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(final Call<StringResponseEntry> call,
                                   final Response<StringResponseEntry> response) {
                StringResponseEntry newCodeResponse = response.body();
                if (callback != null) {
                    callback.onSuccess(newCodeResponse.getResult());
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    @Override
    @Keep
    public void verifyInvitationFamilyMemberCode(final String invitationCode, final IDefaultCallBack2<Home> callback) {
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("code", invitationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.checkInvitationCode(Api.getApi().getUrl("/home/check-invitation-code/"), params).enqueue(new Callback<JoinHomeResponse>() {
            @Override
            public void onResponse(final Call<JoinHomeResponse> call,
                                   final Response<JoinHomeResponse> response) {
                JoinHomeResponse joinHomeResponse = response.body();
                // A response without a result fails with -1 and "Empty result.", and the cache
                // stays unchanged.
                if (joinHomeResponse.getResult() == null) {
                    if (callback != null) {
                        callback.onError(-1, "Empty result.");
                    }
                    return;
                }
                final Home home = new Home(joinHomeResponse.getResult().getHome_id(),
                        joinHomeResponse.getResult().getHome_name());
                home.setLevel(joinHomeResponse.getResult().getLevel());
                // The joined home is appended without checking for an entry with the same id.
                homes.add(home);

                if (callback != null) {
                    callback.onSuccess(home);
                }
            }

            @Override
            public void onFailure(final Call<JoinHomeResponse> call, final Throwable t) {
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Removes a member from a home through /home/delete-member/. No argument is validated before
     * the request, and any delivered response counts as success. The cached homes are not changed.
     */
    @Override
    @Keep
    public void removeFamilyMember(String homeId, String memberUserId, IDefaultCallBack callback) {
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
            json.put("user_id", memberUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.postForStringResult(Api.getApi().getUrl("/home/delete-member/"), params).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(final Call<StringResponseEntry> call,
                                   final Response<StringResponseEntry> response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Asks /home/is-only-admin/ whether the user is the sole admin of homeId. The request carries
     * the common parameters, and an empty homeId fails with -4001.
     */
    @Override
    public void isOnlyAdmin(String homeId, IDefaultCallBack2<Boolean> callback) {
        DDLog.i(TAG, "isOnlyAdmin");
        if (TextUtils.isEmpty(homeId)) {
            DDLog.e(TAG, "Empty homeId.");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId.");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpClient.appendCommonParams(json);
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.checkOnlyAdmin(Api.getApi().getUrl("/home/is-only-admin/"), params).enqueue(new Callback<IsOnlyAdminResponse>() {
            @Override
            public void onResponse(final Call<IsOnlyAdminResponse> call,
                                   final Response<IsOnlyAdminResponse> response) {
                if (callback != null) {
                    if (response.body() == null) {
                        callback.onError(-1, "Empty result.");
                    } else {
                        try {
                            // The body's result is wrapped as a Boolean. Any exception thrown
                            // while doing so is reported as -1 with a parse message instead of
                            // escaping the callback.
                            Boolean onlyAdmin = Boolean.valueOf(response.body().getResult());
                            callback.onSuccess(onlyAdmin);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(-1, "Error on parse result to Boolean.");
                        }
                    }
                }
            }

            @Override
            public void onFailure(final Call<IsOnlyAdminResponse> call, final Throwable t) {
                DDLog.e("home", "isOnlyAdmin onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Lists the members of a home. A single request asks for page_size 50 with level and addtime
     * set to 0, and no further pages are requested.
     */
    @Override
    @Keep
    public void queryHomeMemberList(final String homeId, final IDefaultCallBack2<List<HomeMember>> callback) {
        DDLog.i(TAG, "queryHomeMemberList");
        if (TextUtils.isEmpty(homeId)) {
            DDLog.e(TAG, "Empty homeId");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
            json.put("page_size", 50);
            json.put("level", 0);
            json.put("addtime", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.listMembers(Api.getApi().getUrl("/home/list-members/"), params).enqueue(new Callback<HomeMemberResponse>() {
            @Override
            public void onResponse(Call<HomeMemberResponse> call, Response<HomeMemberResponse> response) {
                HomeMemberResponse listResponse = response.body();
                List<HomeMember> members = new ArrayList<>();
                // A missing body, a null result or an empty result all give onSuccess with an
                // empty list, never an error. Only transport failures reach onError.
                if (listResponse != null && listResponse.getResult() != null && listResponse.getResult().size() > 0) {
                    members.addAll(listResponse.getResult());
                    DDLog.i("home", "gethome member list:" + members.size());
                }
                if (callback != null) {
                    callback.onSuccess(members);
                }
            }

            @Override
            public void onFailure(Call<HomeMemberResponse> call, Throwable t) {
                DDLog.e("home", "gethome member list onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Lists the emergency contacts of a home in a single request with page_size 30. A missing or
     * empty result gives an empty list as success, the same as queryHomeMemberList.
     */
    @Override
    @Keep
    public void listHomeContact(final String homeId, final IDefaultCallBack2<List<HomeContact>> callback) {
        DDLog.i(TAG, "listHomeContact");
        if (TextUtils.isEmpty(homeId)) {
            DDLog.e(TAG, "Empty homeId");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId.");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
            json.put("page_size", 30);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.listContacts(Api.getApi().getUrl("/home/list-contacts/"), params).enqueue(new Callback<HomeContactResponse>() {
            @Override
            public void onResponse(Call<HomeContactResponse> call, Response<HomeContactResponse> response) {
                HomeContactResponse listResponse = response.body();
                List<HomeContact> contacts = new ArrayList<>();
                if (listResponse != null && listResponse.getResult() != null && listResponse.getResult().size() > 0) {
                    contacts.addAll(listResponse.getResult());
                    DDLog.i("home", "gethome contact list:" + contacts.size());
                }
                if (callback != null) {
                    callback.onSuccess(contacts);
                }
            }

            @Override
            public void onFailure(Call<HomeContactResponse> call, Throwable t) {
                DDLog.e("home", "listHomeContact onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Adds contacts to a home through /home/new-contacts/. The request fails with -4001 when
     * homeId is empty or the contact list is null or empty.
     */
    @Override
    @Keep
    public void newHomeContact(String homeId, AddContactParams params, IDefaultCallBack callback) {
        DDLog.i(TAG, "newHomeContact");
        if (TextUtils.isEmpty(homeId) || params.getContacts() == null || params.getContacts().size() <= 0) {
            DDLog.e(TAG, "Empty homeId or contacts");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId or contacts");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> requestParams = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
            // The four sms flags sit at the top level of the body, so they apply to every contact
            // sent in this request.
            json.put("sms", params.isSms());
            json.put("sms_sos", params.isSms_sos());
            json.put("sms_info", params.isSms_info());
            json.put("sms_sys", params.isSms_sys());
            if (params.getContacts() != null && params.getContacts().size() > 0) {
                // Each contact becomes an object with only name and phone. For example, two
                // contacts give "contacts":[{"name":…,"phone":…},{"name":…,"phone":…}].
                JSONArray contactArray = new JSONArray();
                for (AddContactParams.ContactBean bean : params.getContacts()) {
                    JSONObject contactJson = new JSONObject();
                    contactJson.put("name", bean.getName());
                    contactJson.put("phone", bean.getPhone());
                    contactArray.put(contactJson);
                }
                json.put("contacts", contactArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The map is named requestParams because the name params already belongs to the method
        // argument.
        requestParams.put("json", json);
        requestParams.put("token", UserManager.getInstance().getToken());
        httpClient.api.newContacts(Api.getApi().getUrl("/home/new-contacts/"), requestParams).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                // Any delivered response counts as success; the body is not checked.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e("home", "newHomeContact onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Updates one contact through /home/update-contact/. It fails with -4001 when homeId or the
     * contact's id is empty.
     */
    @Override
    @Keep
    public void updateHomeContact(String homeId, HomeContact contact, IDefaultCallBack callback) {
        DDLog.i(TAG, "updateHomeContact");
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(contact.getContact_id())) {
            DDLog.e(TAG, "Empty homeId or contactId");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId or contactId");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            // Every editable field of the contact is sent, so each field in the request overwrites
            // the stored value, including any that were left unchanged.
            json.put("home_id", homeId);
            json.put("contact_id", contact.getContact_id());
            json.put("sms", contact.isSms());
            json.put("sms_sos", contact.isSms_sos());
            json.put("sms_info", contact.isSms_info());
            json.put("sms_sys", contact.isSms_sys());
            json.put("name", contact.getName());
            json.put("phone", contact.getPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.updateContact(Api.getApi().getUrl("/home/update-contact/"), params).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e("home", "updateHomeContact onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Deletes one contact through /home/delete-contact/. It fails with -4001 when either id is
     * empty, and any delivered response counts as success.
     */
    @Override
    @Keep
    public void removeHomeContact(String homeId, String contactId, IDefaultCallBack callback) {
        DDLog.i(TAG, "removeHomeContact");
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(contactId)) {
            DDLog.e(TAG, "Empty homeId or contactId");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId or contactId");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
            json.put("contact_id", contactId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.deleteContact(Api.getApi().getUrl("/home/delete-contact/"), params).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(Call<StringResponseEntry> call, Response<StringResponseEntry> response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<StringResponseEntry> call, Throwable t) {
                DDLog.e("home", "removeHomeContact onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Fetches MemberAvatars for a home from /home/count-contact/. A missing body fails with -1,
     * and otherwise the body's result is passed on as it is.
     */
    @Override
    @Keep
    public void getHomeMemberAvatars(final String homeId, final IDefaultCallBack2<MemberAvatars> callback) {
        DDLog.i(TAG, "getHomeMemberAvatars");
        if (TextUtils.isEmpty(homeId)) {
            DDLog.e(TAG, "Empty homeId");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId.");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.countContact(Api.getApi().getUrl("/home/count-contact/"), params).enqueue(new Callback<MemberAvatarsResponse>() {
            @Override
            public void onResponse(final Call<MemberAvatarsResponse> call, final Response<MemberAvatarsResponse> response) {
                if (callback != null) {
                    if (response.body() == null) {
                        callback.onError(-1, "Empty result.");
                    } else {
                        callback.onSuccess(response.body().getResult());
                    }
                }
            }

            @Override
            public void onFailure(final Call<MemberAvatarsResponse> call, final Throwable t) {
                DDLog.e("home", "getHomeMemberAvatars onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

    /**
     * Reads the notification language of a home from /home/get-notifications-language/. An empty
     * homeId fails with -4001 before any request.
     */
    @Override
    @Keep
    public void getHomeNotificationLanguage(final String homeId, final IDefaultCallBack2<String> callback) {
        DDLog.i(TAG, "getHomeNotificationLanguage");
        if (TextUtils.isEmpty(homeId)) {
            DDLog.e(TAG, "Empty homeId");
            if (callback != null) {
                callback.onError(-4001, "Empty homeId.");
            }
            return;
        }
        HttpClient httpClient = HttpClient.Holder.INSTANCE;
        HashMap<String, Object> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("home_id", homeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("json", json);
        params.put("token", UserManager.getInstance().getToken());
        httpClient.api.getNotificationsLanguage(Api.getApi().getUrl("/home/get-notifications-language/"), params).enqueue(new Callback<StringResponseEntry>() {
            @Override
            public void onResponse(final Call<StringResponseEntry> call,
                                   final Response<StringResponseEntry> response) {
                StringResponseEntry entry = response.body();
                // A missing body or a null result gives onSuccess with an empty string instead of
                // an error. Callers must therefore treat "" as "no language known".
                String language = "";
                if (entry != null && entry.getResult() != null) {
                    language = entry.getResult();
                }
                if (callback != null) {
                    callback.onSuccess(language);
                }
            }

            @Override
            public void onFailure(final Call<StringResponseEntry> call, final Throwable t) {
                DDLog.e("home", "getHomeNotificationLanguage onFailure:" + t.getMessage());
                t.printStackTrace();
                if (callback != null) {
                    int errCode = -1;
                    String errDes = t.getMessage();
                    if (t instanceof NetWorkException) {
                        errCode = ((NetWorkException) t).getStatus();
                        errDes = ((NetWorkException) t).getMsgDes();
                    }
                    callback.onError(errCode, errDes);
                }
            }
        });
    }

}
