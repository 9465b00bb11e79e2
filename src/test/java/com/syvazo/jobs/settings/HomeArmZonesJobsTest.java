package com.syvazo.jobs.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;

/** The home-arm page: which accessories stay armed in home arm, kept on the panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeArmZonesJobsTest {

    @BeforeClass
    public static void server() throws Exception {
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
        assertFalse(check(main, "Front door").isChecked());
        Ui.tap(main, "Front door");
        Ui.tap(main, R.id.definehomearm_confirm);
        assertFalse(StartHost.describe(main), Ui.page(main, "DefineHomeArmFragment"));
        assertEquals("[\"door-1\"]", Ui.settings().get("homearm").toString());
        Ui.tap(main, main.getString(R.string.device_managent_home_arm));
        assertTrue(check(main, "Front door").isChecked());
        assertFalse(check(main, "Hall motion").isChecked());
    }

    private static CheckBox check(MainActivity main, String name) {
        return (CheckBox) Ui.find(main.getWindow().getDecorView(), name, null);
    }
}
