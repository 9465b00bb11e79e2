/*
 * Checks how the logged-in app reacts when its current panel changes on the server: permission
 * lowered and then revoked, membership removed while the app is away, the panel reset, and the
 * panel reported offline. All tests share one CloudState started once. Each test changes it
 * through the state's own methods or a push, then lets the app settle and inspects fragments, the
 * home title and CommonDataUtil's cached user. close() restores demo's membership of panel-1 at 30
 * and removes demo from panel-2 if a test added them.
 */
package com.syvazo.jobs.home;

import static com.syvazo.jobs.home.HomeHost.panel;
import static com.syvazo.jobs.home.HomePanelTest.dialog;
import static com.syvazo.jobs.home.HomePanelTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudState;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.CommonDataUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The current panel changes under the app: permission changed or removed, panel reset, panel offline. */
@RunWith(RobolectricTestRunner.class)
public class HomeAccessTest {
    /**
     * Shared by every test in the class, so close() must undo what each test changes.
     */
    private static CloudState state;

    @BeforeClass
    public static void server() throws Exception {
        // panel-2 ("Cabin") is added only when absent, so a state that already has it does not get
        // it twice.
        state = CloudStandIn.start(true).state;
        if (state.panel("panel-2") == null) {
            state.addPanel("panel-2", "devtoken-2", "Cabin");
        }
    }

    @After
    public void close() throws Exception {
        HomeHost.close();
        // Re-adds demo to panel-1 at 30 whatever the test did. panel-2 membership is removed only
        // if present, since only some tests add it.
        state.addMember("demo", "panel-1", 30);
        if (state.panel("panel-2").getAsJsonObject("members").has("demo")) {
            state.removeMember("demo", "panel-2");
        }
    }

    @Test
    public void anotherAdminChangesThenRemovesMyAccess() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        state.changePermission("owner", "demo", "panel-1", 20, "You are now a user of Home");
        StartHost.settle(1500);
        assertTrue(dialog(), dialog().contains("You are now a user of Home"));
        assertEquals(20, CommonDataUtil.getInstance().getMultiDataEntry().getResult().getPermission());

        // -1 takes demo out of panel-1: the app drops to WelcomeFragment and the cached device
        // list empties.
        state.changePermission("owner", "demo", "panel-1", -1, "You were removed from Home");
        StartHost.settle(1500);
        assertTrue(StartHost.describe(main), main.isFragmentInTop("WelcomeFragment"));
        assertTrue(CommonDataUtil.getInstance().getUser().getResult().getDevice().isEmpty());
    }

    /** Taken out of the panel while away from the app: the next load finds it gone. */
    @Test
    public void aPanelRemovedWhileAwayIsLeftOnReturn() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        state.removeMember("demo", "panel-1");
        // No push tells the app about the removal; it is only found on the load that follows the
        // return.
        HomeHost.awayAndBack();
        StartHost.settle(3000);
        assertTrue(StartHost.describe(main), main.isFragmentInTop("WelcomeFragment"));
        assertTrue(CommonDataUtil.getInstance().getUser().getResult().getDevice().isEmpty());
    }

    /** A reset on the panel itself: the app says so and goes on with the user's other panel. */
    @Test
    public void aPanelResetMovesToTheOtherPanel() throws Exception {
        state.addMember("demo", "panel-2", 30);
        // panel-1's members are copied before the reset and re-added in finally, each with its
        // saved permission; for example, {"demo":30} becomes addMember("demo", "panel-1", 30).
        JsonObject members = state.panel("panel-1").getAsJsonObject("members").deepCopy();
        MainActivity main = HomeHost.loggedIn();
        assertEquals("Home", title(main));
        state.resetPanel("panel-1", "Home was reset");
        try {
            String notice = awaitTitle(main, "Cabin");
            assertTrue(notice, notice.contains("Home was reset"));
            assertEquals(StartHost.describe(main), "Cabin", title(main));
            // Only panel-2 is left in the user's cached device list.
            assertEquals(1, CommonDataUtil.getInstance().getUser().getResult().getDevice().size());
        } finally {
            for (String uid : members.keySet()) {
                state.addMember(uid, "panel-1", members.get(uid).getAsInt());
            }
        }
    }

    @Test
    public void theOfflinePageChoosesAnotherPanel() throws Exception {
        state.addMember("demo", "panel-2", 30);
        MainActivity main = HomeHost.loggedIn();
        panel().addProperty("offline", true);
        try {
            // The panel is flagged offline in its data, then the offline push is sent for its
            // device token.
            CloudStandIn.start(true).push("devtoken-1", "/device/offline", "", "", new JsonObject(), 0);
            StartHost.settle(3000);
            assertTrue(StartHost.describe(main), main.isFragmentInTop("OfflineFragment"));
            StartHost.tap(main.findViewById(R.id.offline_choose_other_device));
            StartHost.settle(1500);
            assertTrue(StartHost.describe(main), main.isFragmentInTop("MyDeviceFragment"));
            // The top fragment is MyDeviceFragment. Every row showing "Cabin" is clicked.
            ListView panels = main.getFragmentList().get(main.getFragmentList().size() - 1).getView().findViewById(R.id.my_device_listview);
            for (int i = 0; i < panels.getChildCount(); i++) {
                if (HomeTilesTest.shows(panels.getChildAt(i), "Cabin")) {
                    panels.performItemClick(panels.getChildAt(i), i, panels.getAdapter().getItemId(i));
                }
            }
            StartHost.settle(500);
            // The confirm control is found by its text through tap below, not by id.
            tap(main.getWindow().getDecorView(), main.getString(R.string.my_device_change_device));
            awaitTitle(main, "Cabin");
            assertEquals("Cabin", title(main));
            // Once the panel is switched, no fragment stays open over the home page.
            assertTrue(StartHost.describe(main), main.getFragmentList().isEmpty());
        } finally {
            panel().remove("offline");
        }
    }

    /** Waits (at most 12 s) for the home page to show the panel named name; returns the dialogs' texts seen meanwhile. */
    static String awaitTitle(MainActivity main, String name) {
        StringBuilder seen = new StringBuilder();
        // Always settles at least 3 times (1.5 s), so dialogs shown right after the change are
        // collected even if the title already matches. It stops at 24 × 500 ms = 12 s and returns
        // without failing if the name never shows.
        for (int i = 0; i < 24 && (i < 3 || !name.equals(title(main))); i++) {
            StartHost.settle(500);
            seen.append(dialog());
        }
        return seen.toString();
    }

    /** Clicks the view showing text (or its clickable parent). */
    static boolean tap(View v, String text) {
        // Searches the tree depth first for a TextView whose text equals text exactly, climbs to
        // the nearest clickable ancestor, and returns that view's performClick result. A match
        // whose click returns false lets the search go on to later children. It returns false if
        // nothing matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
