package com.syvazo.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvazo.config.ServerConfig;
import com.syvazo.http.ByteUtils;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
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
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudRoundTripTest {
    @BeforeClass
    public static void up() throws Exception {
        CloudStandIn.start(true);
    }

    @AfterClass
    public static void down() {
        CloudStandIn.stopRunning();
    }

    private static JSONObject post(OkHttpClient c, String path, JSONObject json, String token) throws Exception {
        FormBody.Builder b = new FormBody.Builder().addEncoded("json", ByteUtils.getSC(json.toString()));
        if (token != null) b.addEncoded("token", ByteUtils.getSC(token + "_" + System.currentTimeMillis() * 1000));
        Response r = c.newCall(new Request.Builder().url(ServerConfig.apiBaseUrl() + path.substring(1)).post(b.build()).build()).execute();
        JSONObject o = new JSONObject(r.body().string());
        if (o.getInt("Status") == 1 && o.getString("Result").length() > 0) o.put("Result", new JSONObject(ByteUtils.getReverSC(o.getString("Result"))));
        return o;
    }

    @Test
    public void loginArmAndResult() throws Exception {
        OkHttpClient c = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        assertEquals(-18, post(c, "/auth/getusersetting/YOUR_APP_ID", new JSONObject().put("uid", "demo").put("password", "x"), null).getInt("Status"));
        JSONObject user = post(c, "/auth/getusersetting/YOUR_APP_ID", new JSONObject().put("uid", "demo").put("password", "demo1234"), null).getJSONObject("Result");
        final String token = user.getString("token");
        final LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();
        WebSocketCall.create(c, new Request.Builder().url("wss://" + ServerConfig.apiHost + "/device/ws/v2/YOUR_APP_ID").build()).enqueue(new WebSocketListener() {
            public void onOpen(WebSocket ws, Response response) {
                try {
                    ws.sendMessage(RequestBody.create(WebSocket.TEXT, ByteUtils.getSC(token + "&devtoken-1_" + System.currentTimeMillis() * 1000)));
                } catch (IOException e) {
                    frames.add("error " + e);
                }
            }
            public void onFailure(IOException e, Response response) { frames.add("failure " + e); }
            public void onMessage(ResponseBody message) throws IOException { frames.add(message.string()); }
            public void onPong(Buffer payload) { }
            public void onClose(int code, String reason) { }
        });
        assertEquals("1", frames.poll(10, TimeUnit.SECONDS));
        post(c, "/device/sendcmd/YOUR_APP_ID", new JSONObject().put("deviceid", "panel-1").put("cmd", "TASK_ARM").put("messageid", "m1"), token);
        JSONObject ack = new JSONObject(frames.poll(10, TimeUnit.SECONDS));
        JSONObject res = new JSONObject(frames.poll(10, TimeUnit.SECONDS));
        assertEquals("/device/cmdack", ack.getString("Action"));
        assertEquals("/device/result", res.getString("Action"));
        assertEquals("m1", res.getString("MessageId"));
        assertTrue(new JSONObject(ByteUtils.getReverSC(res.getString("Result"))).has("gmtime"));
        assertEquals(0, post(c, "/device/threeinone/v2/YOUR_APP_ID", new JSONObject().put("deviceid", "panel-1"), token).getJSONObject("Result").getInt("armstate"));
    }
}
