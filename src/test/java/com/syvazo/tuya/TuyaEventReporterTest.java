/*
 * Checks that a plug event travels from TuyaEventReporter to the API server, with a JDK HttpServer
 * on a free loopback port standing in as that server. ServerConfig is pointed at it, and the
 * private static ApiProvider.instance is cleared by reflection before ApiProvider.init, so init
 * does not find a provider left from an earlier test. The handler queues each request's path and
 * body for the test thread. The finally block restores scheme and host, clears the instance again
 * and stops the server.
 */
package com.syvazo.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syvazo.common.ApiProvider;
import com.syvazo.config.ServerConfig;
import com.syvazo.http.ByteUtils;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TuyaEventReporterTest {

    /** A plug switched on is reported to the app's server as TY_SWITCH_ON, type "1", with the panel's token. */
    @Test
    public void plugSwitchReachesServer() throws Exception {
        final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back when the host is set; a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                // The whole form body is read to end of stream before the reply is sent.
                for (int c; (c = in.read()) != -1; ) b.write(c);
                got.add(ex.getRequestURI().getPath() + " " + b.toString("UTF-8"));
                byte[] reply = "{\"Status\":1,\"Result\":\"\"}".getBytes("UTF-8");
                // A positive length makes this a fixed-length reply that matches the bytes written
                // next.
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        });
        server.start();
        String scheme = ServerConfig.apiScheme, host = ServerConfig.apiHost;
        try {
            ServerConfig.apiScheme = "http";
            ServerConfig.apiHost = "127.0.0.1:" + server.getAddress().getPort();
            Field f = ApiProvider.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
            // Constructed and dropped for its effect on the static PreferenceUtil calls, as
            // PreferenceUtilTest also does.
            new PreferenceUtil(RuntimeEnvironment.getApplication());
            ApiProvider.init();
            // The devtoken sent with the event is read from this shared entry, as the last
            // assertion shows.
            MultiDataEntry entry = new MultiDataEntry();
            entry.setResult(new MultiDataEntry.ResultBean());
            entry.getResult().setDevicetoken("devtoken-1");
            CommonDataUtil.getInstance().setMultiDataEntry(entry);

            TuyaEventReporter.uploadTuyaSmartPlugEvent("tuya-1", "Lamp", true);

            // poll gives null after 10 seconds without a request, which assertNotNull then
            // reports.
            String req = got.poll(10, TimeUnit.SECONDS);
            assertNotNull(req);
            assertTrue(req, req.startsWith("/device/c-save-event-list/"));
            // (?s) lets the dots span line breaks, and the group takes what follows json= up to
            // the next & or the end, so "a=1&json=ABC&b=2" yields "ABC"; without a json= field the
            // string comes back whole and the JSON parse fails.
            String hex = req.replaceFirst("(?s).*json=([^&]*).*", "$1");
            JSONObject json = new JSONObject(ByteUtils.getReverSC(hex));
            assertEquals("TY_SWITCH_ON", json.getString("cmd"));
            assertEquals("1", json.getString("type"));
            assertEquals("tuya-1", json.getString("tuyadeviceid"));
            assertEquals("devtoken-1", json.getString("devtoken"));
        } finally {
            ServerConfig.apiScheme = scheme;
            ServerConfig.apiHost = host;
            Field f = ApiProvider.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
            server.stop(0);
        }
    }
}
