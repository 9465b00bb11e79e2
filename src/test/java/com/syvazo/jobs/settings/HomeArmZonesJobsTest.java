/*
 * Opens the home-arm page from the settings page, ticks the front door, confirms, and checks the
 * panel's homearm list and the ticks shown when the page is opened again. check() finds an
 * accessory's row by its name, scrolling when it lies below the screen.
 */
package com.syvazo.jobs.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home-arm page: which accessories stay armed in home arm, kept on the panel. */
@RunWith(RobolectricTestRunner.class)
public class HomeArmZonesJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Ui.cloud holds the server for every Ui call in this class.
        Ui.cloud = CloudStandIn.fresh();
    }

    @After
    public void release() {
        Ui.release();
    }

    @Test
    public void homeArmZoneIsSavedOnThePanelAndShownAgain() throws Exception {
        MainActivity main = Ui.settingsPage();
        Ui.tap(main, main.getString(R.string.device_managent_home_arm));
        // The front door starts unticked, and one tap on its name ticks it.
        assertFalse(check(main, "Front door").isChecked());
        Ui.tap(main, "Front door");
        Ui.tap(main, R.id.definehomearm_confirm);
        assertFalse(StartHost.describe(main), Ui.page(main, "DefineHomeArmFragment"));
        // The panel keeps the ids of the ticked accessories as a JSON array: here only door-1.
        assertEquals("[\"door-1\"]", Ui.settings().get("homearm").toString());
        Ui.tap(main, main.getString(R.string.device_managent_home_arm));
        assertTrue(check(main, "Front door").isChecked());
        assertFalse(check(main, "Hall motion").isChecked());
    }

    /**
     * Looks for the view labelled name and scrolls, settling 300 ms each time, until it appears or
     * ten scrolls have passed. If it never appears, null is returned. A found view is cast to
     * CheckBox.
     */
    private static CheckBox check(MainActivity main, String name) {
        View v = Ui.find(main.getWindow().getDecorView(), name, null);
        for (int i = 0; v == null && i < 10; i++) {
            Ui.scroll(main.getWindow().getDecorView());   // the row lies below the screen: the user scrolls to it
            StartHost.settle(300);
            v = Ui.find(main.getWindow().getDecorView(), name, null);
        }
        return (CheckBox) v;
    }
}
