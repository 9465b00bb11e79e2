/*
 * Walks the add-panel flow from the welcome page for a user with no account, with AddPanelSteps
 * standing in for the panel's access point and the phone's Wi-Fi. CloudStandIn.fresh() runs before
 * every test, each of which adds a new panel. Tests move page by page and assert the top
 * fragment's name after each settle. They check the JsonObject from newApPanel for what the app
 * wrote to the panel: Wi-Fi name, address, password, name and members.
 */
package com.syvazo.jobs.addpanel;

import static com.syvazo.jobs.addpanel.AddPanelSteps.sheet;
import static com.syvazo.jobs.addpanel.AddPanelSteps.tapRow;
import static com.syvazo.jobs.addpanel.AddPanelSteps.topName;
import static com.syvazo.jobs.addpanel.AddPanelSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A new panel set up over its own access point, by a user with no account yet. */
@RunWith(RobolectricTestRunner.class)
public class AddNewPanelTest {

    @Before
    public void server() throws Exception {
        CloudStandIn.fresh();
    }

    /**
     * Sets the text of the EditText with this id, found through AddPanelSteps.view.
     */
    private static void type(MainActivity main, int id, String text) {
        ((EditText) view(main, id)).setText(text);
    }

    /** Welcome -> AP steps one and two -> the panel's Wi-Fi list -> password -> wait, auto-register -> panel password -> name -> home. */
    @Test
    public void aNewPanelIsPutOnWifiNamedAndShownOnTheHomePage() throws Exception {
        // The returned panel record is read by the asserts below as the app sets it up. gpsOn is
        // called before the app launches.
        JsonObject panel = AddPanelSteps.newApPanel(false);
        AddPanelSteps.gpsOn();
        MainActivity main = StartHost.launch();
        // welcome_btn_2 opens a sheet whose first choice, index 0, leads to APStepFragment.
        StartHost.tap(view(main, R.id.welcome_btn_2));
        AddPanelSteps.settle(500);
        sheet(main, 0);
        AddPanelSteps.settle(500);
        assertEquals("APStepFragment", topName(main));
        StartHost.tap(view(main, R.id.ap_step_next));
        AddPanelSteps.settle(500);
        assertEquals("APStepTwoFragment", topName(main));
        // The phone joins the panel's access point before next is tapped on step two, which then
        // leads to the panel's Wi-Fi list.
        AddPanelSteps.joinWifi("iget_5A01");
        StartHost.tap(view(main, R.id.ap_step_next));
        AddPanelSteps.settle(1500);
        assertEquals("APStepThreeFragment", topName(main));
        tapRow(main, R.id.ap_step_three_wifi, "HomeWifi");
        AddPanelSteps.settle(500);
        // Password and confirmation are the same. The 6000 ms settle waits until the panel has
        // stored HomeWifi and the result page is up.
        type(main, R.id.ap_step_wifi_pass_password, "wifi-secret");
        type(main, R.id.ap_step_wifi_pass_password_confirm, "wifi-secret");
        StartHost.tap(view(main, R.id.ap_step_next));
        AddPanelSteps.settle(6000);
        assertEquals("HomeWifi", panel.get("wifi").getAsString());
        assertEquals("APStepWifiConnectResultFragment", topName(main));
        StartHost.tap(view(main, R.id.ap_step_next));
        AddPanelSteps.settle(500);
        assertEquals("APStepDeivcePasswordFragment", topName(main));
        // The password 1234 is typed and next tapped two rounds in a row. A 5000 ms settle then
        // lets the panel take it before the name page is checked.
        for (int i = 0; i < 2; i++) {
            type(main, R.id.ap_step_device_password, "1234");
            StartHost.tap(view(main, R.id.ap_step_next));
            AddPanelSteps.settle(500);
        }
        AddPanelSteps.settle(5000);
        assertEquals("1234", panel.get("password").getAsString());
        assertEquals("APStepDeviceNameFragment", topName(main));
        type(main, R.id.ap_step_device_name, "Garage");
        StartHost.tap(view(main, R.id.ap_step_next));
        AddPanelSteps.settle(3000);
        assertEquals("Garage", panel.get("name").getAsString());
        // Exactly one member is on the panel. The fragment list is empty and the title shows the
        // new name.
        assertEquals(1, panel.getAsJsonObject("members").size());
        assertTrue(main.getFragmentList().isEmpty());
        assertEquals("Garage", ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString());
    }

