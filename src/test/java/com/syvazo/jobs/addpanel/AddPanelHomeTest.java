/*
 * Checks what the welcome page (WelcomeFragment) shows depending on how it is reached. In one case
 * a logged-in user comes from the device list; in the other the phone is on a panel's access
 * point, and the panel's online state decides the buttons. Each test starts from a fresh server
 * state and reads the top page through AddPanelSteps.
 */
package com.syvazo.jobs.addpanel;

import static com.syvazo.jobs.addpanel.AddPanelSteps.text;
import static com.syvazo.jobs.addpanel.AddPanelSteps.topName;
import static com.syvazo.jobs.addpanel.AddPanelSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The add-device home (WelcomeFragment) in its modes. */
@RunWith(RobolectricTestRunner.class)
public class AddPanelHomeTest {

    @Before
    public void server() throws Exception {
        CloudStandIn.fresh();
    }

    /** From My panels ("add device"): the default layout, no login button for a user with panels, back leaves it. */
    @Test
    public void fromMyPanelsTheHomeOffersAddingAndBackLeaves() {
        MainActivity main = StartHost.loggedIn();
        // Tapping the title opens a popup window. Its device-manage entry is then clicked through
        // Robolectric's record of the latest popup.
        StartHost.tap(main.findViewById(R.id.main_bar_title));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.main_device_manage).performClick();
        AddPanelSteps.settle(1000);
        assertEquals("MyDeviceFragment", topName(main));
        StartHost.tap(view(main, R.id.more_or_adddevice));
        AddPanelSteps.settle(1000);
        assertEquals("WelcomeFragment", topName(main));
        // From the device list, the second button offers adding a device.
        assertEquals(main.getString(R.string.welcome_add_device), text(main, R.id.welcome_btn_2));
        // A user who has panels gets no third button; INVISIBLE hides it but it still takes up its
        // space.
        assertEquals(View.INVISIBLE, view(main, R.id.welcome_btn_3).getVisibility());
        // Back must pop the welcome page and show the device list again.
        main.onBackPressed();
        AddPanelSteps.settle(500);
        assertEquals("MyDeviceFragment", topName(main));
    }

    /** On the panel's access point: offline panel -> add + exit AP; once the panel is online -> add, set network, exit AP. */
    @Test
    public void onThePanelsAccessPointTheHomeFollowsThePanelsState() throws Exception {
        // An offline panel has an empty "wifi" entry.
        AddPanelSteps.newApPanel(false);
        AddPanelSteps.joinWifi("iget_5A01");
        MainActivity main = StartHost.launch();

        assertEquals("WelcomeFragment", topName(main));
        assertEquals(main.getString(R.string.welcome_exit_ap), text(main, R.id.welcome_btn_3));
        // While the panel is offline, the add button is hidden and only exit AP is offered.
        assertEquals(View.INVISIBLE, view(main, R.id.welcome_btn_1).getVisibility());
        // The panel is made again, this time online. Calling onResume on the top page makes the
        // welcome page ask again, and settle lets the answer arrive.
        AddPanelSteps.newApPanel(true);
        AddPanelSteps.top(main).onResume();
        AddPanelSteps.settle(1500);
        assertEquals(View.VISIBLE, view(main, R.id.welcome_btn_1).getVisibility());
        assertEquals(main.getString(R.string.welcome_set_network), text(main, R.id.welcome_btn_2));
        // No loading overlay may be left on the stack once the page has updated.
        assertFalse(main.getFragmentNameList().contains("LoadingFragment"));
    }
}
