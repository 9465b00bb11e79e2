/*
 * Covers the SOS alarm screen. Before each test the server state puts panel-1 into an SOS alarm
 * raised by a key fob, so the app opens on SOSFragment once logged in. One test ignores the alarm
 * and uses the SOS bar to reopen it; the other stops it and accepts the offer to arm again. After
 * each test, close() sets armstate back to 2 and sosalarm to false, and the class sets device text
 * "Home alarm" for its run and clears it afterwards.
 */
package com.syvazo.jobs.home;

import static com.syvazo.jobs.home.HomeHost.panel;
import static com.syvazo.jobs.home.HomeHost.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The alarm screen: an alarm the panel is in when the app loads, ignore and its SOS bar, stop and re-arm. */
@RunWith(RobolectricTestRunner.class)
public class HomeAlarmTest {

    @BeforeClass
    public static void server() throws Exception {
        settings().addProperty("devicetext", "Home alarm");
    }

    @AfterClass
    public static void restore() throws Exception {
        settings().addProperty("devicetext", "");
    }

    /** The key fob's panic button put the panel in alarm before the app starts. */
    @Before
    public void alarm() throws Exception {
        // The alarm is raised for panel-1 by device "remote-1", named "Key fob", which the SOS
        // screen later shows as the source.
        CloudStandIn.start(true).state.sosAlarm("panel-1", "TASK_SOS", "remote-1", "Key fob", "01");
    }

    @After
    public void close() throws Exception {
        HomeHost.close();
        // 2 is the state that stop leaves the panel in, as the second test asserts.
        panel().addProperty("armstate", 2);
        panel().addProperty("sosalarm", false);
    }

    @Test
    public void theAlarmFoundAtLoadShowsAndIgnoreLeavesTheSosBar() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        assertTrue(StartHost.describe(main), main.isFragmentInTop("SOSFragment"));
        assertEquals("Key fob", ((TextView) main.findViewById(R.id.sos_name)).getText().toString());

        main.findViewById(R.id.sos_ignore).performClick();
        StartHost.settle(500);
        // Ignoring only closes the screen. The panel's sosalarm stays true, and the SOS bar
        // appears instead.
        assertFalse(main.isCommonFragmentExist("SOSFragment"));
        View bar = main.findViewById(R.id.main_sos_hint_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(panel().get("sosalarm").getAsBoolean());

        // Tapping the bar reopens the SOS screen and hides the bar again.
        StartHost.tap(bar);
        StartHost.settle(500);
        assertTrue(main.isFragmentInTop("SOSFragment"));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void stopDisarmsAndOffersToArmAgain() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        main.findViewById(R.id.sos_stop).performClick();
        StartHost.settle(2000);
        assertFalse(panel().get("sosalarm").getAsBoolean());
        // Stop clears sosalarm and leaves armstate at 2. The dialog that follows offers to arm,
        // and OK moves armstate to 0 and selects the arm icon in the toolbar.
        assertEquals(2, panel().get("armstate").getAsInt());
        assertFalse(main.isCommonFragmentExist("SOSFragment"));

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(HomePanelTest.dialog(), HomePanelTest.dialog().contains(main.getString(R.string.sos_disarm_success)));
        StartHost.tap(offer.findViewById(R.id.alert_dialog_ok));
        StartHost.settle(2000);
        assertEquals(0, panel().get("armstate").getAsInt());
        assertEquals(R.drawable.btn_label_arm_sel, HomeHost.drawable(main, R.id.toolbar_arm_status, 1));
    }
}
