/*
 * Bound Android service that opens a WebSocket to the server address held by CommonDataUtil and
 * turns device-result messages into AddDeviceResultEvent posts on the default EventBus. The first
 * bind stores the user and device tokens from the intent. connectWebSocket then builds the request
 * once and enqueues a WebSocketCall with the service itself as listener. When the socket opens, a
 * single-thread executor sends one message built from both tokens and a timestamp. Text replies
 * other than "1" are parsed as JSON, and binary frames are only logged. The service's own monitor
 * guards the call and request fields, and onDestroy shuts down both the OkHttp dispatcher and the
 * send executor.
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
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.Logger;
import com.syvazo.http.ByteUtils;
import com.syvazo.model.AddDeviceResultEvent;
import com.iget.m4app.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;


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
import org.json.JSONObject;

public class AddDeviceService extends Service implements WebSocketListener {
    private OkHttpClient client;
    private WebSocketCall webSocketCall;
    /**
     * A single worker runs outgoing sends one at a time, off the listener's callback thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Built on the first connect and reused by every later connect, so a changed WebSocket address
     * is not picked up while this instance lives.
     */
    private Request request;

    private LocalBinder binder;

    private String deviceToken;
    private String userToken;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("AddDeviceService", "onBind()");
        // Only the first bind creates the binder and reads the tokens. Extras on later binds are
        // ignored, and the setters below are the only way to change the tokens afterwards.
        if (binder == null) {
            binder = new LocalBinder();
            userToken = intent.getStringExtra("usertoken");
            deviceToken = intent.getStringExtra("devicetoken");
            Logger.i("AddDeviceService", "onBind" + userToken + ":" + deviceToken);
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("AddDeviceService", "onCreate()");
        // From Android 8 the service is put in the foreground with notification id 889 before the
        // client is built.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundNotification(889);
        }
        //readTimeout为0，长连接不设读超时
        client = new OkHttpClient.Builder().
                readTimeout(0, TimeUnit.MILLISECONDS).
                build();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Cancels any current call at once, then builds the request and starts the new call on a fresh
     * thread. That thread takes the same service lock, so it waits until any other synchronized
     * method here has finished.
     */
    public synchronized void connectWebSocket() {
        if (webSocketCall != null) {
            webSocketCall.cancel();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AddDeviceService.this) {
                    if (request == null) {
                        request = new Request.Builder().url(CommonDataUtil.getInstance().getWsIp()).build();
                    }
                    startWebSocket();
                }
            }
        }).start();
    }

    /**
     * Needs a non-null request. The cancel inside the lock also covers a call started by another
     * thread after connectWebSocket's own cancel. enqueue runs the handshake asynchronously and
     * reports back through this service's listener methods.
     */
    private synchronized void startWebSocket() {
        Logger.i("AddDeviceService", "startConnectWebSocket");
        if (webSocketCall != null) {
            webSocketCall.cancel();
        }
        webSocketCall = WebSocketCall.create(client, request);
        webSocketCall.enqueue(this);
    }

    @Override
    public void onOpen(final WebSocket webSocket, Response response) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Milliseconds times 1000, e.g. 1700000000000 ms becomes "1700000000000000".
                    // The token reads userToken&deviceToken_time before ByteUtils.getSC is
                    // applied, and a token never set appears as the text "null".
                    String time = String.valueOf(System.currentTimeMillis() * 1000L);
                    String token = userToken + "&" + deviceToken + "_" + time;
                    webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, ByteUtils.getSC(token)));
                } catch (Exception e) {
                    Logger.i("AddDeviceService", "Unable to send messages: " + e.getMessage());
                }
            }
        });
    }


    @Override
    public void onFailure(IOException e, Response response) {

    }

    @Override
    public void onMessage(ResponseBody message) throws IOException {
        if (message.contentType() == WebSocket.TEXT) {
            String msg = message.string();
            Logger.i("AddDeviceService", "MESSAGE: " + msg);
            // A plain "1" carries no result and is dropped.
            if ("1".equals(msg)) {
                return;
            } else {
                try {
                    // getString and getInt throw when Action, Cmd, Status, MessageId or Result is
                    // missing, or when Status is not a number. The catch below then drops the
                    // whole message, so no event is posted.
                    JSONObject result = new JSONObject(msg);
                    if ("/device/result".equals(result.getString("Action"))) {
                        String cmd = result.getString("Cmd");
                        AddDeviceResultEvent resultEvent = new AddDeviceResultEvent(cmd, result.getInt("Status"), result.getString("MessageId"));
                        // An empty Result gives the event an empty string. Any other text is
                        // passed through ByteUtils.getReverSC first.
                        if (TextUtils.isEmpty(result.getString("Result"))) {
                            resultEvent.setReslut("");
                        } else {
                            resultEvent.setReslut(ByteUtils.getReverSC(result.getString("Result")));
                        }
                        // Posted from the WebSocket listener thread, so subscribers that need the
                        // main thread must request it through their own EventBus thread mode.
                        EventBus.getDefault().post(resultEvent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // Binary frames are only logged as hex, and the finally block closes the body even
                // if reading fails.
                Logger.i("AddDeviceService", "MESSAGE: " + message.source().readByteString().hex());
            } finally {
                message.close();
            }
        }

    }

    @Override
    public void onPong(Buffer payload) {

    }

    @Override
    public void onClose(int code, String reason) {

    }

    /**
     * Cancels without clearing the field, so a later connect cancels the same call again before
     * replacing it.
     */
    public synchronized void toCloseWs() {
        if (webSocketCall != null) webSocketCall.cancel();
    }

    /**
     * Returned by onBind, so in-process clients get this service instance directly.
     */
    public class LocalBinder extends Binder {
        public AddDeviceService getService() {
            return AddDeviceService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every queued and running call, the WebSocket included, then stops OkHttp's
        // thread pool and the send executor. No new call can run on this client afterwards.
        client.dispatcher().cancelAll();
        client.dispatcher().executorService().shutdown();
        executor.shutdown();
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @TargetApi(android.os.Build.VERSION_CODES.O)
    private void startForegroundNotification(final int notificationId) {
        // The app name string doubles as the channel id. IMPORTANCE_NONE keeps notifications on
        // this channel out of view while startForeground still gets the notification it requires.
        String NOTIFICATION_CHANNEL_ID = getResources().getString(R.string.app_name);
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Background Service", NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setOngoing(true).setSmallIcon(R.mipmap.icon_notification_tran_bg)
                .setContentTitle("")
                .setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(notificationId, notification);

    }

}
