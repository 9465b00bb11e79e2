/*
 * Implements the parts of IHome that do not depend on how homes are listed. Almost every server
 * call takes the same path: form builds a json-plus-token body, url resolves the path, api() gives
 * the shared HTTP service, and one of the two enqueue helpers turns the Retrofit reply into
 * IDefaultCallBack or IDefaultCallBack2 calls, with fail mapping errors. Device calls are fanned
 * out over the IService list loaded in the constructor, and setCurrentHome pushes the home id to
 * each service. E2E sessions live in connection, whose map is filled by loginHomeE2E and emptied
 * by the disconnect calls, which notify the home listeners.
 */
package com.syvazo.module_home;

import android.content.Context;

import com.syvazo.dincore.activtor.api.base.impl.BasePluginBinder;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dincore.common.IService;
import com.syvazo.dincore.common.UserLock;
import com.syvazo.dincore.http.Api;
import com.syvazo.dincore.http.BaseHttpEntry;
import com.syvazo.dincore.http.StringResponseEntry;
import com.syvazo.dincore.user.UserManager;
import com.syvazo.dssupport.msctlib.DSSDK;
import com.syvazo.dssupport.msctlib.msct.MsctResponse;
import com.syvazo.dssupport.utils.DDLog;
import com.syvazo.http.NetWorkException;
import com.syvazo.module_home.api.IHome;
import com.syvazo.module_home.api.IHomeCallBack;
import com.syvazo.module_home.bean.E2EInfo;
import com.syvazo.module_home.bean.E2ELoginResponse;
import com.syvazo.module_home.bean.GetIpcDoorbellCountResponse;
import com.syvazo.module_home.bean.Home;
import com.syvazo.module_home.bean.HomeInfo;
import com.syvazo.module_home.bean.HomeInfoResponse;
import com.syvazo.module_home.bean.HomeMember;
import com.syvazo.module_home.bean.IPCEventMotionRecordsResponse;
import com.syvazo.module_home.bean.IPCFirmwareVersionResponse;
import com.syvazo.module_home.bean.IPCMotionDetectionRecordResponse;
import com.syvazo.module_home.bean.IPCMotionEventRecordCountResponse;
import com.syvazo.module_home.bean.LastMotionIpcListResponse;
import com.syvazo.module_home.bean.MotionEventCoverResponse;
import com.syvazo.module_home.bean.MotionEventDatesResponse;
import com.syvazo.module_home.bean.MotionEventResponse;
import com.syvazo.module_home.bean.MotionEventVideoResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * What the home services share: the current home, the home's e2e session, the device services
 * (IService, found with ServiceLoader) and the camera-record calls, all over the home REST api.
 * A subclass serves homes, members and contacts and applies the home's push messages.
 */
public abstract class HomeServiceBase implements IHome {
    protected static final String TAG = "HomeService";

    /**
     * Set through setCurrentHome, which also reconfigures the device services; assigning the field
     * directly skips that.
     */
    protected Home currentHome;
    /**
     * Nothing here assigns currentHomeInfo, so getCurrentHomeInfo returns whatever a subclass
     * stores, or null.
     */
    protected HomeInfo currentHomeInfo;
    /**
     * Copy-on-write, so each notifying loop works on a snapshot and a listener may remove itself
     * during a callback.
     */
    protected final List<IHomeCallBack> listeners = new CopyOnWriteArrayList<>();
    protected final HomeApi homeApi = new HomeApi();
    /** The e2e sessions of the user's homes. */
    protected final Connection connection = new Connection();
    /**
     * A second name for the same Connection object, not a separate session store.
     */
    protected final Connection sessionManager = connection;

    /**
     * Filled only in the constructor; its order is the ServiceLoader order, which decides which
     * service answers first in getDevice and createPluginBinder.
     */
    private final List<IService> services = new ArrayList<>();
    /**
     * The list built by the last fetchDevices; getDevices hands out this list itself, not a copy.
     */
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<UserLock> deviceListeners = new CopyOnWriteArrayList<>();

