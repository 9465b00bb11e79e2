/*
 * Writes a language config into the app's files directory, sets the phone language to fr, and has
 * LanguageHelper read the config while this test object is registered on the default EventBus.
 * While registered, onEvent records the type of each LanguageUpdataEvent. The Langs table for fr
 * then drives StringUtils.s, and text with no entry comes back as given.
 */
package com.syvazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syvazo.model.LanguageUpdataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageHelperTest {

    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(LanguageUpdataEvent event) {
        events.add(event.getEventType());
    }

    /** A saved config in the phone's language localises StringUtils.s and announces the load; unknown text passes through. */
    @Test
    public void localConfigLocalisesTextAndPostsEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileWriter w = new FileWriter(new File(app.getFilesDir(), LanguageHelper.CONFIG_FILE));
        w.write("{\"Data\":{\"English\":{\"Language\":\"en\"},\"Francais\":{\"Language\":\"fr\"}},"
                + "\"Langs\":{\"fr\":{\"Arm\":\"Armer\"}}}");
        w.close();
        // localeLanguage is static and is set before the read because it selects which Langs table
        // applies.
        LanguageHelper.localeLanguage = "fr";
        // onEvent uses the default posting mode, so the event is delivered on this thread inside
        // readLocalConfig, before the unregister in finally.
        EventBus.getDefault().register(this);
        try {
            LanguageHelper.Share(app, "key").readLocalConfig();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("Armer", StringUtils.s("Arm"));
        assertEquals("Disarm", StringUtils.s("Disarm"));
        assertTrue(LanguageHelper.languageList.contains("fr"));
        assertEquals(LanguageHelper.languageLoadedType, events.get(0));
    }
}
