/*
 * Checks two panel notices that reach the signed-in home page: a doorbell snapshot and a camera
 * motion record. In each test CloudState adds a record to panel-1, and the test waits for the
 * app's dialog and taps its button. It then checks the screen or activity the button leads to.
 * state is fetched once per class and shared by both tests. Each test removes, in a finally block,
 * the last entry of the list its record went into, so the panel's records stay as they were.
 */
package com.syvazo.jobs.home;

import static com.syvazo.jobs.home.HomePanelTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.iget.m4app.R;
import com.syvazo.config.ServerConfig;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.IPCZaltaTecMotionRecordIJKPlayerActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;
import com.syvazo.util.PreferenceUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What the panel reports while the home page is open: a doorbell's snapshot, a camera's motion. */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeTest {
    private static CloudState state;

    @BeforeClass
    public static void server() throws Exception {
        // Reaching the state here starts CloudStandIn before the first sign-in, as the other home
        // tests do in their server().
        state = CloudStandIn.start(true).state;
    }

    @After
    public void close() {
        HomeHost.close();
    }

    /** The doorbell's snapshot shows in a dialog; "more" opens the doorbell's snapshots. */
    @Test
    public void aDoorbellRingShowsItsSnapshotAndMoreListsThem() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        // The ring is added after sign-in, so it reaches an app that is already connected with
        // home open.
        state.ringDoorbell("panel-1", "ring-1", "ring-1.jpg", "Someone is at the front door");
        try {
            StartHost.settle(1500);
            // dialog() is the failure message, so a failing run prints what the dialog did show.
            assertTrue(dialog(), dialog().contains("Someone is at the front door"));
            // The button with the confirm_dialog_cancel id is the one that leads to the snapshot
            // list.
            StartHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel));
            StartHost.settle(2000);
            assertTrue(StartHost.describe(main), main.isFragmentInTop("DoorBellCapListFragment"));
            ListView snapshots = main.findViewById(R.id.door_bell_cap_listview);
            // The list must show at least the capture the ring added.
            assertTrue(snapshots.getAdapter().getCount() > 0);
        } finally {
            // ringDoorbell put its capture at the end of captures, so removing the last entry
            // undoes it; the edit holds the state's monitor.
            synchronized (state) {
                JsonArray captures = state.panel("panel-1").getAsJsonArray("captures");
                captures.remove(captures.size() - 1);
            }
        }
    }

    /** A camera's motion asks to check it; "check" plays the record's video. */
    @Test
    public void aMotionAlertOpensItsRecording() throws Exception {
        MainActivity main = HomeHost.loggedIn();
        // motionDetected returns the record's id, which the app later uses as a preference key.
        String id = state.motionDetected("panel-1", "cam-1", "Garden camera", "cam-1/1.m3u8", "Garden camera saw a motion");
        try {
            StartHost.settle(1500);
            // The dialog is taken before the tap so its OK button can be found from it.
            Dialog alert = ShadowDialog.getLatestDialog();
            assertTrue(dialog(), dialog().contains("Garden camera saw a motion"));
            StartHost.tap(alert.findViewById(R.id.alert_dialog_ok));
            StartHost.settle(1500);
            Intent player = shadowOf(main).getNextStartedActivity();
            assertEquals(IPCZaltaTecMotionRecordIJKPlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("https://" + ServerConfig.storageHost + "/cam-1/1.m3u8", player.getStringExtra("url"));
            assertEquals("Garden camera", player.getStringExtra("ipcname"));
            assertTrue(PreferenceUtil.Bool(id));   // the record counts as seen
        } finally {   // the next tests in this JVM meet the panel's records as they were
            synchronized (state) {
                // Same undo as for the doorbell, applied to motions.
                JsonArray motions = state.panel("panel-1").getAsJsonArray("motions");
                motions.remove(motions.size() - 1);
            }
        }
    }
}