    protected HomeServiceBase() {
        // The device services are listed in META-INF/services; one that can't be loaded is skipped.
        Iterator<IService> it = ServiceLoader.load(IService.class, getClass().getClassLoader()).iterator();
        // hasNext can itself throw ServiceConfigurationError for a broken listing, and the outer
        // catch then ends the scan; the inner catch skips only a service that fails to construct
        // or load.
        try {
            while (it.hasNext()) {
                try {
                    IService s = it.next();
                    // load runs before the service is added, so a service whose load throws is
                    // never configured or queried.
                    s.load();
                    services.add(s);
                } catch (ServiceConfigurationError | RuntimeException | LinkageError e) {
                    DDLog.e(TAG, "device service not loaded: " + e);
                }
            }
        } catch (ServiceConfigurationError e) {
            DDLog.e(TAG, "device services not listed: " + e);
        }
    }

    /** Applies one message of the home's e2e channel. */
    public abstract void handleMsctMessage(MsctResponse msctResponse);

    /** Back to the signed-out state. */
    public abstract void clearState();

    // ---- helpers ----

    protected static Map<String, Object> form(Object... kv) {
        JSONObject json = new JSONObject();
        try {
            // Builds the body from key, value pairs: form("home_id", "h1", "page", 2) gives json
            // {"home_id":"h1","page":2} plus the token. A trailing key with no value is ignored by
            // the i + 1 test, and a key that is not a String throws ClassCastException.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                // org.json removes a key put with a null value, so a null argument is left out of
                // the json instead of being sent as null.
                json.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("json", json);
        // The token is read on each call, so every request carries the token that is current when
        // it is built.
        params.put("token", UserManager.getInstance().getToken());
        return params;
    }

    protected static String url(String path) {
        return Api.getApi().getUrl(path);
    }

    protected static HttpClient.HomeService api() {
        return HttpClient.Holder.INSTANCE.api;
    }

    /** Reports a failure the way the home calls do: a NetWorkException's status and text, else -1. */
    protected static void fail(Throwable t, IDefaultCallBack cb, IDefaultCallBack2<?> cb2) {
        // Example: a NetWorkException with status 401 reports 401 and its description, while an
        // IOException reports -1 and its message, which may be null; both callbacks are called
        // when both are given.
        int code = t instanceof NetWorkException ? ((NetWorkException) t).getStatus() : -1;
        String des = t instanceof NetWorkException ? ((NetWorkException) t).getMsgDes() : t.getMessage();
        if (cb != null) {
            cb.onError(code, des);
        }
        if (cb2 != null) {
            cb2.onError(code, des);
        }
    }

    /** Hands the reply body to the callback. */
    protected static <T> Call<T> enqueue(Call<T> call, final IDefaultCallBack2<T> cb) {
        // Returns the same call so the caller can cancel it; in this class only getMotionEvents
        // passes it on.
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                // With no callback the reply is dropped, but the request is still sent.
                if (cb == null) {
                    return;
                }
                // Retrofit gives a null body for non-2xx replies, so those are reported as -1
                // "Empty result." and the HTTP status code is not passed on.
                if (response.body() == null) {
                    cb.onError(-1, "Empty result.");
                } else {
                    cb.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                fail(t, null, cb);
            }
        });
        return call;
    }

    protected static <T extends BaseHttpEntry> void enqueue(Call<T> call, final IDefaultCallBack cb) {
        // The body-less variant: the typed reply is dropped, and only success or the error code
        // and text reach cb.
        enqueue(call, new IDefaultCallBack2<T>() {
            @Override
            public void onSuccess(T t) {
                if (cb != null) {
                    cb.onSuccess();
                }
            }

            @Override
            public void onError(int code, String des) {
                if (cb != null) {
                    cb.onError(code, des);
                }
            }
        });
    }

    /** The home calls the subclass makes through this object. */
    protected class HomeApi {
        /**
         * Unlike the enqueue helpers, these take a raw Retrofit callback, so the subclass handles
         * empty bodies and failures itself.
         */
        public void renameHome(String homeId, String name, Callback<StringResponseEntry> cb) {
            api().postForStringResult(url("/home/rename-home/"), form("home_id", homeId, "home_name", name)).enqueue(cb);
        }

        public void getHomeInfo(String homeId, Callback<HomeInfoResponse> cb) {
            api().getHomeInfo(url("/home/get-info/"), form("home_id", homeId)).enqueue(cb);
        }
    }

    /** The e2e sessions (keys for the home's message channel) by home id. */
    protected class Connection {
        /**
         * A ConcurrentHashMap, so a null home id or a null session throws NullPointerException
         * rather than being stored.
         */
        final Map<String, E2EInfo> sessions = new ConcurrentHashMap<>();

        public void disconnect(String homeId, IDefaultCallBack cb) {
            // The logout request and the onDisconnect calls happen only when a session for the
            // home was stored; otherwise cb gets an immediate success and nothing is sent. The
            // session is removed before the server answers, so a failed logout still leaves the
            // home disconnected locally while cb gets the error.
            if (homeId != null && sessions.remove(homeId) != null) {
                enqueue(api().postForStringResult(url("/home/e2e-logout/"), form("home_id", homeId)), cb);
                for (IHomeCallBack l : listeners) {
                    l.onDisconnect(homeId);
                }
            } else if (cb != null) {
                cb.onSuccess();
            }
        }

        public void disconnect() {
            if (currentHome != null) {
                // Ends only the current home's session, with no callback.
                disconnect(currentHome.getHomeID(), null);
            }
        }
    }

    // ---- current home ----

    public void setCurrentHome(Home home) {
        currentHome = home;
        // Every device service gets the new home id, an empty string when home is null;
        // multipleSender is added only when at least one service is loaded, so DSSDK is not
        // touched otherwise.
        Map<String, Object> config = new HashMap<>();
        config.put("homeID", home == null ? "" : home.getHomeID());
        if (!services.isEmpty()) {
            config.put("multipleSender", DSSDK.getInstance().getMultipleSender());
        }
        for (IService s : services) {
            s.config(config);
        }
    }

    @Override
    public Home getCurrentHome() {
        return currentHome;
    }

    @Override
    public HomeInfo getCurrentHomeInfo() {
        return currentHomeInfo;
    }

    @Override
    public void addHomeStatusCallback(IHomeCallBack callBack) {
        // Null and duplicates by equals are ignored, so a listener hears each event once.
        if (callBack != null && !listeners.contains(callBack)) {
            listeners.add(callBack);
        }
    }

    @Override
    public void removeHomeStatueCallback(IHomeCallBack callBack) {
        listeners.remove(callBack);
    }

    @Override
    public void updateHomeMember(String homeId, String userId, int permission, HomeMember homeMember, IDefaultCallBack callback) {
        enqueue(api().postForStringResult(url("/home/update-member/"),
                form("home_id", homeId, "user_id", userId, "level", permission)), callback);
    }

    @Override
    public void setHomeNotificationLanguage(String homeId, String language, IDefaultCallBack callback) {
        enqueue(api().postForStringResult(url("/home/set-notifications-language/"),
                form("home_id", homeId, "language", language)), callback);
    }

    // ---- e2e ----

    @Override
    public void loginHomeE2E(final String homeId, final IDefaultCallBack2<E2EInfo> callBack) {
        enqueue(api().loginE2E(url("/home/e2e-login/"), form("home_id", homeId)), new IDefaultCallBack2<E2ELoginResponse>() {
            @Override
            public void onSuccess(E2ELoginResponse r) {
                // The session is stored under homeId, replacing any earlier one, before listeners
                // and the caller are told, so an onConnect handler can already find it; an error
                // reaches only the caller, not the listeners.
                connection.sessions.put(homeId, r.getResult());
                for (IHomeCallBack l : listeners) {
                    l.onConnect();
                }
                if (callBack != null) {
                    callBack.onSuccess(r.getResult());
                }
            }

            @Override
            public void onError(int code, String des) {
                if (callBack != null) {
                    callBack.onError(code, des);
                }
            }
        });
    }

    @Override
    public void logoutHomeE2E(String homeId, IDefaultCallBack callback) {
        connection.disconnect(homeId, callback);
    }

    @Override
    public void stopE2EConnection(boolean force) {
        // Iterates over a copy of the keys because each disconnect removes from the map; each
        // stored session gets its own logout request with no callback.
        for (String homeId : new ArrayList<>(connection.sessions.keySet())) {
            connection.disconnect(homeId, null);
        }
    }

    @Override
    public void loginTuya(String account, String password, String country, boolean isPhone, IDefaultCallBack callback) {
        enqueue(api().postForStringResult(url("/tuya/login/"), form("account", account, "password", password,
                "country", country, "is_phone", isPhone)), callback);
    }

    // ---- devices ----

    @Override
    public List<Device> getDevices() {
        // The caller gets the live list, which fetchDevices empties and refills in place.
        return devices;
    }

    @Override
    public Device getDevice(String deviceToken) {
        // The first service that knows the token answers, in load order; null when none does.
        for (IService s : services) {
            Device d = s.getDevice(deviceToken);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    @Override
    public List<Device> getDeviceByType(String deviceModal) {
        // Results of all services are merged, a service returning null is skipped, and an empty
        // list comes back when none match.
        List<Device> list = new ArrayList<>();
        for (IService s : services) {
            List<Device> l = s.getDeviceByType(deviceModal);
            if (l != null) {
                list.addAll(l);
            }
        }
        return list;
    }

    @Override
    public List<Device> fetchDevices() {
        List<Device> list = new ArrayList<>();
        for (IService s : services) {
            List<Device> l = s.fetchDevices();
            if (l != null) {
                list.addAll(l);
            }
        }
        // Cleared and refilled rather than replaced, so a list obtained earlier from getDevices
        // shows the new content.
        devices.clear();
        devices.addAll(list);
        return devices;
    }

    @Override
    public boolean releaseDeviceByType(String model) {
        boolean released = false;
        for (IService s : services) {
            // |= rather than || so every service gets the release call even after one has returned
            // true.
            released |= s.releaseDeviceByType(model);
        }
        return released;
    }

    @Override
    public void registerDeviceListChangeListener(UserLock listener) {
        if (listener != null && !deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
    }

    @Override
    public void unRegisterDeviceListChangeListener(UserLock listener) {
        deviceListeners.remove(listener);
    }

    @Override
    public BasePluginBinder createPluginBinder(Context context, String pluginBinderKey) {
        // The first non-null binder in load order wins; null if no service knows the key.
        for (IService s : services) {
            BasePluginBinder b = s.createPluginBinder(context, pluginBinderKey);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    // ---- camera records ----

    @Override
    public void getIpcDoorbellCount(String homeId, IDefaultCallBack2<GetIpcDoorbellCountResponse> cb) {
        enqueue(api().getIpcDoorbellCount(url("/ipc/count-ipc-doorbell/"), form("home_id", homeId)), cb);
    }

    @Override
    public void listEventMotionRecords(String homeId, String eventId, int page, int pageSize, IDefaultCallBack2<IPCEventMotionRecordsResponse> cb) {
        // page and page_size are sent as given, with no range check here.
        enqueue(api().listEventMotionRecords(url("/ipc/list-event-motion-records/"),
                form("home_id", homeId, "event_id", eventId, "page", page, "page_size", pageSize)), cb);
    }

    @Override
    public void getMotionDetectionRecordList(String homeId, List<String> providers, long unixTimestamp, int n,
                                             IDefaultCallBack2<IPCMotionDetectionRecordResponse> cb) {
        // Records of the given camera kinds older than unixTimestamp (-1: the newest), n at most.
        enqueue(api().listMotionRecords(url("/ipc/list-motion-records/"), form("home_id", homeId,
                "providers", new JSONArray(providers == null ? new ArrayList<String>() : providers),
                "timestamp", unixTimestamp, "page_size", n)), cb);
    }

    @Override
    public void getMotionDetectionRecordVideoUrl(String homeId, String recordId, final IDefaultCallBack2<String> cb) {
        // Unwraps the string result, so the caller gets the URL text itself, which is null if the
        // reply carries none.
        enqueue(api().postForStringResult(url("/ipc/get-motion-record-url/"), form("home_id", homeId, "record_id", recordId)),
                new IDefaultCallBack2<StringResponseEntry>() {
                    @Override
                    public void onSuccess(StringResponseEntry r) {
                        if (cb != null) {
                            cb.onSuccess(r.getResult());
                        }
                    }

                    @Override
                    public void onError(int code, String des) {
                        if (cb != null) {
                            cb.onError(code, des);
                        }
                    }
                });
    }

    @Override
    public void deleteMotionDetectionRecord(String homeId, List<String> eventIds, IDefaultCallBack cb) {
        enqueue(api().postForStringResult(url("/ipc/delete-motion-records/"),
                form("home_id", homeId, "event_ids", new JSONArray(eventIds == null ? new ArrayList<String>() : eventIds))), cb);
    }

    @Override
    public void getTotalMotionRecordCount(String homeId, String eventId, final IDefaultCallBack2<Integer> cb) {
        enqueue(api().countEventMotionRecords(url("/ipc/count-event-motion-records/"), form("home_id", homeId, "event_id", eventId)),
                new IDefaultCallBack2<IPCMotionEventRecordCountResponse>() {
                    @Override
                    public void onSuccess(IPCMotionEventRecordCountResponse r) {
                        if (cb == null) {
                            return;
                        }
                        // If the result is text that is not a number, Integer.valueOf throws
                        // NumberFormatException and the caller gets -1 with a parse message
                        // instead of an exception; "12" gives 12.
                        try {
                            cb.onSuccess(Integer.valueOf(r.getResult()));
                        } catch (NumberFormatException e) {
                            cb.onError(-1, "Error on parse result to Integer.");
                        }
                    }

                    @Override
                    public void onError(int code, String des) {
                        if (cb != null) {
                            cb.onError(code, des);
                        }
                    }
                });
    }

    @Override
    public void getMotionEventCover(String homeId, List<String> deviceIds, IDefaultCallBack2<MotionEventCoverResponse> cb) {
        // A null id list is sent as an empty json array rather than left out, as in the other
        // calls here that take a list.
        enqueue(api().getMotionEventCover(url("/ipc/get-motion-event-cover/"), form("home_id", homeId,
                "ipc_ids", new JSONArray(deviceIds == null ? new ArrayList<String>() : deviceIds))), cb);
    }

    @Override
    public void getMotionEventDates(String homeId, String ipcSN, IDefaultCallBack2<MotionEventDatesResponse> cb) {
        enqueue(api().getMotionEventDates(url("/ipc/get-motion-event-dates/"), form("home_id", homeId, "ipc_id", ipcSN)), cb);
    }

    @Override
    public void getMotionEventVideos(String homeId, String ipcSN, String date, long time, IDefaultCallBack2<MotionEventVideoResponse> cb) {
        enqueue(api().getMotionEventVideos(url("/ipc/get-motion-event-videos/"),
                form("home_id", homeId, "ipc_id", ipcSN, "date", date, "time", time)), cb);
    }

    @Override
    public Call<?> getMotionEvents(String homeId, List<String> ipcSNList, long startTime, long endTime, IDefaultCallBack2<MotionEventResponse> cb) {
        // The only camera call that returns its Call, so the caller can cancel a pending event
        // query.
        return enqueue(api().getMotionEvents(url("/ipc/get-motion-events/"), form("home_id", homeId,
                "ipc_ids", new JSONArray(ipcSNList == null ? new ArrayList<String>() : ipcSNList),
                "start_time", startTime, "end_time", endTime)), cb);
    }

    @Override
    public void getLastMotionIpcList(String homeId, long startTime, long endTime, IDefaultCallBack2<LastMotionIpcListResponse> cb) {
        enqueue(api().getLastMotionIpcList(url("/ipc/get-last-motion-ipcs/"),
                form("home_id", homeId, "start_time", startTime, "end_time", endTime)), cb);
    }

    @Override
    public void getIPCFirmwareVersion(IDefaultCallBack2<IPCFirmwareVersionResponse> cb) {
        // form() with no pairs still sends an empty json object together with the token.
        enqueue(api().getIPCFirmwareVersion(url("/ipc/get-firmware-version/"), form()), cb);
    }
}