    /** Over wired LAN: the mode row (its raw-id click) picks a static address, the panel gets online, the result offers the next step. */
    @Test
    public void aNewPanelOnAStaticLanAddressIsFoundOnline() throws Exception {
        JsonObject panel = AddPanelSteps.newApPanel(false);
        AddPanelSteps.joinWifi("iget_5A01");
        MainActivity main = StartHost.launch();
        StartHost.tap(view(main, R.id.welcome_btn_2));
        AddPanelSteps.settle(500);
        // Here ap_step_three_lan is tapped right after welcome_btn_2, with no sheet choice and no
        // step one or two.
        StartHost.tap(view(main, R.id.ap_step_three_lan));
        AddPanelSteps.settle(500);
        assertEquals("APStepThreeLanFragment", topName(main));
        // The mode row is clicked by its raw id. Sheet index 1 then picks the static address mode
        // for the four address fields.
        view(main, 2131230834).performClick();
        AddPanelSteps.settle(500);
        sheet(main, 1);
        type(main, R.id.ap_step_lan_ipv4, "192.168.1.50");
        type(main, R.id.ap_step_lan_maskwork, "255.255.255.0");
        type(main, R.id.ap_step_lan_router, "192.168.1.1");
        type(main, R.id.ap_step_lan_dns, "192.168.1.1");
        StartHost.tap(view(main, R.id.ap_step_next));
        // 8000 ms lets the panel come online. The panel's ip must equal the typed address, and
        // next must be visible on the result page.
        AddPanelSteps.settle(8000);
        assertEquals("192.168.1.50", panel.get("ip").getAsString());
        assertEquals("APStepWifiConnectResultFragment", topName(main));
        assertEquals(View.VISIBLE, view(main, R.id.ap_step_next).getVisibility());
    }

    /** A network the panel cannot join: after the 2 minute wait the failure page; Retry waits again, Reset goes back to the welcome page. */
    @Test
    public void aPanelThatStaysOfflineCanBeRetriedThenReset() throws Exception {
        AddPanelSteps.newApPanel(false);
        AddPanelSteps.joinWifi("iget_5A01");
        MainActivity main = StartHost.launch();
        StartHost.tap(view(main, R.id.welcome_btn_2));
        AddPanelSteps.settle(500);
        // The wifi_other row lets the network name be typed by hand. Elsewhere is a network the
        // panel never joins.
        tapRow(main, R.id.ap_step_three_wifi, main.getString(R.string.wifi_other));
        AddPanelSteps.settle(500);
        type(main, R.id.ap_step_wifi_pass_name, "Elsewhere");
        type(main, R.id.ap_step_wifi_pass_password, "wifi-secret");
        type(main, R.id.ap_step_wifi_pass_password_confirm, "wifi-secret");
        StartHost.tap(view(main, R.id.ap_step_next));
        AddPanelSteps.settle(3000);
        // Runs two rounds of the 2 minute wait, each ending on the result page with next hidden.
        // After the first round, Retry shows LoadingFragment and the wait starts again. After the
        // second, the loop ends.
        for (int round = 0; round < 2; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            AddPanelSteps.settle(500);
            assertEquals("APStepWifiConnectResultFragment", topName(main));
            assertEquals(View.GONE, view(main, R.id.ap_step_next).getVisibility());
            if (round == 0) {
                StartHost.tap(view(main, R.id.ap_step_retry));
                AddPanelSteps.settle(1000);
                assertEquals("LoadingFragment", topName(main));
            }
        }
        // Reset leaves the add flow and returns to WelcomeFragment.
        StartHost.tap(view(main, R.id.ap_step_reset));
        AddPanelSteps.settle(500);
        assertEquals("WelcomeFragment", topName(main));
    }
}
