/*
 * Keeps one OkHttp WebSocket open to the server inside a bound Android service, and turns its
 * frames into EventBus events. connectWebSocket builds a request only when a device token is
 * present, then enqueues the call with this service as the listener. onOpen sends an encoded login
 * text, and the server answers "1" (connected, start pinging), "-1" (log out), "-2" (go offline)
 * or a JSON frame whose Action picks a handler. Pings go out every 10 seconds and each is checked
 * 2 seconds later on a main-thread Handler; three misses trigger a reconnect. Failures and "-2" go
 * to handleDisconnect, which retries by reloading data and, once the count passes three, logs the
 * user out.
 */
package com.syvazo;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syvazo.config.ServerConfig;
import com.syvazo.http.ByteUtils;
import com.syvazo.http.HttpDns;
import com.syvazo.model.DeviceCmdAckEvent;
import com.syvazo.model.DeviceEventListEvent;
import com.syvazo.model.DeviceResultEvent;
import com.syvazo.model.DeviceSimStatueEvent;
import com.syvazo.model.EventListDataFixTime;
import com.syvazo.dincore.user.bean.LogoutEvent;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.model.OfflineEvent;
import com.syvazo.model.PingUpdataEvent;
import com.syvazo.model.UnCloseDoorEntry;
import com.syvazo.model.UserNetworkEvent;
import com.syvazo.model.WebSocketEvent;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.DeviceUtils;
import com.syvazo.util.JsonCheckUtils;
import com.syvazo.util.JsonUtils;
import com.syvazo.util.Logger;
import com.google.gson.Gson;
import com.iget.m4app.R;
import com.rinfonchan.rinfon_annotations.annotations.Safer;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Acts as its own WebSocketListener, so every socket callback lands in this instance and shares
 * its flags with the public control methods.
 */
