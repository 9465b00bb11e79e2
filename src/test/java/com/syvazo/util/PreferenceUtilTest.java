/*
 * Puts typed values into PreferenceUtil's main store and an object into its separate JSON store,
 * then reads both back. Exists and Delete reach the separate store, and KeyValueStore writes land
 * where PreferenceUtil.SGet reads.
 */
package com.syvazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceUtilTest {

    @Test
    public void storesAndReadsBackAcrossBothStores() {
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        PreferenceUtil.Put("current_device", 3);
        // The value exceeds the int range, so Lum must return it as a long without truncation.
        PreferenceUtil.Put("language_time", 1700000000000L);
        PreferenceUtil.Put("is_in_main_section", true);
        assertEquals(3, PreferenceUtil.Num("current_device"));
        assertEquals(1700000000000L, PreferenceUtil.Lum("language_time"));
        assertTrue(PreferenceUtil.Bool("is_in_main_section"));

        // An object goes into the separate store as JSON; Exists/Delete cover that store too.
        PreferenceUtil.SPut("user_key", Collections.singletonMap("uid", "u1"));
        assertTrue(PreferenceUtil.Exists("user_key"));
        // Str reads only the main store and gives "" for a key it lacks, even though the separate
        // store holds that key.
        assertEquals("", PreferenceUtil.Str("user_key"));
        Map<?, ?> back = JSON.parseObject(PreferenceUtil.SGet("user_key"), Map.class);
        assertEquals("u1", back.get("uid"));
        // KeyValueStore is the same store (the password written at login is read by PreferenceUtil).
        KeyValueStore.SPut("user_password", "secret");
        assertEquals("secret", PreferenceUtil.SGet("user_password"));
        PreferenceUtil.Delete("user_key");
        assertFalse(PreferenceUtil.Exists("user_key"));
    }
}
