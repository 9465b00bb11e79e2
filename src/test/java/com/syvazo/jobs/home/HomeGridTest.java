/*
 * Tests the home page's grid view against panel-1 on CloudStandIn, with one smart plug added for
 * the whole class. server() sets a device text and appends the plug before any test. restore()
 * removes that last plugin and sets armstate and sosalarm back, since the SOS test changes both.
 * grid() signs in and switches home to the grid, and tile() finds a tile by its visible label so
 * tests can click it. After each click the tests check the panel's stored state, the views shown
 * or the saved preference.
 */
package com.syvazo.jobs.home;

import static com.syvazo.jobs.home.HomeHost.panel;
import static com.syvazo.jobs.home.HomeHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.config.ServerConfig;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.tuya.TuyaCloud;
import com.syvazo.util.PreferenceUtil;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home grid (list or grid, the official smart plug, SOS) and the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    @BeforeClass
    public static void server() throws Exception {
        settings().addProperty("devicetext", "Home alarm");
        JsonObject plug = new JsonObject();
        plug.addProperty("id", "plug-1");
        plug.addProperty("name", "Lamp plug");
        plug.addProperty("category", "smart_plug");
        plug.addProperty("enable", false);
        // Appended last, so restore() and the plug test can find it at the end of plugins; enable
        // starts false, so the click must flip it.
        panel().getAsJsonArray("plugins").add(plug);
    }

    @AfterClass
    public static void restore() throws Exception {
        settings().addProperty("devicetext", "");
        // Removes the last plugin, which is the plug added in server() as long as nothing was
        // appended after it.
        panel().getAsJsonArray("plugins").remove(panel().getAsJsonArray("plugins").size() - 1);
        // The SOS test changes sosalarm and armstate on the shared panel; both are set back here.
        panel().addProperty("armstate", 2);
        panel().addProperty("sosalarm", false);
    }

    @After
    public void close() {
        HomeHost.close();
    }

    /** The grid's tile named name (its background takes the clicks), or null. */
    static View tile(MainActivity main, String name) {
        RecyclerView grid = main.findViewById(R.id.main_section_view);
        // Only the RecyclerView's laid-out children are searched, so a tile that is off screen
        // also gives null, and a label that isn't visible never matches.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.main_section_item_name);
            if (label != null && label.getVisibility() == View.VISIBLE && name.equals(label.getText().toString())) {
                return grid.getChildAt(i).findViewById(R.id.main_section_item_background);
            }
        }
        return null;
    }

    static MainActivity grid() {
        MainActivity main = HomeHost.loggedIn();
        // The toolbar's more button switches home from the event list to the grid; the 2 s settle
        // lets the grid finish sliding in.
        StartHost.tap(main.findViewById(R.id.toolbar_more));
        StartHost.settle(2000);
        return main;
    }

    @Test
    public void theGridSwitchesThePlugAndGoesBackToTheList() throws Exception {
        MainActivity main = grid();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_section_view).getVisibility());
        View plug = tile(main, "Lamp plug");
        assertNotNull(plug);
        StartHost.assertShown(plug);   // the slid-in grid is not left transparent
        plug.performClick();
        StartHost.settle(2000);
        // The plug was appended last in server(), so the last plugin in the panel's state is the
        // one the click should have enabled.
        JsonObject stored = panel().getAsJsonArray("plugins").get(panel().getAsJsonArray("plugins").size() - 1).getAsJsonObject();
        assertTrue(stored.get("enable").getAsBoolean());

        HomeHost.awayAndBack();   // the panel's data comes again while the grid shows: the event list is hidden
        StartHost.settle(2000);
        // The same button now toggles back, and the list must be what shows.
        StartHost.tap(main.findViewById(R.id.toolbar_more));
        StartHost.settle(2000);
        assertEquals(View.GONE, main.findViewById(R.id.main_section_view).getVisibility());
        StartHost.assertShown(main.findViewById(R.id.main_fragment_pulllayout));
    }

    /** The grid editor opens with the panel's plug, a Tuya plug and a bulb, and saves a hidden bulb (a tall screen shows them all). */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theGridEditorOpensAndSavesWithPlugAndBulbTiles() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        // Both devices are added to the signed-in user's devices in TuyaCloud; their ids are kept
        // for the cleanup at the end.
        String tuyaPlug = TuyaCloud.addDevice(ServerConfig.appKeys[0], "Kettle plug", "1", false).getDevId();
        String bulb = TuyaCloud.addDevice(ServerConfig.secretKeys[0], "Hall bulb", "1", false, "2", "white", "3", 100).getDevId();
        main.findViewById(R.id.toolbar_more).performClick();   // the toolbar button is a placeholder of no size yet
        StartHost.settle(2000);
        // toggle opens the editor from the camera tile, flips the bulb's tile and saves.
        HomeTilesTest.toggle(main, "Hall bulb");
        assertFalse(StartHost.describe(main), main.isCommonFragmentExist("MainSectionEditFragment"));
        // Hidden tiles are saved per panel as a JSON array of ids under main_section_data plus the
        // panel id; hiding only the bulb gives a one-element array holding its device id.
        assertEquals("[\"" + bulb + "\"]", PreferenceUtil.Str("main_section_data" + "panel-1"));
        assertNotNull(tile(main, "Lamp plug"));
        // Drops the saved list and both devices, so later tests see the preference and the user's
        // devices as they were.
        PreferenceUtil.Delete("main_section_data" + "panel-1");
        TuyaCloud.devices(TuyaUser.getUserInstance().getUser().getUid()).keySet().removeAll(java.util.Arrays.asList(tuyaPlug, bulb));
    }

    /** SOS from the grid opens the alarm screen; stop disarms it and offers to arm again. */
    @Test
    public void sosFromTheGridOpensTheAlarmAndStopDisarms() throws Exception {
        MainActivity main = grid();
        // The SOS tile's label comes from the string resource, so the lookup matches the text the
        // grid shows.
        tile(main, main.getString(R.string.main_section_sos)).performClick();
        StartHost.settle(2000);
        // Clicking SOS must set sosalarm on the panel's state and bring SOSFragment to the top.
        assertTrue(panel().get("sosalarm").getAsBoolean());
        assertTrue(StartHost.describe(main), main.isFragmentInTop("SOSFragment"));

        main.findViewById(R.id.sos_stop).performClick();
        StartHost.settle(2000);
        // Stop must clear sosalarm and leave armstate at 2 on the panel.
        assertFalse(panel().get("sosalarm").getAsBoolean());
        assertEquals(2, panel().get("armstate").getAsInt());
    }
}
