/*
 * Exercises the app's Tuya plug and bulb screens under Robolectric, with devices created through
 * TuyaCloud and reports read from a CloudState. Each test signs in through Steps.loggedIn and adds
 * its devices with TuyaCloud.addDevice: a product key, a name, then data point ids paired with
 * values. It reaches a page from the home grid or the settings page and acts on views found by id,
 * by shown text or by list row. Outcomes are checked on the device through
 * TuyaUser.getDeviceInstance(), on the panel's tuyaevents lines through Steps.reports, and on
 * MainActivity's fragment list. One CloudState serves every test in the class, and no two tests
 * use the same device name.
 */
package com.syvazo.jobs.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.iget.m4app.R;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.syvazo.module.settting.ui.ScannerActivity;
import org.robolectric.Robolectric;
import com.syvazo.config.ServerConfig;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;
import com.syvazo.stub.tuya.TuyaCloud;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Tuya plugs and bulbs of the panel's account: switching, bulb modes, rename and remove, energy, pairing. */
@RunWith(RobolectricTestRunner.class)
public class TuyaDeviceJobsTest {
    /**
     * Set once for the whole class, so reports pile up across tests. Assertions therefore look for
     * a test's own device names rather than exact contents.
     */
    private static CloudState state;

    /**
     * Builds the cloud state once, before the first test runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        state = CloudStandIn.fresh().state;
    }

    /** The home grid's tile named name (its background takes the clicks), the grid swiped down to it from its top; or null. */
    private static View tile(MainActivity main, String name) {
        RecyclerView grid = main.findViewById(R.id.main_section_view);
        // Starting from the top means a tile above the current scroll position is found too.
        grid.scrollToPosition(0);
        // Makes at most 10 passes, each settling 100 ms so rows can bind before they are read. For
        // example, a grid 800 px high moves 400 px per pass, which reaches 4000 px below the top.
        for (int swipe = 0; swipe < 10; swipe++) {
            StartHost.settle(100);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView label = grid.getChildAt(i).findViewById(R.id.main_section_item_name);
                // Only a visible label with exactly this text counts.
                if (label != null && label.getVisibility() == View.VISIBLE && name.equals(label.getText().toString())) {
                    return grid.getChildAt(i).findViewById(R.id.main_section_item_background);
                }
            }
            grid.scrollBy(0, grid.getHeight() / 2);
        }
        // Gives up after 10 passes; the callers assert that the tile is not null.
        return null;
    }

    /**
     * Switches a plug from its home tile and a bulb from the bulb list. It checks that data point
     * "1" turned true and that the panel got a report naming each device.
     */
    @Test
    public void plugsAndBulbsAreSwitchedFromTheGridAndTheListsAndReported() {
        MainActivity main = Steps.loggedIn();
        // A plug under appKeys[0] with data point "1" off. The bulb below, under secretKeys[0], is
        // also off, with mode "white" and brightness 100.
        DeviceBean plug = TuyaCloud.addDevice(ServerConfig.appKeys[0], "Kettle plug", "1", false);
        DeviceBean bulb = TuyaCloud.addDevice(ServerConfig.secretKeys[0], "Hall bulb", "1", false, "2", "white", "3", 100);
        main.findViewById(R.id.toolbar_more).performClick();
        StartHost.settle(2000);
        assertNotNull(tile(main, "Hall bulb"));
        View plugTile = tile(main, "Kettle plug");
        assertNotNull(plugTile);
        plugTile.performClick();
        StartHost.settle(2000);
        // Data point "1" reads true after the tile tap.
        assertEquals(Boolean.TRUE, TuyaUser.getDeviceInstance().getDps(plug.getDevId()).get("1"));
        // Steps.reports gives one "cmd name" line per report.
        assertTrue(Steps.reports(state).contains("TY_SWITCH_ON Kettle plug"));

        Steps.settings(main);
        Steps.tap(main.getWindow().getDecorView(), main.getString(R.string.tuya_color_light));
        StartHost.settle(1500);
        // The bulb list's row tap is what switches the bulb on.
        Steps.tapRow(Steps.page(main, "TuyaLightListagment"), R.id.smart_plugs_list, "Hall bulb");
        StartHost.settle(1500);
        assertEquals(Boolean.TRUE, TuyaUser.getDeviceInstance().getDps(bulb.getDevId()).get("1"));
        assertTrue(Steps.reports(state).contains("TY_BLUB_ON Hall bulb"));
    }

    /** The bulb list's row showing the bulb's name. */
    private static View bulbRow(MainActivity main, String name) {
        Steps.settings(main);
        Steps.tap(main.getWindow().getDecorView(), main.getString(R.string.tuya_color_light));
        StartHost.settle(1500);
        android.widget.AbsListView list = Steps.page(main, "TuyaLightListagment").findViewById(R.id.smart_plugs_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Steps.shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no bulb " + name);
    }

    /**
     * Moves a bulb between colour and white, sets hue and brightness with touches, and checks the
     * offline page. The bulb is added switched on, in white mode, at brightness 255.
     */
    @Test
    public void aBulbTakesColourAndWhiteWithBrightnessAndShowsItsOfflinePage() {
        MainActivity main = Steps.loggedIn();
        DeviceBean bulb = TuyaCloud.addDevice(ServerConfig.secretKeys[0], "Desk bulb", "1", true, "2", "white", "3", 255);
        // Fetched once and read after each change, so the test expects this map to reflect the
        // device's latest data points.
        java.util.Map<String, Object> dps = TuyaUser.getDeviceInstance().getDps(bulb.getDevId());
        // The row's colour button opens the bulb's settings page.
        StartHost.tap(bulbRow(main, "Desk bulb").findViewById(R.id.btn_color_change));
        StartHost.settle(1500);
        View page = Steps.page(main, "TuyaLightNewSettingfragment");
        page.findViewById(R.id.tuya_mode_color).performClick();
        StartHost.settle(500);
        // Data point "2" holds the mode: "colour" here, "white" below.
        assertEquals("colour", dps.get("2"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tuya_color_panel).getVisibility());
        android.widget.SeekBar hue = page.findViewById(R.id.tuya_color_hue);
        // A touch a third of the way along the hue bar: green.
        float x = hue.getPaddingLeft() + (hue.getWidth() - hue.getPaddingLeft() - hue.getPaddingRight()) / 3f;
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same x, 5 px from the bar's top.
        hue.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        hue.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        StartHost.settle(500);
        // Allows 2 either way, for the pixel position rounding.
        assertEquals(120, hue.getProgress(), 2);
        // Characters 6 to 9 of data point "5" are read as hex and must equal the hue. For example,
        // a hue of 120 is "0078".
        assertEquals(hue.getProgress(), Integer.parseInt(String.valueOf(dps.get("5")).substring(6, 10), 16));

        page.findViewById(R.id.tuya_mode_white).performClick();
        StartHost.settle(500);
        assertEquals("white", dps.get("2"));
        android.widget.SeekBar brightness = page.findViewById(R.id.seekBar);
        // The finger lifted half way up the bar: half brightness.
        float y = brightness.getPaddingTop() + (brightness.getHeight() - brightness.getPaddingTop() - brightness.getPaddingBottom()) / 2f;
        // Vertical bar: x stays 1 while y picks the position, at times after the hue touch.
        brightness.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_DOWN, 1, y, 0));
        brightness.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 1, y, 0));
        StartHost.settle(500);
        // Half way gives 128 on the device and "50%" on the page.
        assertEquals(128, ((Number) dps.get("3")).intValue());
        assertEquals("50%", ((TextView) page.findViewById(R.id.tv_seekBar_percent)).getText().toString());

        // Once the bulb goes offline, the offline page must be on top of the fragment list.
        TuyaCloud.setOnline(bulb.getDevId(), false);
        StartHost.settle(1500);
        assertEquals("TuyaLightNewSettingOfflinefragment", main.getFragmentNameList().get(main.getFragmentNameList().size() - 1));
        TuyaCloud.setOnline(bulb.getDevId(), true);
        StartHost.settle(1500);
        // Back online, the settings page must appear exactly once, with no second copy opened.
        assertEquals(1, java.util.Collections.frequency(main.getFragmentNameList(), "TuyaLightNewSettingfragment"));
    }

    /**
     * Shows a plug's energy by month and by day, renames the plug, and removes a bulb.
     * Robolectric's native graphics mode draws views with real graphics instead of shadows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPlugShowsItsEnergyByMonthAndDayIsRenamedAndABulbRemoved() {
        MainActivity main = Steps.loggedIn();
        // Data point "6" at 2301 is shown as the voltage 230.1.
        DeviceBean plug = TuyaCloud.addDevice(ServerConfig.appKeys[0], "Heater plug", "1", true, "3", 0, "4", 120, "5", 26, "6", 2301);
        DeviceBean bulb = TuyaCloud.addDevice(ServerConfig.secretKeys[0], "Old bulb", "1", false, "2", "white", "3", 100);
        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = today.get(java.util.Calendar.YEAR), month = today.get(java.util.Calendar.MONTH) + 1;
        // Records 1500 for today, so the current month's total and today's chart point come from
        // this one value.
        TuyaCloud.recordEnergy(plug.getDevId(), year, month, today.get(java.util.Calendar.DAY_OF_MONTH), 1500);
        Steps.settings(main);
        Steps.tap(main.getWindow().getDecorView(), main.getString(R.string.tuya_smart_plugin));
        View plugs = Steps.page(main, "TuyaSmartPlugsListFragment");
        // The bar's right button is tapped first; after that, the row tap must open
        // ModifyTuyaFragment, as the next line expects.
        StartHost.tap(plugs.findViewById(R.id.common_bar_right));
        Steps.tapRow(plugs, R.id.smart_plugs_list, "Heater plug");
        View editor = Steps.page(main, "ModifyTuyaFragment");
        editor.findViewById(R.id.modify_plugs_more_setting).performClick();
        StartHost.settle(2500);
        View stats = Steps.page(main, "TuyaElectricStatisticsFragment");
        StartHost.assertReadsWhole(stats.findViewById(R.id.common_bar));
        assertTrue(Steps.shows(stats, "230.1"));   // the voltage, in tenths of a volt
        ((android.widget.ListView) stats.findViewById(R.id.electric_list)).setSelection(2);   // scrolled to the months
        StartHost.settle(500);
        // The 1500 recorded is shown divided by 1000 with two decimals.
        Steps.tap(stats, "1.50 kWh");
        View detail = Steps.page(main, "TuyaMonthElectricFragment");
        com.github.mikephil.charting.data.LineData chart = ((com.github.mikephil.charting.charts.LineChart) detail.findViewById(R.id.chart)).getData();
        // One chart entry per day up to today. For example, on the 17th there are 17 entries and
        // index 16 holds the 1500.
        assertEquals(today.get(java.util.Calendar.DAY_OF_MONTH), chart.getDataSetByIndex(0).getEntryCount());
        assertEquals(1500f, chart.getDataSetByIndex(0).getEntryForIndex(today.get(java.util.Calendar.DAY_OF_MONTH) - 1).getVal(), 0f);
        // Two backs return to the editor, whose view is still held in editor.
        StartHost.tap(detail.findViewById(R.id.common_bar_back));
        StartHost.tap(stats.findViewById(R.id.common_bar_back));
        StartHost.settle(1000);

        ((android.widget.EditText) editor.findViewById(R.id.modify_plugs_input)).setText("Bath heater");
        StartHost.tap(editor.findViewById(R.id.common_bar_left_icon));
        StartHost.settle(2000);
        // The new name reaches the device, and the plug list shows it.
        assertEquals("Bath heater", TuyaUser.getDeviceInstance().getDev(plug.getDevId()).getName());
        assertTrue(Steps.shows(plugs, "Bath heater"));

        // The bulb, from its settings page's edit button.
        StartHost.tap(bulbRow(main, "Old bulb").findViewById(R.id.btn_color_change));
        StartHost.settle(1500);
        // The bulb page's right bar button opens the same editor used for plugs.
        StartHost.tap(Steps.page(main, "TuyaLightNewSettingfragment").findViewById(R.id.common_bar_right));
        StartHost.settle(1500);
        Steps.page(main, "ModifyTuyaFragment").findViewById(R.id.modify_name_delete).performClick();
        StartHost.settle(500);
        // The delete only happens after the confirm dialog's OK.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        StartHost.settle(2000);
        // The removed bulb is no longer known to the device instance, and the bulb list no longer
        // shows it.
        assertEquals(null, TuyaUser.getDeviceInstance().getDev(bulb.getDevId()));
        assertFalse(Steps.shows(Steps.page(main, "TuyaLightListagment"), "Old bulb"));
    }

    @Test
    public void aPlugInPairingModeIsPairedFromItsQrCodeAndNamed() {
        // The scan code is mapped to a JSON object carrying a dtype of 12 and the plug product
        // key.
        state.addQrCode("!T0005", com.google.gson.JsonParser.parseString("{\"dtype\":12,\"productid\":\"" + ServerConfig.appKeys[0] + "\"}").getAsJsonObject());
        // A plug of that product waits to be paired, switched off.
        TuyaCloud.pairingMode(ServerConfig.appKeys[0], "SmartPlug", "1", false);
        MainActivity main = Steps.loggedIn();
        Steps.settings(main);
        StartHost.tap(main.findViewById(R.id.device_management_add_downline));
        StartHost.settle(1000);
        Steps.tap(main.getWindow().getDecorView(), main.getString(R.string.device_management_add_scanQR));
        // The scan button started an activity; that intent is taken from main's shadow and used to
        // build the scanner.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Hands the scanner the code directly as a QR result, with no camera involved.
        scanner.barcodeResult(new BarcodeResult(new Result("!T0005", null, null, BarcodeFormat.QR_CODE), null));
        StartHost.settle(2000);
        Steps.page(main, "TuyaAddFragment").findViewById(R.id.tuya_add_next).performClick();
        StartHost.settle(1500);
        View wifi = Steps.page(main, "TuyaEditWifiFragment");
        ((android.widget.EditText) wifi.findViewById(R.id.tuya_edit_wifi_ssid)).setText("HomeNet");
        ((android.widget.EditText) wifi.findViewById(R.id.tuya_edit_wifi_password)).setText("secret99");
        wifi.findViewById(R.id.edit_tuya_next).performClick();
        // Pairing is given 5000 ms before the editor is expected.
        StartHost.settle(5000);
        View editor = Steps.page(main, "ModifyTuyaFragment");
        ((android.widget.EditText) editor.findViewById(R.id.modify_plugs_input)).setText("Porch plug");
        StartHost.tap(editor.findViewById(R.id.common_bar_left_icon));
        StartHost.settle(2000);
        DeviceBean paired = null;
        // Keeps the last device named "Porch plug" in the list.
        for (DeviceBean d : TuyaUser.getDeviceInstance().getDevList()) {
            paired = "Porch plug".equals(d.getName()) ? d : paired;
        }
        assertNotNull(paired);
        assertEquals(ServerConfig.appKeys[0], paired.getProductId());
        // Saving the name closes the editor.
        assertFalse(main.getFragmentNameList().contains("ModifyTuyaFragment"));
    }

    /**
     * Taps a plug that the cloud no longer lists for the user. The row must return to its earlier
     * on state and send no report.
     */
    @Test
    public void aPlugTheCloudNoLongerKnowsGoesBackToItsStateAfterTheFailedSwitch() {
        MainActivity main = Steps.loggedIn();
        DeviceBean plug = TuyaCloud.addDevice(ServerConfig.appKeys[0], "Garage plug", "1", true);
        Steps.settings(main);
        Steps.tap(main.getWindow().getDecorView(), main.getString(R.string.tuya_smart_plugin));
        View plugs = Steps.page(main, "TuyaSmartPlugsListFragment");
        // Removed from the account elsewhere; this phone has not heard of it yet.
        TuyaCloud.devices(TuyaUser.getUserInstance().getUser().getUid()).remove(plug.getDevId());
        // The switch is sent for a device that was removed from the user's cloud list on the line
        // above.
        Steps.tapRow(plugs, R.id.smart_plugs_list, "Garage plug");
        android.widget.AbsListView list = plugs.findViewById(R.id.smart_plugs_list);
        android.widget.ImageView icon = list.getChildAt(0).findViewById(R.id.main_section_icon);
        assertEquals(R.drawable.icon_main_switch_tuya_on, shadowOf(icon.getDrawable()).getCreatedFromResId());   // not left "updating"
        assertTrue(Steps.shows(list.getChildAt(0), main.getString(R.string.smart_plugin_on)));
        // Counts occurrences by splitting with limit -1. Text without the name gives one piece, so
        // 0, and each occurrence adds one piece.
        assertEquals(0, Steps.reports(state).split("Garage plug", -1).length - 1);
    }
}
