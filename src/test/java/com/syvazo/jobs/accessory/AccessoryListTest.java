/*
 * Robolectric UI tests for MainActivity's accessory screens, driven through the Screens and
 * StartHost helpers against one CloudState shared by every test in the class. Each test pairs
 * plugins into that state as JSON, opens settings, taps through to a list or editor, acts and
 * calls StartHost.settle. It then checks both the state and what the page shows. Renames save from
 * the bar's left icon, and deletes go through an alert dialog that confirm accepts. Several tests
 * also check that a settings row's count matches the rows of its list, including after
 * StartHost.launch starts the app again.
 */
package com.syvazo.jobs.accessory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The device settings' accessory rows: the accessory list and what its rows open, and the panel's smart plugs. */
@RunWith(RobolectricTestRunner.class)
public class AccessoryListTest {
    /**
     * Started once in server and shared, so entries from one test stay for the next; each test
     * uses its own ids so these never clash.
     */
    private static CloudState state;

    @BeforeClass
    public static void server() throws Exception {
        state = CloudStandIn.start(true).state;
    }

    /** The settings page's accessory row: the accessory list. */
    private static View accessories(MainActivity main) {
        // The row's text is the label, then " (" and a count, so matching the prefix finds the row
        // whatever the count is.
        Screens.tap(main.getWindow().getDecorView(), main.getString(R.string.device_management_accessories) + " (");
        // Lets the page open before Screens.page looks for the fragment.
        StartHost.settle(1500);
        return Screens.page(main, "OtherPluginListFragment");
    }

    private static void confirm() {
        // Takes the most recent dialog, so it must follow the action that opened it; with no
        // dialog, findViewById is called on null and throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        StartHost.settle(3000);
    }

    @Test
    public void anAccessoryIsRenamedAndAnotherDeletedInItsEditor() {
        // pair adds each accessory to the state as a JSON object; here a pir and a door sensor
        // with different stype values.
        Screens.pair(state, "{\"id\":\"pir-7\",\"pluginid\":\"pir-7\",\"name\":\"Attic motion\",\"category\":\"pir\",\"stype\":\"09\"}");
        Screens.pair(state, "{\"id\":\"door-7\",\"pluginid\":\"door-7\",\"name\":\"Shed door\",\"category\":\"door_sensor\",\"stype\":\"0B\"}");
        MainActivity main = Screens.settings();
        Screens.tapRow(accessories(main), R.id.smart_plugs_list, "Attic motion");
        View editor = Screens.page(main, "ModifyASKPlugsFragment");
        StartHost.assertShown(editor.findViewById(R.id.common_bar_back));
        ((EditText) editor.findViewById(R.id.modify_plugs_input)).setText("Loft motion");
        // The bar's left icon saves the new name, after which the editor closes and the list shows
        // the new name.
        StartHost.tap(editor.findViewById(R.id.common_bar_left_icon));
        StartHost.settle(3000);
        // Checked in the state, so the rename reached the server and is not only a label.
        assertEquals("Loft motion", Screens.pluginById(state, "pir-7").get("name").getAsString());
        assertFalse(main.getFragmentNameList().contains("ModifyASKPlugsFragment"));
        assertTrue(Screens.shows(Screens.page(main, "OtherPluginListFragment"), "Loft motion"));

        Screens.tapRow(Screens.page(main, "OtherPluginListFragment"), R.id.smart_plugs_list, "Shed door");
        // Delete opens a confirm dialog, and the short settle lets it appear before confirm picks
        // it up.
        Screens.page(main, "ModifyASKPlugsFragment").findViewById(R.id.modify_name_delete).performClick();
        StartHost.settle(500);
        confirm();
        assertNull(Screens.pluginById(state, "door-7"));
        assertFalse(main.getFragmentNameList().contains("ModifyASKPlugsFragment"));
        assertFalse(Screens.shows(Screens.page(main, "OtherPluginListFragment"), "Shed door"));
        // The accessories row counts what its list shows, at once and with the app started again.
        int shown = Screens.rows(Screens.page(main, "OtherPluginListFragment"), R.id.smart_plugs_list);
        assertEquals(shown, Screens.count(main, R.string.device_management_accessories));
        assertEquals(shown, Screens.count(StartHost.launch(), R.string.device_management_accessories));
    }

