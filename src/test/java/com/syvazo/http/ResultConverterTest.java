/*
 * Feeds ResultConverter raw JSON bodies shaped like server replies and checks both outcomes. A
 * Status of 1 with a getSC-encrypted Result string is decoded into a DeviceTokenEntry. A Status of
 * -24 raises NetWorkException with that status, whether or not ErrorMessage is present.
 */
package com.syvazo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.syvazo.model.DeviceTokenEntry;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ResultConverter decodes the Result of a Status 1 reply and turns any other Status into an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResultConverterTest {
    /**
     * Built from Gson's adapter for DeviceTokenEntry, the whole reply type, so Status and the
     * decoded Result end up in one object.
     */
    private final ResultConverter<DeviceTokenEntry> converter =
            new ResultConverter<>(new Gson().getAdapter(DeviceTokenEntry.class));

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void statusOneDecodesTheEncryptedResult() throws Exception {
        // Result is sent as the encrypted hex string of the JSON, and the converter decrypts it
        // before the token is mapped.
        String result = ByteUtils.getSC("{\"token\":\"dev-token\"}");
        DeviceTokenEntry entry = converter.convert(body("{\"Status\":1,\"Result\":\"" + result + "\"}"));
        assertEquals(1, entry.getStatus());
        assertEquals("dev-token", entry.getResult().getToken());
    }

    @Test
    public void otherStatusThrowsWithStatusAndMessage() throws Exception {
        try {
            converter.convert(body("{\"Status\":-24,\"ErrorMessage\":\"offline\"}"));
            // Reached only if convert returns normally, which fails the test.
            fail();
        } catch (NetWorkException e) {
            assertEquals(-24, e.getStatus());
        }
    }

    /** A reply with a Status and no ErrorMessage is an error too, and keeps its status. */
    @Test
    public void otherStatusWithoutAMessageThrowsWithTheStatus() throws Exception {
        try {
            converter.convert(body("{\"Status\":-24}"));
            fail();
        } catch (NetWorkException e) {
            assertEquals(-24, e.getStatus());
        }
    }
}
