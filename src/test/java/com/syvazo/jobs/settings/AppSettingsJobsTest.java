/*
 * Exercises the app's own settings tab through the shared Ui helper, with one fresh CloudStandIn
 * server per class kept in Ui.cloud and released after each test. Tests tap rows on the page that
 * Ui.appSettingsPage() opens. They check the results in the server's private CloudState arrays
 * (read by reflection in standIn()), in stored preferences, or in the pages and intents the app
 * opens. The language test swaps LanguageHelper's singleton and locale and restores both in
 * finally. The self-test case deletes the preference it writes, since preferences outlive the app
 * within the JVM.
 */
package com.syvazo.jobs.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;
import com.syvazo.util.LanguageHelper;
import com.syvazo.util.PreferenceUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The app's own settings (the settings page's second tab). */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Ui.cloud holds the server for every Ui call in this class.
        Ui.cloud = CloudStandIn.fresh();
    }

    @After
    public void release() {
        Ui.release();
    }

    private static JsonArray standIn(String field) throws Exception {
        // Reads a private JsonArray field of the server state by name, such as "feedback" or
        // "news". The array itself is returned, so adding to it, as the promotions test does,
        // changes what the server holds.
        Field f = CloudState.class.getDeclaredField(field);
        f.setAccessible(true);
        return (JsonArray) f.get(Ui.cloud.state);
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        MainActivity main = Ui.appSettingsPage();
        Ui.tap(main, R.id.app_setting_feedback);
        ((EditText) main.findViewById(R.id.feedback_edittext)).setText("The siren is too loud");
        ((EditText) main.findViewById(R.id.feedback_email_edittext)).setText("me@example.com");
        Ui.tap(main, R.id.feedback_send_btn_layout);
        StartHost.settle(1000);
        JsonArray got = standIn("feedback");
        assertEquals(1, got.size());
        // The app adds a suffix to the text, so only the start is checked: the typed text followed
        // by " - (Android - ".
        assertTrue(got.get(0).getAsJsonObject().get("content").getAsString().startsWith("The siren is too loud - (Android - "));
        assertEquals("me@example.com", got.get(0).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void languageFollowsThePhonesLanguageFromTheList() throws Exception {
        MainActivity main = Ui.appSettingsPage();
        String about = main.getString(R.string.app_setting_about_us);
        // Writes a config with English and German, where the German table maps the current
        // about-us label to "Über uns".
        try (FileOutputStream out = new FileOutputStream(new File(main.getFilesDir(), LanguageHelper.CONFIG_FILE))) {
            out.write(("{\"Data\":{\"English\":{\"Language\":\"en\"},\"Deutsch\":{\"Language\":\"de\"}},"
                    + "\"Langs\":{\"de\":{\"" + about + "\":\"Über uns\"}}}").getBytes("UTF-8"));
        }
        // A phone set to German; the helper as this process made it (not one an earlier test's app left).
        Field instance = LanguageHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the helper's private singleton, so the language tap builds it from this file and
        // not from an earlier cached one.
        instance.set(null, null);
        String phone = LanguageHelper.localeLanguage;
        LanguageHelper.localeLanguage = "de";
        try {
            Ui.tap(main, R.id.app_setting_language);
            // Finding "Über uns" anywhere under the decor view shows the page switched to the
            // phone's language from the list.
            assertNotNull(StartHost.describe(main), Ui.find(main.getWindow().getDecorView(), "Über uns", null));
        } finally {
            // Restores the locale and clears the singleton, so the next use builds the helper
            // afresh.
            LanguageHelper.localeLanguage = phone;
            instance.set(null, null);
        }
    }

    @Test
    public void aboutHelpPrivacyPromotionsAndRatingOpen() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("img", "https://127.0.0.1/ad.png");
        ad.addProperty("url", "https://127.0.0.1/offer");
        ad.addProperty("title", "Winter offer");
        // The promotion is added before the app starts, so the first start fetches it.
        standIn("news").add(ad);
        MainActivity main = Ui.appSettingsPage();
        Ui.tap(main, R.id.app_setting_about_us);
        assertTrue(Ui.page(main, "AboutUsFragment"));
        Ui.tap(main, R.id.common_bar_back);
        Ui.tap(main, R.id.app_setting_help);
        assertTrue(Ui.page(main, "HelpFragment"));
        Ui.tap(main, R.id.common_bar_back);
        Ui.tap(main, R.id.app_setting_private);
        // The privacy row loads its page into setting_webview, and the shadow gives the last URL
        // that view loaded.
        assertEquals("http://www.vendor.example/cs/privacy-policy", shadowOf((WebView) Ui.byId(main.getWindow().getDecorView(), R.id.setting_webview, null)).getLastLoadedUrl());
        Ui.tap(main, R.id.common_bar_back);
        Ui.tap(main, R.id.app_setting_rating);
        Intent market = shadowOf(main).getNextStartedActivity();
        // Rating starts a market intent for this app's own package id.
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        // The promotions the first start fetched show from the next start on.
        assertTrue(PreferenceUtil.Exists("ad_list"));
        // After a restart the fetched ad_list is used. The "App Setting" tab is tapped again
        // before the ad row is.
        main = Ui.settingsPageAfterRestart();
        Ui.tap(main, "App Setting");
        Ui.tap(main, R.id.app_setting_ad);
        assertTrue(StartHost.describe(main), Ui.page(main, "AdFragment"));
    }

    @Test
    public void selfTestOpensAfterTwoSlowTapsAndOverridesTheApiHost() throws Exception {
        MainActivity main = Ui.appSettingsPage();
        Ui.tap(main, R.id.app_setting_version);
        // 5.5 s of real time between the two taps on the version row. Two taps this far apart open
        // SelfTestFragment.
        Thread.sleep(5500);
        Ui.tap(main, R.id.app_setting_version);
        assertTrue(StartHost.describe(main), Ui.page(main, "SelfTestFragment"));
        Ui.tap(main, R.id.change_ip);
        // A host: the app puts it in place of the requests' host (their port stays).
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_input)).setText("localhost");
        // Confirming the dialog stores the typed host under the apikey preference.
        Ui.dialogTap(R.id.confirm_dialog_ok);
        assertEquals("localhost", PreferenceUtil.Str("apikey"));
        PreferenceUtil.Delete("apikey");   // the stored value outlives the test's app in this JVM
    }
}
