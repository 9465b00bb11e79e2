/*
 * Walks the panel's settings pages from the signed-in settings page and checks that each change
 * reaches the panel's record in the CloudStandIn server, read through Ui.settings() and
 * Ui.panel(). One server serves the whole class. The @Before sets a newer firmware version before
 * every test, tests that change shared values such as armstate put them back, and Ui.release()
 * runs after each test. Steps tap by id or label through Ui and settle where a request must reach
 * the server before its record is read. Page checks go through Ui.page, with StartHost.describe as
 * the failure text.
 */
package com.syvazo.jobs.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.ui.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The panel's settings from the settings page: the device list, the alarm text, the advanced page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Ui.cloud holds the server for every Ui call in this class.
        Ui.cloud = CloudStandIn.fresh();
    }

    @Before
    public void newerPanel() throws Exception {
        // A panel firmware that has the time zone, plug-in and arm-sound rows.
        Ui.settings().addProperty("currenthardwareversion", "2.2.0/1.0");
    }

    @After
    public void release() {
        Ui.release();
    }

    @Test
    public void deviceSettingsListShowsThePanelAndOpensItsPages() {
        MainActivity main = Ui.settingsPage();
        // the motion sensor, the door sensor and the key fob, as the accessory list shows them
        assertNotNull(Ui.find(main.getWindow().getDecorView(), main.getString(R.string.device_management_accessories) + " (3)", null));
        // its home-arm page is HomeArmZonesJobsTest's (it saves there, which a panel reset before this test stops)
        Ui.tap(main, main.getString(R.string.more));
        // More opens the advanced settings page.
        assertTrue(StartHost.describe(main), Ui.page(main, "AdvancedSettingFragment"));
    }

    @Test
    public void alarmMessageLanguageIsSetOnThePanel() throws Exception {
        MainActivity main = Ui.settingsPage();
        // Opens the safety section, then its SOS message row.
        Ui.tap(main, main.getString(R.string.device_management_safe_label));
        Ui.tap(main, main.getString(R.string.device_managent_sos_message));
        assertTrue(StartHost.describe(main), Ui.page(main, "ChangeMessageFragment"));
        // Leaving the message page with the bar's left button sends the language. After 1500 ms
        // the panel's settings have a lang field and the page is gone.
        Ui.tap(main, R.id.common_bar_left);
        StartHost.settle(1500);
        assertTrue(Ui.settings().has("lang"));
        assertFalse(StartHost.describe(main), Ui.page(main, "ChangeMessageFragment"));
        // the app started again: the texts stay set, so arming asks for none and arms
        Ui.release();
        main = StartHost.launch();
        Ui.main = main;
        // With the texts already set, the toolbar arm goes straight through, and armstate 0 is
        // armed.
        Ui.tap(main, R.id.toolbar_arm_status);
        assertEquals(0, Ui.panel().get("armstate").getAsInt());
        Ui.panel().addProperty("armstate", 2);   // disarmed again for the class's other tests
    }

    @Test
    public void sosSettingShowsThePanelsSosText() throws Exception {
        // An older firmware value, replacing the one from @Before, together with a stored SOS text
        // to display.
        Ui.settings().addProperty("currenthardwareversion", "1.0.0/1.0");
        Ui.settings().addProperty("sostext", "Help at the door");
        MainActivity main = Ui.settingsPage();
        Ui.tap(main, main.getString(R.string.more));
        Ui.tap(main, R.id.advanced_setting_sos_setting);
        assertNotNull(StartHost.describe(main), Ui.find(main.getWindow().getDecorView(), "Help at the door", null));

        // The text is edited in its dialog (an empty one can't be saved) and sent to the panel.
        StartHost.tap(main.findViewById(R.id.sos_setting_content));
        // The latest dialog is the edit dialog just opened, and its save button is disabled while
        // the input is empty.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sos_message_input)).setText("");
        assertFalse(dialog.findViewById(R.id.sos_message_dialog_save).isEnabled());
        ((EditText) dialog.findViewById(R.id.sos_message_input)).setText("Call the neighbours");
        StartHost.tap(dialog.findViewById(R.id.sos_message_dialog_save));
        StartHost.settle(1500);
        // After 1500 ms both the panel's sostext and the page show the new text.
        assertEquals("Call the neighbours", Ui.settings().get("sostext").getAsString());
        assertNotNull(StartHost.describe(main), Ui.find(main.getWindow().getDecorView(), "Call the neighbours", null));
    }

    @Test
    public void advancedSoundExitDelaySirenTimeAndPasswordReachThePanel() throws Exception {
        MainActivity main = Ui.settingsPage();
        Ui.tap(main, main.getString(R.string.more));
        // Toggling the arm/disarm sound switch sets ison on the panel and leaves the switch on.
        Ui.touch(main.findViewById(R.id.switch_device_arm_disarm_sound));
        assertTrue(Ui.settings().get("ison").getAsBoolean());
        assertTrue(((IOSSwitch) main.findViewById(R.id.switch_device_arm_disarm_sound)).isOn());

        Ui.tap(main, R.id.advanced_setting_exit_delay);
        ((WheelView) main.findViewById(R.id.timer_picker_min)).setDefault(1);
        ((WheelView) main.findViewById(R.id.timer_picker_seconds)).setDefault(15);
        // With 1 minute and 15 seconds on the wheels, the saved exit delay is 1 × 60 + 15 = 75
        // seconds.
        Ui.tap(main, R.id.timer_picker_save);
        StartHost.settle(1000);
        assertEquals(75, Ui.settings().get("exitdelay").getAsInt());

        Ui.tap(main, R.id.advanced_setting_sos_time);
        // A new panel's siren time shows as 3min on the wheel.
        assertEquals("3min", ((WheelView) main.findViewById(R.id.timer_picker)).getSelectedText());   // a new panel's siren time
        ((WheelView) main.findViewById(R.id.timer_picker)).setDefault(3);
        // Wheel index 3 is saved as sirentime 5, so the panel gets the value of the chosen row,
        // not its index.
        Ui.tap(main, R.id.timer_picker_save);
        StartHost.settle(1000);
        assertEquals(5, Ui.settings().get("sirentime").getAsInt());

        Ui.tap(main, R.id.advanced_setting_change_password);
        // The latest dialog is answered twice, each time with 4321 and OK, before the password
        // reaches the panel.
        for (int i = 0; i < 2; i++) {
            ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_input)).setText("4321");
            Ui.dialogTap(R.id.confirm_dialog_ok);
        }
        StartHost.settle(1000);
        assertEquals("4321", Ui.panel().get("password").getAsString());
    }

    @Test
    public void entryDelayIsSavedAndWifiChangeOpensTheApSteps() throws Exception {
        MainActivity main = Ui.settingsPage();
        Ui.tap(main, main.getString(R.string.more));
        Ui.tap(main, R.id.advanced_setting_entry_delay);
        Ui.tap(main, R.id.entry_delay_time);
        ((WheelView) main.findViewById(R.id.timer_picker)).setDefault(2);
        // Wheel index 2 becomes an entry delay of 20 once the page is confirmed, and confirming
        // also closes DefineHomeArmFragment.
        Ui.tap(main, R.id.timer_picker_save);
        Ui.tap(main, R.id.definehomearm_confirm);
        assertEquals(20, Ui.settings().get("entrydelay").getAsInt());
        assertFalse(Ui.page(main, "DefineHomeArmFragment"));

        // The change-network row opens the AP steps.
        Ui.tap(main, R.id.advanced_setting_change_network);
        assertTrue(StartHost.describe(main), Ui.page(main, "APStepFragment"));
    }

    @Test
    public void missingTimeZoneIsAskedForAndSet() throws Exception {
        // An empty time zone makes the settings page ask for one, and OK on that alert opens the
        // time-zone list.
        Ui.settings().addProperty("timezone", "");
        MainActivity main = Ui.settingsPage();
        Ui.dialogTap(R.id.alert_dialog_ok);
        assertTrue(StartHost.describe(main), Ui.page(main, "TimeZoneFragment"));
        android.widget.ListView list = main.findViewById(R.id.timezone_listview);
        StartHost.assertShown(list);
        // The row clicked is Europe/Paris's index in TimeZone.getAvailableIDs(), used as both
        // position and id, so the list is taken to follow that array's order.
        int at = java.util.Arrays.asList(java.util.TimeZone.getAvailableIDs()).indexOf("Europe/Paris");
        list.performItemClick(null, at, at);
        StartHost.settle(2000);
        assertEquals("Europe/Paris", Ui.settings().get("timezone").getAsString());
        assertFalse(Ui.page(main, "TimeZoneFragment"));
    }

    @Test
    public void factoryResetRemovesThePanelFromTheApp() throws Exception {
        // The panel's password becomes 2580, which the reset must be given.
        Ui.panel().addProperty("password", "2580");
        MainActivity main = Ui.settingsPage();
        Ui.tap(main, main.getString(R.string.more));
        Ui.tap(main, R.id.advanced_setting_reset);
        assertTrue(Ui.page(main, "ResetPasswordFragment"));
        Ui.tap(main, R.id.reset_password_reset);
        Ui.tap(main, main.getString(R.string.reset_device_content));
        ((EditText) main.findViewById(R.id.reset_password_input)).setText("0000");
        Ui.tap(main, R.id.reset_password_confirm);
        Ui.dialogTap(R.id.alert_dialog_ok);
        // The first try uses 0000. After the refusal the test settles 20000 ms more for the app's
        // wait, and member demo is still on the panel.
        StartHost.settle(2000);
        // a wrong password: the panel refuses, the app tells it after its wait, and the right one goes through
        StartHost.settle(20000);
        assertTrue(Ui.panel().getAsJsonObject("members").has("demo"));
        ((EditText) main.findViewById(R.id.reset_password_input)).setText("2580");
        Ui.tap(main, R.id.reset_password_confirm);
        Ui.dialogTap(R.id.alert_dialog_ok);
        StartHost.settle(2000);
        // With 2580 the panel drops member demo and the app falls back to WelcomeFragment.
        assertFalse(Ui.panel().getAsJsonObject("members").has("demo"));
        assertTrue(StartHost.describe(main), Ui.page(main, "WelcomeFragment"));
    }
}