    @Test
    public void theAccessoryListDeletesARow() {
        Screens.pair(state, "{\"id\":\"Siren-8\",\"pluginid\":\"Siren-8\",\"name\":\"Porch siren\",\"category\":\"siren\",\"stype\":\"21\"}");
        Screens.pair(state, "{\"id\":\"gas-8\",\"pluginid\":\"gas-8\",\"name\":\"Gas leak\",\"category\":\"gas\",\"stype\":\"0E\"}");
        MainActivity main = Screens.settings();
        View list = accessories(main);
        // rowOf searches only the list's attached child views, so the row is first shown to be
        // present.
        assertTrue(Screens.shows(list, "Gas leak"));
        // The delete button within that row, found by its label text.
        Screens.tap(rowOf(list, "Gas leak"), main.getString(R.string.smart_plugs_list_delete));
        confirm();
        assertNull(Screens.pluginById(state, "gas-8"));
        assertFalse(Screens.shows(list, "Gas leak"));
        // A siren deleted: the accessories row counts it as its list does.
        Screens.tap(rowOf(list, "Porch siren"), main.getString(R.string.smart_plugs_list_delete));
        confirm();
        assertNull(Screens.pluginById(state, "Siren-8"));
        assertEquals(Screens.rows(list, R.id.smart_plugs_list), Screens.count(main, R.string.device_management_accessories));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void doorbellSnapshotsPageOnAreDeletedAndShownFull() {
        // Changed under the lock on state, the same lock taken when the captures are counted
        // below.
        synchronized (state) {
            state.panel("panel-1").getAsJsonArray("doorbells").add(Screens.json("{\"id\":\"bell-6\",\"name\":\"Gate bell\"}"));
        }
        // Milliseconds times 1,000,000 give nanoseconds, and 60000000000 is one minute, so cap-1
        // is a minute old and cap-12 twelve minutes old.
        long now = System.currentTimeMillis() * 1000000L;
        for (int i = 1; i <= 12; i++) {
            state.addCapture("panel-1", "cap-" + i, "cap" + i + ".jpg", now - i * 60000000000L);
        }
        MainActivity main = Screens.settings();
        Screens.tap(main.getWindow().getDecorView(), main.getString(R.string.device_managent_doorbell_cap));
        StartHost.settle(1500);
        View page = Screens.page(main, "DoorBellCapListFragment");
        StartHost.assertReadsWhole((View) page.findViewById(R.id.common_bar_title).getParent());   // the title bar
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.door_bell_cap_listview);
        // Only one page of ten is loaded at first; the other two captures come with the next page.
        assertEquals(10, list.getAdapter().getCount());
        // Scrolled to its end and pulled up: the next, older page.
        list.setSelection(9);
        StartHost.settle(500);
        // Selecting the last of the ten rows puts the list at its end, where pulling up asks for
        // more.
        View pull = page.findViewById(R.id.door_bell_pulllayout);
        long t = android.os.SystemClock.uptimeMillis();
        // A drag from y 600 up to 200 in steps of 40 makes the pull-up. Event times rise as y
        // falls (560 at +40, 200 at +400, up at +500), so the motion runs forward in time.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int y = 560; y >= 200; y -= 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 200, 0));
        StartHost.settle(2000);
        // Ten plus the two older captures.
        assertEquals(12, list.getAdapter().getCount());

        // Deleting the top row must remove one capture from both the list and the state's captures
        // array.
        Screens.tap(list.getChildAt(0), main.getString(R.string.smart_plugs_list_delete));
        confirm();
        assertEquals(11, list.getAdapter().getCount());
        synchronized (state) {
            assertEquals(11, state.panel("panel-1").getAsJsonArray("captures").size());
        }
        // Clicking a row opens the photo full size in PhotoViewFragment.
        list.performItemClick(list.getChildAt(0), 0, 0);
        StartHost.settle(1500);
        assertTrue(main.getFragmentNameList().contains("PhotoViewFragment"));
    }

