/*
 * Runs the add-panel flows that start from the welcome page while the phone is on the access point
 * of a panel that already has a network. Before each test, the server state is reset and a panel
 * object is created with online=true and password "1234". The phone is then joined to the
 * "iget_5A01" SSID and MainActivity is launched. Each test taps through the pages with StartHost
 * and AddPanelSteps and lets the main looper run with settle. It then checks both the page stack
 * and the panel's JsonObject, which the app's requests change.
 */
package com.syvazo.jobs.addpanel;

import static com.syvazo.jobs.addpanel.AddPanelSteps.tapRow;
import static com.syvazo.jobs.addpanel.AddPanelSteps.topName;
import static com.syvazo.jobs.addpanel.AddPanelSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** A panel already on a network, met over its access point (welcome page in its online mode). */
@RunWith(RobolectricTestRunner.class)
public class AddOnlinePanelTest {
    /**
     * The panel's JsonObject in the server state; the tests read its "members", "wifi" and
     * "apmode" entries after the app has acted.
     */
    private JsonObject panel;
    private MainActivity main;

    @Before
    public void onlinePanelOnItsAccessPoint() throws Exception {
        // This comes first so that the panel added next goes into a new state and not into one
        // left over from another test.
        CloudStandIn.fresh();
        panel = AddPanelSteps.newApPanel(true);
        // Set on the panel so that the "1234" typed on the password pages matches it.
        panel.addProperty("password", "1234");
        // The phone joins before launch, so the SSID is already in place when the app starts and
        // builds its first page.
        AddPanelSteps.joinWifi("iget_5A01");
        main = StartHost.launch();
    }

    /**
     * Types into an EditText of the top page. view looks the id up in the last fragment of the
     * activity's list, so the field must be on the page currently showing.
     */
    private void type(int id, String text) {
        ((EditText) view(main, id)).setText(text);
    }

    /** Add device -> the panel's password -> it is found online and registered -> home page. */
    @Test
    public void anOnlinePanelIsAddedWithItsPassword() {
        StartHost.tap(view(main, R.id.welcome_btn_1));
        // With 500 ms, settle advances the main looper by 100 ms five times. It then keeps idling,
        // up to 1500 rounds in all, until three rounds in a row find no OkHttp request thread
        // outside a websocket.
        AddPanelSteps.settle(500);
        assertEquals("APStepDeivcePasswordFragment", topName(main));
        type(R.id.ap_step_device_password, "1234");
        StartHost.tap(view(main, R.id.ap_step_next));
        // The long wait covers finding the panel online and registering it; one entry in "members"
        // then shows that the panel is bound to an account.
        AddPanelSteps.settle(8000);
        assertEquals(1, panel.getAsJsonObject("members").size());
        // An empty fragment list means the app is back on its home page with nothing stacked; on
        // failure, the fragment names go into the message.
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentList().isEmpty());
        // "New panel" is the name that newApPanel gave the panel, so the title shows the panel
        // just added.
        assertEquals("New panel", ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString());
    }

    /** Set network -> the panel's password (AP kept) -> another Wi-Fi -> the panel moves to it. */
    @Test
    public void anOnlinePanelsNetworkIsChanged() {
        StartHost.tap(view(main, R.id.welcome_btn_2));
        AddPanelSteps.settle(500);
        // Set network opens the check-password page, not the device-password page that add device
        // opens.
        assertEquals("APStepCheckPasswordFragment", topName(main));
        type(R.id.ap_step_device_password, "1234");
        StartHost.tap(view(main, R.id.ap_step_next));
        AddPanelSteps.settle(1000);
        assertEquals("APStepThreeFragment", topName(main));
        // tapRow clicks the first row whose item reads "Office", and throws an AssertionError if
        // no row does.
        tapRow(main, R.id.ap_step_three_wifi, "Office");
        AddPanelSteps.settle(500);
        type(R.id.ap_step_wifi_pass_password, "office-pass");
        // The confirmation field is given the same text as the password.
        type(R.id.ap_step_wifi_pass_password_confirm, "office-pass");
        StartHost.tap(view(main, R.id.ap_step_next));
        AddPanelSteps.settle(6000);
        assertEquals("Office", panel.get("wifi").getAsString());
        // Once the change is done, the Wi-Fi password page must no longer be on the stack.
        assertFalse(main.getFragmentNameList().contains("APStepThreeWifiPassFragment"));
    }

    /** Exit AP: the panel leaves access-point mode; with no account the welcome page shows its default layout. */
    @Test
    public void leavingApModeTellsThePanel() {
        StartHost.tap(view(main, R.id.welcome_btn_3));
        AddPanelSteps.settle(1000);
        // The panel's "apmode" is false only after the app's request has reached the state.
        assertFalse(panel.get("apmode").getAsBoolean());
        assertEquals("WelcomeFragment", topName(main));
        // With no account logged in, the third button now reads the login text instead of exit AP.
        assertEquals(main.getString(R.string.welcome_login), AddPanelSteps.text(main, R.id.welcome_btn_3));
    }
}
