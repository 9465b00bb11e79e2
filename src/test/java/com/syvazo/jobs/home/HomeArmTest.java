package com.syvazo.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.http.HttpTask;
import com.syvazo.http.TaskManager;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import static com.syvazo.jobs.home.HomeHost.panel;
import static com.syvazo.jobs.home.HomeHost.settings;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The home page's panel state and its arm commands, from the started app against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeArmTest {

    @BeforeClass
    public static void server() throws Exception {
        // A panel with its device text set arms (without it, arm asks for the text first); a SIM card in.
        settings().addProperty("devicetext", "Home alarm");
        settings().addProperty("sim", 1);
    }

    @After
    public void close() throws Exception {
        HomeHost.close();
        panel().addProperty("armstate", 2);   // each test starts from a disarmed panel
    }

    @AfterClass
    public static void restore() throws Exception {
        settings().addProperty("devicetext", "");
        settings().addProperty("sim", 0);
        panel().addProperty("armstate", 2);
    }

    static int top(MainActivity main, int id) {
        return HomeHost.drawable(main, id, 1);
    }

    static int right(MainActivity main, int id) {
        return HomeHost.drawable(main, id, 2);
    }

    @Test
    public void panelDataShowsNameArmStateBatteryNetworkAndSim() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        assertEquals("Home", ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString());
        assertEquals(R.drawable.btn_label_disarm_sel, top(main, R.id.toolbar_disarm_status));
        // The stand-in's panel charges at 100 %, is on Wi-Fi (nettype 1) and has a SIM card (sim 1).
        assertEquals(R.drawable.icon_chart_ac_in_full, right(main, R.id.device_power_icon));
        assertEquals(main.getString(R.string.ap_step_wifi_connect_result_wifi), ((TextView) main.findViewById(R.id.device_status_wifi_icon)).getText().toString());
        assertEquals(R.drawable.icon_chart_sim_ok, right(main, R.id.device_status_icon));
        for (int id : new int[]{R.id.device_status_icon, R.id.device_power_icon, R.id.device_status_wifi_icon}) {
            StartHost.assertShown(main.findViewById(id));
        }
        // A tap on the status chart explains it.
        StartHost.tap(main.findViewById(R.id.main_line_chart));
        StartHost.settle(500);
        assertTrue(main.isFragmentInTop("HintFragment"));
    }

    /** Each command goes by /device/sendcmd; the panel's cmdack and result come back over WebSocketService. */
    @Test
    public void armHomeArmAndDisarmCompleteThroughTheSocket() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        assertTrue("socket", main.wsIsConnect());
        ListView list = main.findViewById(R.id.main_fragment_listview);
        int rows = list.getAdapter().getCount();

        StartHost.tap(main.findViewById(R.id.toolbar_arm_status));
        StartHost.settle(2000);
        assertEquals(0, panel().get("armstate").getAsInt());
        assertEquals(R.drawable.btn_label_arm_sel, top(main, R.id.toolbar_arm_status));
        assertEquals(0, TaskManager.getInstance().getQueueBackUpSize());
        assertEquals(rows + 1, list.getAdapter().getCount());
        assertEquals(1, ((MultiDataEntry.ResultBean.EventlistBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getResult());

        StartHost.tap(main.findViewById(R.id.toolbar_homearm_status));
        StartHost.settle(2000);
        assertEquals(1, panel().get("armstate").getAsInt());
        assertEquals(R.drawable.btn_label_homearm_sel, top(main, R.id.toolbar_homearm_status));

        StartHost.tap(main.findViewById(R.id.toolbar_disarm_status));
        StartHost.settle(2000);
        assertEquals(2, panel().get("armstate").getAsInt());
        assertEquals(R.drawable.btn_label_disarm_sel, top(main, R.id.toolbar_disarm_status));
    }

    /** An open door stops the arm: the ready-to-arm dialog cancels it or forces it. */
    @Test
    public void anOpenDoorAsksToForceTheArm() throws Exception {
        settings().addProperty("readytoarm", true);
        JsonObject door = panel().getAsJsonArray("plugins").get(0).getAsJsonObject();
        door.addProperty("open", true);
        try {
            MainActivity main = HomeHost.loggedIn();
            StartHost.tap(main.findViewById(R.id.toolbar_arm_status));
            StartHost.settle(2000);
            assertTrue(StartHost.describe(main), main.isFragmentInTop("ReadyToArmDialogFragment"));
            StartHost.assertShown(main.findViewById(R.id.not_closed_door_recycler_view));
            StartHost.tap(main.findViewById(R.id.btn_cancal));
            StartHost.settle(1000);
            assertEquals(2, panel().get("armstate").getAsInt());
            assertEquals(R.drawable.btn_label_disarm_sel, top(main, R.id.toolbar_disarm_status));

            StartHost.tap(main.findViewById(R.id.toolbar_arm_status));
            StartHost.settle(2000);
            StartHost.tap(main.findViewById(R.id.btn_execute));
            StartHost.settle(2000);
            assertEquals(0, panel().get("armstate").getAsInt());
            assertEquals(R.drawable.btn_label_arm_sel, top(main, R.id.toolbar_arm_status));
        } finally {
            settings().addProperty("readytoarm", false);
            door.remove("open");
        }
    }

    /**
     * TaskManager's rules: a command with no cmdack is sent again when 5, 10 and 15 s have passed
     * (at most three times) and dropped at 20 s, when its pending row leaves the home page.
     */
    @Test
    public void anUnansweredCommandIsResentThreeTimesThenTimesOut() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        main.toCloseWs();   // no cmdack or result reaches the app
        StartHost.settle(500);
        ListView list = main.findViewById(R.id.main_fragment_listview);
        int rows = list.getAdapter().getCount();
        StartHost.tap(main.findViewById(R.id.toolbar_disarm_status));
        StartHost.settle(300);
        HttpTask task = TaskManager.getInstance().getQueueBackUp().get(0);
        assertEquals(rows + 1, list.getAdapter().getCount());
        for (int s = 5; s <= 20; s += 5) {
            // The task was sent s seconds ago; the home page's 1 s tick runs the check.
            task.startTime = System.currentTimeMillis() - s * 1000L - 100;
            TaskManager.getInstance().checkTaskIsTimeOut();
            Thread.sleep(700);
            assertEquals("sends by " + s + " s", Math.min(4, s / 5 + 1), sent(task.taskId));
        }
        assertEquals(0, TaskManager.getInstance().getQueueBackUpSize());
        assertEquals(rows, list.getAdapter().getCount());
    }

    /** How many times the panel got the command with this message id. */
    static int sent(String messageId) throws Exception {
        int n = 0;
        for (JsonElement e : panel().getAsJsonArray("events")) {
            if (messageId.equals(e.getAsJsonObject().get("messageid").getAsString())) {
                n++;
            }
        }
        return n;
    }
}
