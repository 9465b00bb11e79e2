package com.syvazo.jobs.addpanel;

import static com.syvazo.jobs.addpanel.AddPanelSteps.sheet;
import static com.syvazo.jobs.addpanel.AddPanelSteps.tapRow;
import static com.syvazo.jobs.addpanel.AddPanelSteps.topName;
import static com.syvazo.jobs.addpanel.AddPanelSteps.view;
import static org.junit.Assert.assertEquals;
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

/** A new panel set up over its own access point, by a user with no account yet. */
@RunWith(RobolectricTestRunner.class)
public class AddNewPanelTest {

    @Before
    public void server() throws Exception {
        CloudStandIn.fresh();
    }

    private static void type(MainActivity main, int id, String text) {
        ((EditText) view(main, id)).setText(text);
    }

    /** Welcome -> AP steps one and two -> the panel's Wi-Fi list -> password -> wait, auto-register -> panel password -> name -> home. */
    @Test
    public void aNewPanelIsPutOnWifiNamedAndShownOnTheHomePage() throws Exception {
        JsonObject panel = AddPanelSteps.newApPanel(false);
        AddPanelSteps.gpsOn();
        AddPanelSteps.addDeviceServiceBindable();
        MainActivity main = StartHost.launch();
        view(main, R.id.welcome_btn_2).performClick();
        StartHost.settle(500);
        sheet(main, 0);
        StartHost.settle(500);
        assertEquals("APStepFragment", topName(main));
        view(main, R.id.ap_step_next).performClick();
        StartHost.settle(500);
        assertEquals("APStepTwoFragment", topName(main));
        AddPanelSteps.joinWifi("iget_5A01");
        view(main, R.id.ap_step_next).performClick();
        StartHost.settle(1500);
        assertEquals("APStepThreeFragment", topName(main));
        tapRow(main, R.id.ap_step_three_wifi, "HomeWifi");
        StartHost.settle(500);
        type(main, R.id.ap_step_wifi_pass_password, "wifi-secret");
        type(main, R.id.ap_step_wifi_pass_password_confirm, "wifi-secret");
        view(main, R.id.ap_step_next).performClick();
        StartHost.settle(6000);
        assertEquals("HomeWifi", panel.get("wifi").getAsString());
        assertEquals("APStepWifiConnectResultFragment", topName(main));
        view(main, R.id.ap_step_next).performClick();
        StartHost.settle(500);
        assertEquals("APStepDeivcePasswordFragment", topName(main));
        for (int i = 0; i < 2; i++) {
            type(main, R.id.ap_step_device_password, "1234");
            view(main, R.id.ap_step_next).performClick();
            StartHost.settle(500);
        }
        StartHost.settle(5000);
        assertEquals("1234", panel.get("password").getAsString());
        assertEquals("APStepDeviceNameFragment", topName(main));
        type(main, R.id.ap_step_device_name, "Garage");
        view(main, R.id.ap_step_next).performClick();
        StartHost.settle(3000);
        assertEquals("Garage", panel.get("name").getAsString());
        assertEquals(1, panel.getAsJsonObject("members").size());
        assertTrue(main.getFragmentList().isEmpty());
        assertEquals("Garage", ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString());
    }
}
