/*
 * Exercises the panel the signed-in app is showing: switching to a second panel from the title's
 * popup menu, the offline page that a /device/offline push brings up, and several checks on home
 * (back, a SIM push, a low-battery notice). Pushes go through CloudStandIn to devtoken-1's socket.
 * The tests then read the title, the top fragment, a compound drawable or the latest dialog's
 * text. dialog() and texts() flatten a dialog's views into one string so its content can be
 * matched with contains; HomeNoticeTest and HomeTilesTest reuse them.
 */
package com.syvazo.jobs.home;

import static com.syvazo.jobs.home.HomeHost.panel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The current panel: switching it from the title menu, the offline page, and back on home. */
@RunWith(RobolectricTestRunner.class)
public class HomePanelTest {

    @BeforeClass
    public static void server() throws Exception {
        // Brings CloudStandIn up before the first sign-in in this class.
        HomeHost.panel();
    }

    @After
    public void close() {
        HomeHost.close();
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString();
    }

    @Test
    public void theTitleMenuSwitchesToAnotherPanel() throws Exception {
        CloudStandIn standIn = CloudStandIn.start(true);
        // panel-2 stays in CloudStandIn's state after the test, so it is added only when no
        // earlier run in this JVM has added it.
        if (standIn.state.panel("panel-2") == null) {
            standIn.state.addPanel("panel-2", "devtoken-2", "Cabin");
        }
        // Only the membership is undone in finally, so a rerun again finds exactly two panels in
        // the menu.
        standIn.state.addMember("demo", "panel-2", 30);
        try {
            MainActivity main = HomeHost.loggedIn();
            assertEquals("Home", title(main));
            StartHost.tap(main.findViewById(R.id.main_bar_title));
            StartHost.settle(500);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView panels = menu.getContentView().findViewById(R.id.main_device_listview);
            // The menu holds one row per panel demo belongs to: panel-1 and panel-2.
            assertEquals(2, panels.getAdapter().getCount());
            TextView cabin = panels.getChildAt(1).findViewById(R.id.group_list_item_name);
            assertEquals("Cabin", cabin.getText().toString());
            StartHost.assertShown(cabin);
            // A label at least as wide as its measured text is not clipped.
            assertTrue(cabin.getWidth() >= cabin.getPaint().measureText("Cabin"));
            // Clicking row 1 selects panel-2; the 4 s settle gives the app time to load the new
            // panel and connect its socket.
            panels.performItemClick(panels.getChildAt(1), 1, panels.getAdapter().getItemId(1));
            StartHost.settle(4000);
            assertEquals("Cabin", title(main));
            assertTrue(main.wsIsConnect());
        } finally {
            standIn.state.removeMember("demo", "panel-2");
        }
    }

    /** The panel goes offline: the offline page shows; once it is back, retry returns home. */
    @Test
    public void anOfflinePanelShowsTheOfflinePageUntilRetryFindsItBack() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        // The offline flag on the panel goes with the /device/offline frame below.
        panel().addProperty("offline", true);
        try {
            CloudStandIn.start(true).push("devtoken-1", "/device/offline", "", "", new JsonObject(), 0);
            StartHost.settle(3000);
            assertTrue(StartHost.describe(main), main.isFragmentInTop("OfflineFragment"));
        } finally {
            // Clearing the flag in finally means the panel is online again when retry is tapped,
            // even if the assertion failed.
            panel().remove("offline");
        }
        StartHost.tap(main.findViewById(R.id.offline_retry));
        StartHost.settle(4000);
        // Retry finds the panel online, so the offline page must be gone and home must show
        // panel-1's title again.
        assertFalse(StartHost.describe(main), main.isCommonFragmentExist("OfflineFragment"));
        assertEquals("Home", title(main));
    }

    /** The texts of the dialog showing last ("" if none shows). */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        // A dismissed dialog can still be the latest one, so isShowing keeps its texts out.
        if (d != null && d.isShowing()) {
            texts(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by '|'. Buttons
     * are TextViews, so a dialog with title Exit and button OK gives Exit|OK|.
     */
    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The first back on the home page asks whether to leave the app. */
    @Test
    public void backOnHomeAsksToExit() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        // Back on home must show a dialog rather than leave the app.
        main.onBackPressed();
        StartHost.settle(300);
        assertTrue(dialog(), dialog().contains(main.getString(R.string.exit_app)));
    }

    /** A /device/sim push (its data with a gmtime) shows the panel's new SIM state on home. */
    @Test
    public void aSimPushShowsTheNewSimState() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        // The data is the bare number 1; the SIM icon is then read from the right-hand compound
        // drawable of device_status_icon.
        CloudStandIn.start(true).push("devtoken-1", "/device/sim", "", "sim-1", new JsonPrimitive(1), 0);
        StartHost.settle(1500);
        assertEquals(R.drawable.icon_chart_sim_ok, HomeHost.drawable(main, R.id.device_status_icon, 2));
    }

    /** The panel's low-battery notice shows as a dialog with its message. */
    @Test
    public void aLowBatteryNoticeShowsItsMessage() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        JsonObject notice = new JsonObject();
        // gmtime is in nanoseconds (milliseconds times 1,000,000), like the event times in
        // HomeEventsTest.
        notice.addProperty("gmtime", System.currentTimeMillis() * 1000000L);
        notice.addProperty("message", "Panel battery low");
        notice.addProperty("batterylevel", 15);
        CloudStandIn.start(true).push("devtoken-1", "/device/result", "LOW_BATTERY", "notice-1", notice, 0);
        StartHost.settle(1500);
        assertTrue(dialog(), dialog().contains("Panel battery low"));
    }
}
