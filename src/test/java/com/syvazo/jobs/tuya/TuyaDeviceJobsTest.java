package com.syvazo.jobs.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iget.m4app.R;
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

/** The Tuya plugs and bulbs of the panel's account: switching, bulb modes, rename and remove, energy, pairing. */
@RunWith(RobolectricTestRunner.class)
public class TuyaDeviceJobsTest {
    private static CloudState state;

    @BeforeClass
    public static void server() throws Exception {
        state = CloudStandIn.fresh().state;
    }

    /** The home grid's tile named name (its background takes the clicks), or null. */
    private static View tile(MainActivity main, String name) {
        RecyclerView grid = main.findViewById(R.id.main_section_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.main_section_item_name);
            if (label != null && label.getVisibility() == View.VISIBLE && name.equals(label.getText().toString())) {
                return grid.getChildAt(i).findViewById(R.id.main_section_item_background);
            }
        }
        return null;
    }

    @Test
    public void plugsAndBulbsAreSwitchedFromTheGridAndTheListsAndReported() {
        MainActivity main = Steps.loggedIn();
        DeviceBean plug = TuyaCloud.addDevice(ServerConfig.appKeys[0], "Kettle plug", "1", false);
        DeviceBean bulb = TuyaCloud.addDevice(ServerConfig.secretKeys[0], "Hall bulb", "1", false, "2", "white", "3", 100);
        main.findViewById(R.id.toolbar_more).performClick();
        StartHost.settle(2000);
        View plugTile = tile(main, "Kettle plug");
        assertNotNull(plugTile);
        assertNotNull(tile(main, "Hall bulb"));
        plugTile.performClick();
        StartHost.settle(2000);
        assertEquals(Boolean.TRUE, TuyaUser.getDeviceInstance().getDps(plug.getDevId()).get("1"));
        assertTrue(Steps.reports(state).contains("TY_SWITCH_ON Kettle plug"));

        Steps.settings(main);
        Steps.tap(main.getWindow().getDecorView(), main.getString(R.string.tuya_color_light));
        StartHost.settle(1500);
        Steps.tapRow(Steps.page(main, "TuyaLightListagment"), R.id.smart_plugs_list, "Hall bulb");
        StartHost.settle(1500);
        assertEquals(Boolean.TRUE, TuyaUser.getDeviceInstance().getDps(bulb.getDevId()).get("1"));
        assertTrue(Steps.reports(state).contains("TY_BLUB_ON Hall bulb"));
    }
}