public class WebSocketService extends Service implements WebSocketListener {
    private LocalBinder binder;
    private WebSocket webSocket;
    private Request request;
    private OkHttpClient client;
    private final ExecutorService executor = Executors
            .newSingleThreadExecutor();
    /**
     * Counts calls to handleDisconnect; it is reset to 0 when the server replies "1" and when the
     * count passes 3.
     */
    private volatile int mRetryCount = 0;
    /**
     * Is cleared just before an existing call is cancelled, so if that cancelled call reports a
     * failure that is not an EOFException, onFailure only marks it instead of counting a
     * disconnect.
     */
    boolean retryPending;
    /**
     * Maps MessageId to Cmd for task commands already dispatched; a key found here changes how a
     * repeated frame is handled.
     */
    private HashMap<String, String> handledMessages = new HashMap<>();
    /**
     * Becomes true only after the server answers "1"; failure, close, "-2" and each new connect
     * attempt set it back to false.
     */
    private boolean isConnect = false;
    /**
     * Is set on a "-1" reply so that the next onFailure returns at once, clearing the flag,
     * instead of starting the disconnect path.
     */
    private boolean logoutPending = false;
    private String closeReason = "";
    private WebSocketCall webSocketCall;
    private int SERVICE_ID = 798;
    private Subscription pingSubscription;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("WebSocketService", "onBind: ");
        if (binder == null) {
            binder = new LocalBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("WebSocketService", "onCreate: ");
        // Notification channels exist only from API 26, so the foreground notification is created
        // only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createForegroundNotification(SERVICE_ID);
        }
        // A read timeout of 0 disables it, so an idle socket is not dropped between frames;
        // liveness is checked by the ping loop instead.
        client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS)
                .dns(new HttpDns())
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The URL comes from getWsIp() while the Host header carries apiHost, so
                        // the certificate is also accepted when it matches apiHost; an empty
                        // apiHost leaves only the default check.
                        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        return verifier.verify(hostname, session)
                                || (!TextUtils.isEmpty(ServerConfig.apiHost)
                                && verifier.verify(ServerConfig.apiHost, session));
                    }
                }).build();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, 1, startId);
        // START_NOT_STICKY keeps the system from recreating the service after it is killed;
        // connections start only when a bound client calls connectWebSocket.
        return START_NOT_STICKY;
    }

    /**
     * Synchronized so that two callers cannot interleave cancelling the old call and enqueuing a
     * new one. Without a device token, it cancels and resets state but starts no new call.
     */
    public synchronized void connectWebSocket() {
        Logger.logPoint("connectWebSocket CommonDataUtil.getInstance().getMultiDataEntry() != null:" + (CommonDataUtil.getInstance().getMultiDataEntry() != null)
                + " CommonDataUtil.getInstance().getMultiDataEntry().getResult() !TextUtils.isEmpty(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken():"
                + (CommonDataUtil.getInstance().getMultiDataEntry() != null && CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null
                && !TextUtils.isEmpty(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken())));
        if (webSocketCall != null) {
            retryPending = false;
            webSocketCall.cancel();
            toStopSendPing();
        } else {
            retryPending = true;
        }
        isConnect = false;
        // Each link in the chain is checked for null before the device token, because onOpen reads
        // this same token later.
        if (CommonDataUtil.getInstance().getMultiDataEntry() != null && CommonDataUtil.getInstance().getMultiDataEntry().getResult() != null && !TextUtils.isEmpty(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken())) {
            request = new Request.Builder()
                    .addHeader("Host", ServerConfig.apiHost)
                    .url(CommonDataUtil.getInstance().getWsIp())
                    .build();
            connectSocket();
        }
    }

    /**
     * An exception from create or enqueue is only logged; no retry is scheduled, so the service
     * stays disconnected until connectWebSocket is called again.
     */
    private void connectSocket() {
        try {
            Logger.logPoint("startConnectWebSocket");
            webSocketCall = WebSocketCall.create(client, request);
            webSocketCall.enqueue(this);
        } catch (Exception e) {
            Logger.logPoint("exception " + e.getMessage());
        }
    }

    public WebSocketService() {
    }

    @Override
    public void onOpen(final WebSocket webSocket, final Response response) {
        // Runs on the single-thread executor, so the login text is sent off the listener's
        // callback thread and sends stay in order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty user token is logged and logUser is called, but the token string
                    // below is still built and sent.
                    if (TextUtils.isEmpty(CommonDataUtil.getInstance().getUser().getResult().getToken())){//ws start error
                        Logger.writeOnlineLog("send ws text error,token is null");
                        CommonDataUtil.getInstance().logUser();
                    }
                    // Joins as user token, "&", device token, "_", and milliseconds times 1000.
                    // For example, tokens u and d at 1234 ms give u&d_1234000, which is then
                    // passed through ByteUtils.getSC.
                    String token = CommonDataUtil.getInstance().getUser().getResult().getToken() + "&" + CommonDataUtil.getInstance().getMultiDataEntry().getResult().getDevicetoken() + "_" + System.currentTimeMillis() * 1000;
                    webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, ByteUtils.getSC(token)));
                    // The field is assigned only after the send succeeds. If the send throws, the
                    // ping loop keeps whatever socket the field held before.
                    WebSocketService.this.webSocket = webSocket;
                } catch (Exception e) {
                    Logger.log("WebSocketService", "Unable to send messages: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onFailure(IOException e, Response response) {
        // Only the first failure after a "-1" logout is swallowed, and isConnect and closeReason
        // stay as they were.
        if (logoutPending) {
            logoutPending = false;
            return;
        }
        isConnect = false;
        closeReason = e.getMessage();
        Logger.logPoint("onFailure:" + e.getMessage());
        String wifiSSID = DeviceUtils.getWIFISSID(this);
        // When the Wi-Fi SSID, with quotes stripped, starts with "iget_", the failure is ignored
        // here: pinging is not stopped and no disconnect is counted.
        if (wifiSSID == null || !wifiSSID.replace("\"", "").startsWith("iget_")) {
            // 第一次非 EOFException 的失败只做标记，再次失败才按断线处理
            if (!retryPending && !(e instanceof EOFException)) {
                retryPending = true;
            } else {
                toStopSendPing();
                Logger.writeOnlineLog("ws 意外断开，准备离线，" + e.getMessage());
                handleDisconnect();
            }
        }
    }

    @Override
    public void onMessage(ResponseBody message) throws IOException {
        Log.d("WebSocketService", "onMessage: ");
        // Text frames are read whole with string(), which also closes the body; binary frames are
        // only logged in hex.
        if (message.contentType() == WebSocket.TEXT) {
            String msg = message.string();
            Logger.log("WebSocketService", "MESSAGE: " + msg);
            // "1" confirms the login: it resets the retry count, announces the connection and
            // starts the ping loop, which stops any earlier loop first.
            if ("1".equals(msg)) {
                isConnect = true;
                mRetryCount = 0;
                EventBus.getDefault().post(new WebSocketEvent(1));
                toStartSendPing();
            } else if ("-1".equals(msg)) {
                logoutPending = true;
                Logger.writeOnlineLog("ws 接收-1，直接退出登录");
                EventBus.getDefault().post(new LogoutEvent());
            } else if ("-2".equals(msg)) {
                isConnect = false;
                toStopSendPing();
                Logger.writeOnlineLog("ws 接收-2，准备离线");
                handleDisconnect();
            } else {
                try {
                    // Every Action branch below reads required keys with getString/getInt, so a
                    // missing key or a bad payload lands in the catch at the end and is only
                    // logged.
                    JSONObject object = new JSONObject(msg);
                    if ("/device/revice".equals(object.getString("Action"))) {
                        // Result is decoded with ByteUtils.getReverSC before fastjson maps it to
                        // an event-list entry.
                        MultiDataEntry.ResultBean.EventlistBean eventlistBean = JSON.parseObject(ByteUtils.getReverSC(object.getString("Result")), MultiDataEntry.ResultBean.EventlistBean.class);
                        // For arm, disarm and home-arm commands, the first MessageId posts the
                        // event and is recorded. A repeat posts only EventListDataFixTime.
                        if (isTaskCommand(JsonUtils.getString(object, "Cmd"))) {
                            if (!handledMessages.containsKey(eventlistBean.getMessageid())) {
                                doRevice(eventlistBean);
                                handledMessages.put(eventlistBean.getMessageid(), eventlistBean.getCmdType());
                                // Normalizes the decoded Result: a JSON object is replaced by what
                                // checkIsOnlyGMSTimeAndData returns, or kept whole when that is
                                // empty. Anything that is not JSON stays as it is and is replaced
                                // by an empty object below.
                                String getDataJsonObject = "";
                                if (!TextUtils.isEmpty(object.getString("Result"))) {
                                    getDataJsonObject = ByteUtils.getReverSC(object.getString("Result"));
                                    if (JsonCheckUtils.checkIsJsonObject(getDataJsonObject)) {
                                        JSONObject jsonObject = new JSONObject(getDataJsonObject);
                                        getDataJsonObject = JsonCheckUtils.checkIsOnlyGMSTimeAndData(jsonObject);
                                        if (TextUtils.isEmpty(getDataJsonObject)) {
                                            getDataJsonObject = jsonObject.toString();
                                        }
                                    }
                                }
                                JSONObject jsonObject = JsonCheckUtils.checkIsJsonObject(getDataJsonObject) ? new JSONObject(getDataJsonObject) : new JSONObject();
                                // When the normalized result has no "plugins" value, an extra
                                // DeviceResultEvent carrying only the entry's time is posted.
                                if (TextUtils.isEmpty(JsonUtils.getString(jsonObject, "plugins"))) {
                                    createResultEvent(object, eventlistBean.getTime());//给gmtime设置属性
                                }
                            } else {
                                EventBus.getDefault().post(new EventListDataFixTime(eventlistBean));
                            }
                        } else {
                            // Commands that are not tasks are posted every time, with no check for
                            // duplicates.
                            doRevice(eventlistBean);
                        }
                    } else if ("/device/result".equals(object.getString("Action"))) {
                        final String cmd = object.getString("Cmd");
                        // Is built before the duplicate check so that both doResult paths post the
                        // same event object.
                        DeviceResultEvent mEvent = new DeviceResultEvent(cmd, object.getInt("Status"), object.getString("MessageId"));
                        if (isTaskCommand(cmd)) {
                            String getDataJsonObject = "";
                            if (!TextUtils.isEmpty(object.getString("Result"))) {
                                getDataJsonObject = ByteUtils.getReverSC(object.getString("Result"));
                                if (JsonCheckUtils.checkIsJsonObject(getDataJsonObject)) {
                                    JSONObject jsonObject = new JSONObject(getDataJsonObject);
                                    getDataJsonObject = JsonCheckUtils.checkIsOnlyGMSTimeAndData(jsonObject);
                                    if (TextUtils.isEmpty(getDataJsonObject)) {
                                        getDataJsonObject = jsonObject.toString();
                                    }
                                }
                            }
                            JSONObject result = JsonCheckUtils.checkIsJsonObject(getDataJsonObject) ? new JSONObject(getDataJsonObject) : new JSONObject();
                            // The first MessageId always goes to doResult. A repeat is dispatched
                            // again only when its result holds a non-empty plugins list, and the
                            // key is then written again with the same Cmd.
                            if (!handledMessages.containsKey(object.getString("MessageId"))) {
                                doResult(object, mEvent);
                                handledMessages.put(object.getString("MessageId"), cmd);
                            } else {
                                if (!TextUtils.isEmpty(JsonUtils.getString(result, "plugins"))) {
                                    // Gson reads the normalized string, so getPlugins() reflects
                                    // the same text that was checked for "plugins" above.
                                    UnCloseDoorEntry.ResultBean unCloseDoorEntry = new Gson().fromJson(getDataJsonObject, UnCloseDoorEntry.ResultBean.class);
                                    if (unCloseDoorEntry.getPlugins().size() > 0) {
                                        doResult(object, mEvent);
                                        handledMessages.put(object.getString("MessageId"), cmd);
                                    }
                                }
                            }
                        } else {
                            doResult(object, mEvent);
                        }

                    } else if ("/device/ping".equals(object.getString("Action"))) {
                        String pingJson = ByteUtils.getReverSC(object.getString("Result"));
                        JSONObject pingObj = new JSONObject(pingJson);
                        MultiDataEntry.ResultBean.PingBean ping = new MultiDataEntry.ResultBean.PingBean();
                        ping.setPingduration(pingObj.getLong("pingduration"));
                        ping.setPingtime(pingObj.getLong("pingtime"));
                        // Keeps at most ten ping samples: at size 10 the oldest is removed before
                        // adding, so 10 becomes 9 and then 10 again. A null MultiDataEntry here
                        // throws and is caught by the outer handler.
                        if (CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPing().size() >= 10) {
                            CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPing().remove(0);
                        }
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPing().add(ping);
                        // Battery, charging and network type come from the same ping payload and
                        // are stored before PingUpdataEvent is posted, so listeners read fresh
                        // values.
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setIscharge(pingObj.getBoolean("ischarge"));
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setBatterylevel(pingObj.getInt("batterylevel"));
                        CommonDataUtil.getInstance().getMultiDataEntry().getResult().setNettype(pingObj.getInt("nettype"));
                        EventBus.getDefault().post(new PingUpdataEvent());
                    } else if ("/device/sim".equals(object.getString("Action"))) {
                        String result = ByteUtils.getReverSC(object.getString("Result"));
                        try {
                            // Tries to treat Result as JSON and read its data value as an int. If
                            // it is not JSON or not numeric, the catch parses the raw decoded
                            // string instead; if that also fails, the outer catch logs it.
                            String getDataJsonObject = JsonCheckUtils.checkIsOnlyGMSTimeAndData(new JSONObject(result));
                            if (!TextUtils.isEmpty(getDataJsonObject)) {
                                int simStatue = Integer.valueOf(getDataJsonObject);
                                EventBus.getDefault().post(new DeviceSimStatueEvent(simStatue));
                            }
                        } catch (Exception e) {
                            int simStatue = Integer.valueOf(result);
                            EventBus.getDefault().post(new DeviceSimStatueEvent(simStatue));
                        }
                    } else if ("/device/offline".equals(object.getString("Action"))) {
                        // Cancels the call and stops pinging before announcing the offline state;
                        // isConnect is not changed here.
                        toCloseWs();
                        postOfflineEvent();
                    } else if ("/device/cmdack".equals(object.getString("Action"))) {
                        final String cmd = object.getString("Cmd");
                        // Unlike /device/result, acks are neither deduplicated nor normalized: the
                        // decoded Result is passed on as it is.
                        DeviceCmdAckEvent ackEvent = new DeviceCmdAckEvent(cmd, object.getInt("Status"), object.getString("MessageId"));
                        if (TextUtils.isEmpty(object.getString("Result"))) {
                            ackEvent.setReslut("");
                        } else {
                            ackEvent.setReslut(ByteUtils.getReverSC(object.getString("Result")));
                        }
                        EventBus.getDefault().post(ackEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.writeOnlineLog("收到未知ws信息，以前会弹网络错误弹窗，现在已注释,msg is：" + msg);
                }
            }
        } else {
            // The body is closed in finally, so it is released even if reading the bytes for the
            // log throws.
            try {
                Logger.log("WebSocketService", "MESSAGE: " + message.source().readByteString().hex());
            } finally {
                message.close();
            }
        }
    }

    /**
     * Wraps the entry in a DeviceEventListEvent and posts it, with no filtering.
     */
    public void doRevice(MultiDataEntry.ResultBean.EventlistBean eventlistBean) {
        DeviceEventListEvent deviceEventListEvent = new DeviceEventListEvent();
        deviceEventListEvent.setEntry(eventlistBean);
        EventBus.getDefault().post(deviceEventListEvent);
    }

    /**
     * Sets the event result to "" for an empty Result. For a JSON object it uses the
     * checkIsOnlyGMSTimeAndData value or the whole object. Any other decoded text is kept as it
     * is. A missing "Result" key throws JSONException to the caller.
     */
    public void doResult(JSONObject object, DeviceResultEvent mEvent) throws JSONException {
        if (TextUtils.isEmpty(object.getString("Result"))) {
            mEvent.setReslut("");
        } else {
            String result = ByteUtils.getReverSC(object.getString("Result"));
            if (JsonCheckUtils.checkIsJsonObject(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String getDataJsonObject = JsonCheckUtils.checkIsOnlyGMSTimeAndData(jsonObject);
                if (TextUtils.isEmpty(getDataJsonObject)) {
                    mEvent.setReslut(jsonObject.toString());
                } else {
                    mEvent.setReslut(getDataJsonObject);
                }
            } else {
                mEvent.setReslut(result);//not json
            }
        }
        EventBus.getDefault().post(mEvent);
    }

    /**
     * 是否为 TASK_ARM、TASK_DISARM 或 TASK_HOMEARM 命令
     **/
    private boolean isTaskCommand(String cmd) {
        return "TASK_ARM".equals(cmd)
                || "TASK_DISARM".equals(cmd)
                || "TASK_HOMEARM".equals(cmd);
    }

    @Safer
    private void createResultEvent(JSONObject jsonObject, long gmtime) throws JSONException {
        final String cmd = jsonObject.getString("Cmd");
        DeviceResultEvent mEvent = new DeviceResultEvent(cmd, jsonObject.getInt("Status"), jsonObject.getString("MessageId"));
        JSONObject result = new JSONObject();
        result.put("gmtime", gmtime);
        mEvent.setReslut(result.toString());
        EventBus.getDefault().post(mEvent);
    }

    @Override
    public void onPong(Buffer payload) {
        // Clearing pongWaiting lets the next 10-second tick send a new ping; pongReceived makes
        // the pending check count as a hit.
        pongReceived = true;
        pongWaiting = false;
        Logger.log("WebSocketService", "onpong");
    }

    @Override
    public void onClose(int code, String reason) {
        Logger.d("WebSocketService", "onClose: ");
        isConnect = false;
        this.closeReason = reason;
        Logger.logPoint("onClose:" + code);
    }

    /**
     * Calls one to three reload all data through getAllData. The fourth call (3 becomes 4, which
     * is above 3) resets the count, logs the user out and posts UserNetworkEvent.
     */
    private synchronized void handleDisconnect() {
        mRetryCount++;
        Logger.logPoint("mRetryCount" + mRetryCount);
        if (mRetryCount > 3) {
            mRetryCount = 0;
            Logger.writeOnlineLog("要离线了，3次ws重试失败");
            CommonDataUtil.getInstance().logUser();
            EventBus.getDefault().post(new UserNetworkEvent());
        } else {
            CommonDataUtil.getInstance().getAllData();
        }
    }

    private void postOfflineEvent() {
        Logger.logPoint("toReconect ");
        EventBus.getDefault().post(new OfflineEvent());
    }

    public boolean isConnect() {
        return isConnect;
    }

    public String getCloseReason() {
        return closeReason;
    }

    /**
     * Clears retryPending before cancelling, as connectWebSocket does, and always stops pinging,
     * even when no call exists.
     */
    public void toCloseWs() {
        Logger.logPoint("toCloseWs");
        if (webSocketCall != null) {
            retryPending = false;
            webSocketCall.cancel();
        }
        toStopSendPing();
    }

    public void toStartSendPing() {
        // Stops any running loop first, so only one interval subscription and one set of pending
        // checks exist at a time.
        toStopSendPing();
        // Ticks right away and then every 10 seconds on the computation scheduler, while the pong
        // check itself runs on the Handler.
        pingSubscription = Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long i) {
                        if (webSocket != null) {
                            try {
                                // No new ping is sent while one is still waiting for its pong. The
                                // flags are set before sendPing, so if it throws, the check in the
                                // catch still counts a miss.
                                if (!pongWaiting) {
                                    pongWaiting = true;
                                    pongReceived = false;
                                    webSocket.sendPing(new Buffer());
                                    checkPong();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                checkPong();
                            }
                        }
                    }
                });
    }

    private volatile boolean pongWaiting = false;
    private volatile boolean pongReceived = false;
    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds the
     * service; services are created on the main thread.
     */
    private Handler handler = new Handler();

    private void checkPongResponse() {
        Logger.log("WebSocketService", "checkpong");
        // Every check without a pong adds a miss. A received pong does not reset the count, so it
        // falls back to 0 only at three misses or in toStopSendPing.
        if (pongReceived == false) {
            pongMissCount++;
            Logger.log("WebSocketService", "pong miss:" + pongMissCount + "");
            if (pongMissCount >= 3) {
                pongMissCount = 0;
                toStopSendPing();
                String wifiSSID = DeviceUtils.getWIFISSID(this);
                // The ping loop stops either way, but the reconnect is skipped when the SSID
                // starts with "iget_".
                if (wifiSSID == null || !wifiSSID.replace("\"", "").startsWith("iget_")) {
                    connectWebSocket();

                }
            }
            // Resetting both flags after a miss lets the next tick send a fresh ping.
            pongWaiting = false;
            pongReceived = false;
        } else {
            Logger.log("WebSocketService", "ack pong");
        }
    }

    public void checkPong() {
        // Posts the same Runnable each time, so toStopSendPing can remove every pending check with
        // a single call.
        handler.postDelayed(pongCheckRunnable, 2000);
    }

    private Runnable pongCheckRunnable = new Runnable() {
        @Override
        public void run() {
            checkPongResponse();
        }
    };
    private int pongMissCount = 0;

    public void toStopSendPing() {
        if (pingSubscription != null && !pingSubscription.isUnsubscribed()) {
            pingSubscription.unsubscribe();
        }
        if (handler != null) {
            // A null token removes all callbacks and messages on this handler, which drops any
            // pending pong check.
            handler.removeCallbacksAndMessages(null);
        }
        pongMissCount = 0;
    }

    public class LocalBinder extends Binder {
        /**
         * Gives in-process clients direct access to this instance to call connectWebSocket,
         * isConnect and toCloseWs.
         */
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every OkHttp call, including the socket, then shuts down OkHttp's dispatcher
        // pool and the send executor.
        super.onDestroy();
        Logger.d("WebSocketService", "onDestory()");
        Logger.logPoint("onDestroy ");
        toStopSendPing();
        client.dispatcher().cancelAll();
        client.dispatcher().executorService().shutdown();
        executor.shutdown();
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createForegroundNotification(int SERVICE_ID) {
        String CHANNEL_ONE_ID = getResources().getString(R.string.app_name);
        String CHANNEL_ONE_NAME = "My Background Service";
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ONE_ID)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.icon_notification_tran_bg)
                .setContentTitle("")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE).build();
        startForeground(SERVICE_ID, notification);
    }
}