    /** A finger down and up on the view (the relay buttons act on the touch). */
    private static void press(View v) {
        // Both events share one down time and the point (1,1) inside the view; the up follows 50
        // later on the event clock.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Scans only the list's attached child views, so the row must be on screen; otherwise it
     * throws an AssertionError naming the text.
     */
    private static View rowOf(View page, String text) {
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.smart_plugs_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aSirenIsTestedAndItsSettingsSaved() {
        // advancesetting starts as 00,10,00; the disarm switch below changes only the first field,
        // giving 80,10,00.
        Screens.pair(state, "{\"id\":\"siren-9\",\"pluginid\":\"siren-9\",\"sendid\":\"siren-9\",\"name\":\"Yard siren\",\"category\":\"siren\",\"stype\":\"21\",\"advancesetting\":\"00,10,00\"}");
        MainActivity main = Screens.settings();
        Screens.tapRow(accessories(main), R.id.smart_plugs_list, "Yard siren");
        View editor = Screens.page(main, "ModifyASKPlugsFragment");
        // The test button must mark the plugin as tested in the state.
        editor.findViewById(R.id.siren_test).performClick();
        StartHost.settle(1500);
        assertEquals(1, Screens.pluginById(state, "siren-9").get("tested").getAsInt());

        editor.findViewById(R.id.siren_setting).performClick();
        StartHost.settle(1500);
        View settings = Screens.page(main, "SirenSettingFragment");
        settings.findViewById(R.id.siren_setting_disarm_switch).performClick();
        // Leaving through the bar's left item saves the settings and closes the page, as the two
        // asserts below check.
        StartHost.tap(settings.findViewById(R.id.common_bar_left));
        StartHost.settle(3000);
        assertEquals("80,10,00", Screens.pluginById(state, "siren-9").get("advancesetting").getAsString());
        assertFalse(main.getFragmentNameList().contains("SirenSettingFragment"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRelayMovesUpStopsAndMovesDownAndIsRenamed() {
        Screens.pair(state, "{\"id\":\"relay-4\",\"pluginid\":\"relay-4\",\"sendid\":\"relay-4\",\"name\":\"Shutter\",\"category\":\"relay\",\"stype\":\"12\"}");
        MainActivity main = Screens.settings();
        Screens.tapRow(accessories(main), R.id.smart_plugs_list, "Shutter");
        View relay = Screens.page(main, "RelayControlFragment");
        StartHost.assertReadsWhole(relay);   // Back, the name, Edit, Up, Stop, Down
        // Parallel arrays: pressing the button at each index must leave the action at the same
        // index in the state, up 01, stop 00, down 02.
        int[] buttons = {R.id.btn_relay_up, R.id.btn_relay_stop, R.id.btn_relay_down};
        String[] actions = {"01", "00", "02"};
        for (int i = 0; i < buttons.length; i++) {
            StartHost.assertShown(relay.findViewById(buttons[i]));
            press(relay.findViewById(buttons[i]));
            StartHost.settle(2000);
            assertEquals(actions[i], Screens.pluginById(state, "relay-4").get("action").getAsString());
            assertTrue(relay.findViewById(R.id.btn_relay_up).isEnabled());   // the panel has answered
        }

        // The bar's right item opens ModifyASKPlugsFragment, the same editor used for the other
        // accessories.
        StartHost.tap(relay.findViewById(R.id.common_bar_right));
        StartHost.settle(1500);
        View editor = Screens.page(main, "ModifyASKPlugsFragment");
        ((EditText) editor.findViewById(R.id.modify_plugs_input)).setText("Patio shutter");
        StartHost.tap(editor.findViewById(R.id.common_bar_left_icon));
        StartHost.settle(3000);
        assertEquals("Patio shutter", Screens.pluginById(state, "relay-4").get("name").getAsString());
    }

    @Test
    public void aPanelSmartPlugIsSwitchedOffAndRenamed() {
        // its id coded as the panel's are (Base64, the first hex digit the big type), as the app reads a result's id
        Screens.pair(state, "{\"id\":\"Plug-5\",\"pluginid\":\"Plug-5\",\"name\":\"Lamp\",\"category\":\"smart_plug\",\"stype\":\"3E\",\"enable\":true}");
        MainActivity main = Screens.settings();
        // The panel's smart plugs have their own settings row and list, counted the same way.
        Screens.tap(main.getWindow().getDecorView(), main.getString(R.string.offical_smart_plugin) + " (");
        StartHost.settle(1500);
        View plugs = Screens.page(main, "SmartPlugsListFragment");
        // Outside edit mode, tapping a row switches the plug, so the plug paired as enabled is off
        // afterwards.
        Screens.tapRow(plugs, R.id.smart_plugs_list, "Lamp");
        StartHost.settle(1500);
        assertFalse(Screens.pluginById(state, "Plug-5").get("enable").getAsBoolean());

        // The bar's right item turns on edit mode, where tapping a row opens ModifyPlugsFragment
        // instead of switching the plug.
        StartHost.tap(plugs.findViewById(R.id.common_bar_right));
        Screens.tapRow(plugs, R.id.smart_plugs_list, "Lamp");
        View editor = Screens.page(main, "ModifyPlugsFragment");
        ((EditText) editor.findViewById(R.id.modify_plugs_input)).setText("Desk lamp");
        StartHost.tap(editor.findViewById(R.id.common_bar_left_icon));
        StartHost.settle(3000);
        assertEquals("Desk lamp", Screens.pluginById(state, "Plug-5").get("name").getAsString());
        assertTrue(Screens.shows(plugs, "Desk lamp"));

        // Edit mode has ended after the rename, so it is turned on again before the editor is
        // opened.
        plugs.findViewById(R.id.common_bar_right).performClick();
        Screens.tapRow(plugs, R.id.smart_plugs_list, "Desk lamp");
        StartHost.tap(Screens.page(main, "ModifyPlugsFragment").findViewById(R.id.modify_name_delete));
        confirm();
        assertNull(Screens.pluginById(state, "Plug-5"));
        assertFalse(Screens.shows(plugs, "Desk lamp"));
        // As for the accessories row, the smart plugs row's count must equal the rows shown, both
        // now and after a fresh launch.
        int shown = Screens.rows(plugs, R.id.smart_plugs_list);
        assertEquals(shown, Screens.count(main, R.string.offical_smart_plugin));
        assertEquals(shown, Screens.count(StartHost.launch(), R.string.offical_smart_plugin));
    }
}
