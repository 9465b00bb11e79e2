package com.syvazo.jobs.accessory;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A smart button's scenes, from its row in the accessory list. */
@RunWith(RobolectricTestRunner.class)
public class MoreAccessoryJobsTest {
    private static CloudState state;

    @BeforeClass
    public static void server() throws Exception {
        state = CloudStandIn.start(true).state;
    }

    @Test
    public void aSmartButtonSceneGetsItsCommand() {
        // Seeded straight into the panel's plugins, so the button appears without pairing; its row
        // is later found by the name "Bedside button".
        Screens.pair(state, "{\"id\":\"btn-3\",\"pluginid\":\"btn-3\",\"name\":\"Bedside button\",\"category\":\"security\",\"stype\":\"3B\"}");
        MainActivity main = Screens.settings();
        // A text ending in "(" makes Screens.tap match the row "Accessories (N)" by its start,
        // whatever N is.
        Screens.tap(main.getWindow().getDecorView(), main.getString(R.string.device_management_accessories) + " (");
        StartHost.settle(1500);
        Screens.tapRow(Screens.page(main, "OtherPluginListFragment"), R.id.smart_plugs_list, "Bedside button");
        View scenes = Screens.page(main, "SmartButtonSceneFragment");
        ((android.widget.ListView) scenes.findViewById(R.id.lv_scene_action)).setSelection(4);   // scrolled down to the scenes
        StartHost.settle(500);
        Screens.tapRow(scenes, R.id.lv_scene_action, main.getString(R.string.smart_button_scene_alarm));
        View edit = Screens.page(main, "SmartButtonSceneEditFragment");
        // The command row is clicked directly rather than through StartHost.tap.
        edit.findViewById(R.id.ll_command).performClick();
        StartHost.settle(1000);
        Screens.tap(main.getWindow().getDecorView(), main.getString(R.string.smart_button_cmd_disarm));
        // The value field must show the command picked in the menu.
        assertEquals(main.getString(R.string.smart_button_cmd_disarm), ((TextView) edit.findViewById(R.id.tv_command_value)).getText().toString());
    }
}
