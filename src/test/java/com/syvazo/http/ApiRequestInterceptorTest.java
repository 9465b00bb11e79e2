/*
 * Runs ApiRequestInterceptor on a hand-built Interceptor.Chain that uses no network. Its proceed
 * records the request it receives and answers 200 with a fixed JSON body. The original POST
 * carries a json field and a token. The test decodes the forwarded form with ByteUtils.getReverSC
 * and checks the fields, the added gmtime, the token suffix, the gm flag and the Host header.
 */
package com.syvazo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvazo.config.ServerConfig;
import com.syvazo.util.PreferenceUtil;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The interceptor encrypts the form's json and token, adds gm=1 and the Host headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiRequestInterceptorTest {

    @Test
    public void formIsEncryptedAndStamped() throws Exception {
        // Built first with the application context, as in the other Robolectric tests here.
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        Request original = new Request.Builder().url(ServerConfig.apiBaseUrl() + "device/homepage/v2/x")
                .post(new FormBody.Builder().add("json", "{\"deviceid\":\"d1\"}").add("token", "user-token").build())
                .build();
        // A one-element array lets the anonymous Chain hand the forwarded request back to the
        // test.
        final Request[] sent = new Request[1];
        Interceptor.Chain chain = new Interceptor.Chain() {
            @Override
            public Request request() {
                return original;
            }

            @Override
            public Response proceed(Request request) throws IOException {
                sent[0] = request;
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                        .body(ResponseBody.create(MediaType.parse("application/json"), "{\"Status\":1}")).build();
            }

            @Override
            public Connection connection() {
                return null;
            }
        };
        // The response is ignored; only what reached proceed is checked.
        new ApiRequestInterceptor().intercept(chain);

        FormBody form = (FormBody) sent[0].body();
        // The two original fields plus the appended gm make three, in the order json, token, gm.
        assertEquals(3, form.size());
        // The json value goes out encrypted. Reversing it shows the original deviceid kept and a
        // positive gmtime added.
        JSONObject json = new JSONObject(ByteUtils.getReverSC(form.value(0)));
        assertEquals("d1", json.getString("deviceid"));
        assertTrue(json.getLong("gmtime") > 0);
        // The token goes out encrypted, with an underscore and more text after the original value.
        assertTrue(ByteUtils.getReverSC(form.value(1)).startsWith("user-token_"));
        assertEquals("gm", form.name(2));
        assertEquals("1", form.value(2));
        assertEquals(ServerConfig.apiHost, sent[0].header("Host"));
    }
}
