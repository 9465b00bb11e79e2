package com.syvazo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvazo.config.ServerConfig;
import com.syvazo.http.ByteUtils;
import com.syvazo.http.NetWorkException;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.PreferenceUtil;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The app's REST client and its socket protocol against the cloud stand-in, over TLS on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiProviderCloudTest {
    @After
    public void down() {
        CloudStandIn.stopRunning();
    }

    @Test
    public void loginThenArmResultArrivesOnSocket() throws Exception {
        // Constructed only for its side effect; the instance itself is dropped.
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        CloudStandIn server = CloudStandIn.start(false);
        try {
            // A rejected login surfaces as a thrown NetWorkException, not as an unsuccessful
            // response, so reaching fail means the wrong password went through.
            ApiProvider.getApi().login("demo", "wrong").execute();
            fail("wrong password accepted");
        } catch (NetWorkException e) {
            assertEquals(-18, e.getStatus());
        }
        assertTrue(ApiProvider.getApi().login("demo", "demo1234").execute().isSuccessful());
        final String token = server.state.token("demo");
        PreferenceUtil.Put("token", token);

        // The socket as WebSocketService opens it: handshake frame userToken&deviceToken_time.
        final LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();
        // A read timeout of 0 disables it, so the socket stays open while the test waits up to ten
        // seconds between frames.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().addHeader("Host", ServerConfig.apiHost)
                .url("wss://" + ServerConfig.apiHost + "/device/ws/v2/YOUR_APP_ID").build();
        WebSocketCall.create(client, request).enqueue(new WebSocketListener() {
            public void onOpen(WebSocket ws, Response response) {
                try {
                    // Handshake text: the user token, '&', device token devtoken-1, '_', then the
                    // current time in milliseconds times 1000, all passed through ByteUtils.getSC.
                    ws.sendMessage(RequestBody.create(WebSocket.TEXT, ByteUtils.getSC(token + "&devtoken-1_" + System.currentTimeMillis() * 1000)));
                } catch (IOException e) {
                    frames.add("send failed");
                }
            }
            // A failure is pushed into the queue as text, so the next poll fails its comparison at
            // once instead of waiting out the timeout.
            public void onFailure(IOException e, Response response) { frames.add("failure " + e); }
            public void onMessage(ResponseBody message) throws IOException { frames.add(message.string()); }
            public void onPong(Buffer payload) { }
            public void onClose(int code, String reason) { }
        });
        assertEquals("1", frames.poll(10, TimeUnit.SECONDS));

        // The message id m1 and command TASK_ARM sent here must reappear in the result frame
        // below, tying that frame to this call.
        assertTrue(ApiProvider.getApi().getDeviceCmdCall("demo", "devtoken-1", "m1", "TASK_ARM", false).execute().isSuccessful());
        // Frames are compared in arrival order: the ack must come before the result.
        JSONObject ack = new JSONObject(frames.poll(10, TimeUnit.SECONDS));
        JSONObject result = new JSONObject(frames.poll(10, TimeUnit.SECONDS));
        assertEquals("/device/cmdack", ack.getString("Action"));
        assertEquals("/device/result", result.getString("Action"));
        assertEquals("TASK_ARM", result.getString("Cmd"));
        assertEquals("m1", result.getString("MessageId"));
        // The Result field is passed through ByteUtils.getReverSC before it is parsed as JSON; its
        // gmtime must be positive.
        assertTrue(new JSONObject(ByteUtils.getReverSC(result.getString("Result"))).getLong("gmtime") > 0);
    }
}
