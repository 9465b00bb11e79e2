/*
 * Drives the home-screen widget through Robolectric's widget manager against the panel that
 * HomeHost keeps. Each test gets a signed-in app, creates a widget from the Widget provider with
 * widget_layout, reads its text views and clicks its buttons. It then settles the looper before it
 * checks the panel or a view fetched again with getViewFor. The panel is shared by all tests in
 * the class, so close() sets armstate back after each one. The language test swaps
 * LanguageHelper's static singleton and locale, and restores both in finally.
 */
package com.syvazo.jobs.home;

import static com.syvazo.jobs.home.HomeHost.panel;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.nova.Widget;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.LanguageHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The home-screen widget, fed by the home page: it names the panel and its buttons command it. */
@RunWith(RobolectricTestRunner.class)
public class HomeWidgetTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class. The returned panel is dropped, so only the setup that panel()
        // does on first use is wanted.
        HomeHost.panel();
    }

    @After
    public void close() throws Exception {
        HomeHost.close();
        // The arm test leaves armstate at 0. Writing back 2, the value these tests use for
        // disarmed, gives every later test in the class the same starting panel.
        panel().addProperty("armstate", 2);
    }

    @Test
    public void theWidgetShowsThePanelAndArmsIt() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        // createWidget makes a widget of the Widget provider with widget_layout and returns its
        // id, which each later getViewFor needs.
        int id = widgets.createWidget(Widget.class, R.layout.widget_layout);
        View widget = widgets.getViewFor(id);
        // The name field shows the panel's name, "Home" for HomeHost's panel. The arm button
        // carries the same toolbar_arm_text string the app uses.
        assertEquals("Home", ((TextView) widget.findViewById(R.id.widget_device_name)).getText().toString());
        assertEquals(main.getString(R.string.toolbar_arm_text), ((TextView) widget.findViewById(R.id.widget_arm)).getText().toString());

        widget.findViewById(R.id.widget_arm).performClick();
        // Gives the arm command that the click sends 2000 ms to reach the panel before the panel's
        // state is read.
        StartHost.settle(2000);
        // 0 is the armed state. The status field read from a fresh view ends empty, so no error
        // text is shown.
        assertEquals(0, panel().get("armstate").getAsInt());
        assertEquals("", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_status)).getText().toString());
    }

    /** Signed in with no panel: the widget says offline, and an arm from it fails. */
    @Test
    public void withNoPanelTheWidgetSaysOfflineAndItsArmFails() throws Exception {
        // A fresh server with one account that owns no panel. The account is added before launch
        // so the login can succeed.
        CloudStandIn.start(true).state.addAccount("lone", "lone1234");
        MainActivity main = StartHost.launch();
        StartHost.login(main, "lone", "lone1234");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        int id = widgets.createWidget(Widget.class, R.layout.widget_layout);
        // With no panel, the name field holds offline_hint in place of a device name.
        assertEquals(main.getString(R.string.offline_hint), ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_device_name)).getText().toString());
        widgets.getViewFor(id).findViewById(R.id.widget_arm).performClick();
        StartHost.settle(1000);
        // An arm sent with no panel ends with failed_try_again in the status field.
        assertEquals(main.getString(R.string.failed_try_again), ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_status)).getText().toString());
    }

    /** A new language from the app's settings reaches the widget's buttons. */
    @Test
    public void theWidgetFollowsTheAppsLanguage() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(main));
        int id = widgets.createWidget(Widget.class, R.layout.widget_layout);
        String arm = main.getString(R.string.toolbar_arm_text);
        // Writes the language config into the app's files dir: two languages under Data, and a
        // German table under Langs. That table maps the current arm label, read from the app, to
        // "Scharf", so the key matches whatever the default label is.
        try (FileOutputStream out = new FileOutputStream(new File(main.getFilesDir(), LanguageHelper.CONFIG_FILE))) {
            out.write(("{\"Data\":{\"English\":{\"Language\":\"en\"},\"Deutsch\":{\"Language\":\"de\"}},"
                    + "\"Langs\":{\"de\":{\"" + arm + "\":\"Scharf\"}}}").getBytes("UTF-8"));
        }
        // A phone set to German; the helper as this app makes it.
        Field instance = LanguageHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears LanguageHelper's private singleton, so the next use builds it from the file just
        // written rather than from a cached one.
        instance.set(null, null);
        String phone = LanguageHelper.localeLanguage;
        // The helper now sees a German phone. The old locale is kept in phone for restoring.
        LanguageHelper.localeLanguage = "de";
        try {
            // Opens the settings tab, then taps the language row so the app picks the list entry
            // for the phone's language.
            StartHost.tap(main.findViewById(R.id.main_bar_settting));
            StartHost.settle(1000);
            main.findViewById(R.id.app_setting_language).performClick();
            StartHost.settle(1000);
            assertEquals("Scharf", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_arm)).getText().toString());
        } finally {
            // Restores the locale and reloads the helper under it, then clears the singleton
            // again. Later tests in this JVM then do not start with German strings.
            LanguageHelper.localeLanguage = phone;
            LanguageHelper.reloadCurrent();
            instance.set(null, null);
        }
    }
}
