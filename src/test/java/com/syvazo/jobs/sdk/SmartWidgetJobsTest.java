/*
 * Opens the smart widget's HostActivity from the panel settings page and checks what it saves to,
 * and loads from, the CloudStandIn server state. Each test first raises the panel's firmware
 * version so the plug-in row appears. It then opens settings through settingsPage(), finds the row
 * by its label with find(), and climbs to the row's clickable ancestor. openWidget() then builds
 * the activity the click started, since Robolectric only records that start. The first test saves
 * the anti-interference setting, checks the panel's addons, reopens the widget to see the setting
 * loaded, and pushes an SOS that must close it. The second adds an offline plug to the device
 * cloud and checks the widget still opens.
 */
package com.syvazo.jobs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.config.ServerConfig;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.plugin.widget.view.antiinterfere.AntiInterfereFragment;
import com.syvazo.plugin.widget.view.base.HostActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.tuya.TuyaCloud;
import com.syvazo.ui.IOSSwitch;
import com.tuya.smart.sdk.TuyaUser;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The smart widget, opened from the panel's settings page ("plug-in" row), sets the anti-interference message and loads it back; back or an SOS closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SmartWidgetJobsTest {
    /**
     * Server state kept for the class, so both tests edit the same panel-1.
     */
    private static CloudStandIn cloud;

    @BeforeClass
    public static void server() throws Exception {
        cloud = CloudStandIn.fresh();
    }

    @Test
    public void pluginRowOpensTheWidgetWhichSavesTheAntiInterferenceMessage() throws Exception {
        // A panel firmware with the plug-in row (1.4.1 and up).
        cloud.state.panel("panel-1").getAsJsonObject("settings").addProperty("currenthardwareversion", "2.2.0/1.0");
        // Gets the signed-in app on its settings page, where the plug-in row is looked for.
        MainActivity main = settingsPage();
        View row = find(main.getWindow().getDecorView(), main.getString(R.string.device_managent_plugin));
        assertNotNull(StartHost.describe(main), row);
        // The match is the label's TextView. The click is handled on an ancestor row, so parents
        // are climbed until one is clickable.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        HostActivity widget = openWidget(main, row);
        // The widget's first plugin fragment must be the anti-interference one.
        assertTrue(widget.getPluginFragmentList().get(0) instanceof AntiInterfereFragment);

        ((EditText) widget.findViewById(R.id.content_input)).setText("Help, call the neighbour");
        ((IOSSwitch) widget.findViewById(R.id.anti_interfere_switch)).setOn(true);
        // Save sends the message and switch state. 1500 ms lets the request reach the server
        // before the addons are read.
        widget.findViewById(R.id.save).performClick();
        StartHost.settle(1500);

        // The setting lands as the first addon of panel-1 with type ANTINTERER, and its conf is a
        // JSON string holding message and enable.
        JsonObject addon = cloud.state.panel("panel-1").getAsJsonArray("addons").get(0).getAsJsonObject();
        assertEquals("ANTINTERER", addon.get("addontype").getAsString());
        JSONObject conf = new JSONObject(addon.get("conf").getAsString());
        assertEquals("Help, call the neighbour", conf.getString("message"));
        assertTrue(conf.getBoolean("enable"));
        widget.findViewById(R.id.back).performClick();
        // Back finishes the widget. The same row is then clicked again to reopen it.
        assertTrue(widget.isFinishing());

        // Opened again, the widget loads what the panel keeps.
        HostActivity again = openWidget(main, row);
        assertEquals("Help, call the neighbour", ((EditText) again.findViewById(R.id.content_input)).getText().toString());
        assertTrue(((IOSSwitch) again.findViewById(R.id.anti_interfere_switch)).isOn());

        // The panel raises an anti-interference SOS: the app closes the widget and shows its alarm page.
        JsonObject sos = new JsonObject();
        sos.addProperty("intimidationmessage", "Help, call the neighbour");
        // The current time in ms times 1,000,000, in nanoseconds: for example 2000 ms becomes
        // 2,000,000,000.
        sos.addProperty("time", System.currentTimeMillis() * 1000000L);
        // Pushes a TASK_ANTIINTERFER_SOS result carrying the message and time. The app must then
        // show SOSFragment and finish the reopened widget.
        cloud.push("devtoken-1", "/device/result", "TASK_ANTIINTERFER_SOS", "sos-1", sos, 0);
        StartHost.settle(2000);
        assertTrue(StartHost.describe(main), main.isFragmentInTop("SOSFragment"));
        assertTrue(again.isFinishing());
    }

    /** A Tuya plug that reports no on/off value (as an offline one) does not stop the widget from opening. */
    @Test
    public void aPlugWithNoSwitchValueStillLetsTheWidgetOpen() throws Exception {
        cloud.state.panel("panel-1").getAsJsonObject("settings").addProperty("currenthardwareversion", "2.2.0/1.0");
        MainActivity main = settingsPage();
        // Adds a plug to the device cloud under the first app key and marks it offline, so it
        // reports no on/off value.
        String plug = TuyaCloud.addDevice(ServerConfig.appKeys[0], "Bare plug").getDevId();
        TuyaCloud.setOnline(plug, false);
        try {
            View row = find(main.getWindow().getDecorView(), main.getString(R.string.device_managent_plugin));
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            assertTrue(openWidget(main, row).getPluginFragmentList().get(0) instanceof AntiInterfereFragment);
        } finally {
            // Removes the plug from the signed-in user's device list even on failure, so it does
            // not stay in the device cloud for later tests.
            TuyaCloud.devices(TuyaUser.getUserInstance().getUser().getUid()).remove(plug);
        }
    }

    /**
     * Clicks the row and takes the activity start the click recorded on main, checking that it
     * targets HostActivity. It then builds that activity from the intent. Each call uses up the
     * one start its own click records. The last 1500 ms settle lets the widget load the panel's
     * stored values before the caller reads its views.
     */
    private static HostActivity openWidget(MainActivity main, View row) {
        row.performClick();
        StartHost.settle(500);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), opened.getComponent().getClassName());
        HostActivity widget = Robolectric.buildActivity(HostActivity.class, opened).setup().get();
        StartHost.settle(1500);
        return widget;
    }

    /** The signed-in app on its settings page. */
    static MainActivity settingsPage() {
        MainActivity main = StartHost.loggedIn();
        // Waits at most 20 rounds of 1000 ms while LoginFragment is still listed, so the settings
        // tap does not land before sign-in ends.
        for (int i = 0; i < 20 && main.getFragmentNameList().contains("LoginFragment"); i++) {
            StartHost.settle(1000);
        }
        main.findViewById(R.id.main_bar_settting).performClick();
        StartHost.settle(1000);
        return main;
    }

    /**
     * Depth-first search for a visible view whose text equals text; a view that is not VISIBLE
     * hides its whole subtree. When several views match, a later child's match replaces an earlier
     * one, so the last in child order wins. Returns null when nothing matches.
     */
    static View find(View view, String text) {
        View found = null;
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against the CharSequence the TextView holds, which need not be a
        // String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = find(((ViewGroup) view).getChildAt(i), text);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }
}
