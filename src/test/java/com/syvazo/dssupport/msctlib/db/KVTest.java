/*
 * Drives the KV key-value calls against the preferences of a Robolectric application. A missing
 * key returns the caller's default. A value put through KV reads back through KV and through
 * PreferenceUtil directly. An object stored with putObj reads back as JSON that Gson turns into
 * the same DinUser, and remove brings the default back.
 */
package com.syvazo.dssupport.msctlib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.syvazo.dincore.user.bean.DinUser;
import com.syvazo.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KVTest {

    @Test
    public void keepsValuesInTheAppStoreAndFallsBackToTheDefault() {
        // Built and dropped before any KV call, so whatever it sets up when constructed is in
        // place for the reads and writes that follow.
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        assertNull(KV.getString("KEY_USER_ACCOUNT", null));
        assertEquals(-1, KV.getInt("KEY_LOGIN_TYPE", -1));

        KV.putInt("KEY_LOGIN_TYPE", 2);
        KV.putString("KEY_USER_ACCOUNT", "u1");
        assertEquals(2, KV.getInt("KEY_LOGIN_TYPE", -1));
        // Reading through PreferenceUtil.Str shows that KV writes land in the same store that
        // PreferenceUtil reads.
        assertEquals("u1", PreferenceUtil.Str("KEY_USER_ACCOUNT"));

        // BaseUserManager reads the saved user back with Gson.
        DinUser user = new DinUser();
        user.setUser_id("id7");
        KV.putObj("KEY_USER_INFO", user);
        assertEquals("id7", new Gson().fromJson(KV.getString("KEY_USER_INFO", ""), DinUser.class).getUser_id());

        KV.remove("KEY_USER_ACCOUNT");
        // After remove the key is absent, so the supplied default "none" comes back, not an empty
        // string or the old "u1".
        assertEquals("none", KV.getString("KEY_USER_ACCOUNT", "none"));
    }
}
