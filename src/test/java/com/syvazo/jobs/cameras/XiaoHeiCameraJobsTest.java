/*
 * Exercises a camera with pid HICHIP-HOME-1, named "Garden", stored on panel-1 of the logged-in
 * user. The tests cover: changing the default password before the live view (with listen, talk,
 * pan and landscape), the settings camera row, deleting this camera next to another one, and its
 * settings page. Setup adds the camera's JSON to panel-1's "ipcs" array in a fresh state. The
 * tests share list, touch and waitFor helpers from ZaltaTecCameraJobsTest and read the camera's
 * side through HiCamera's static queries. Rgb565Bitmap and FileImageDecoder are installed as
 * shadows for this class.
 */
package com.syvazo.jobs.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.IPCFragment;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A HiChip (DERICAM) camera of the panel "Home", from the panel's camera list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Rgb565Bitmap.class, FileImageDecoder.class})
public class XiaoHeiCameraJobsTest {
    // The same pid goes into the camera's data and into every HiCamera query, tying the two
    // together.
    static final String PID = "HICHIP-HOME-1";
    // The very object added to the state's array, so the tests see the app's changes to the
    // camera's "data" through it.
    private JsonObject stored;

    @Before
    public void camera() throws Exception {
        JsonObject cam = new JsonObject();
        cam.addProperty("provider", "DERICAM");
        cam.addProperty("pid", PID);
        cam.addProperty("name", "Garden");
        cam.addProperty("user", "admin");
        // The default "admin" credentials that the first test expects the app to make the user
        // replace.
        cam.addProperty("password", "admin");
        cam.addProperty("shake", true);
        cam.addProperty("talk", true);
        cam.addProperty("listen", true);
        cam.addProperty("time", 1);
        stored = new JsonObject();
        stored.add("data", cam);
        stored.addProperty("id", "ipc-hi-1");
        // The camera goes into the "ipcs" array of panel-1 in the state just made fresh.
        CloudStandIn.fresh().state.panel("panel-1").getAsJsonArray("ipcs").add(stored);
    }

    @Test
    public void defaultPasswordIsReplacedBeforeTheLiveView() {
        MainActivity main = StartHost.loggedIn();
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        // The tests take child 1 of the list as this camera's row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        StartHost.settle(500);
        // "change the camera's default password first": OK, then the new password
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        StartHost.settle(500);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.confirm_dialog_input)).setText("garden77");
        input.findViewById(R.id.confirm_dialog_ok).performClick();
        // The new password reaches the state through a request, so the test polls until it
        // appears.
        ZaltaTecCameraJobsTest.waitFor(() -> "garden77".equals(stored.getAsJsonObject("data").get("password").getAsString()));
        assertEquals("garden77", stored.getAsJsonObject("data").get("password").getAsString());

        StartHost.settle(1000);
        // Now that the password has changed, clicking the same row starts the live view activity
        // with the camera's record id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        StartHost.settle(500);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(IPCFragment.class.getName(), next.getComponent().getClassName());
        assertEquals("ipc-hi-1", next.getStringExtra("id"));

        // the live view: listen, hold to talk
        ActivityController<IPCFragment> liveView = Robolectric.buildActivity(IPCFragment.class, next).setup();
        IPCFragment live = liveView.get();
        StartHost.settle(2000);
        StartHost.tap(live.findViewById(R.id.ipc_control_listener));
        // After listen, HiCamera reports audio open in its false form; the true form is checked
        // while talking.
        assertTrue(HiCamera.isAudioOpen(PID, false));
        StartHost.tap(live.findViewById(R.id.ipc_control_speak));
        View talk = live.findViewById(R.id.ipc_control_speak_btn);
        StartHost.assertShown(talk);
        // Talking lasts only while the button is held: down opens it and up closes it.
        ZaltaTecCameraJobsTest.touch(talk, MotionEvent.ACTION_DOWN);
        assertTrue(HiCamera.isAudioOpen(PID, true));
        ZaltaTecCameraJobsTest.touch(talk, MotionEvent.ACTION_UP);
        assertFalse(HiCamera.isAudioOpen(PID, true));

        // pan: the camera turns left while the button is held, and stops on release (control 4 bytes in)
        StartHost.tap(live.findViewById(R.id.ipc_control_speak_close));
        StartHost.tap(live.findViewById(R.id.ipc_control_move));
        View left = live.findViewById(R.id.ipc_control_move_left);
        StartHost.assertShown(left);
        StartHost.assertShown(live.findViewById(R.id.ipc_control_move_down));
        ZaltaTecCameraJobsTest.touch(left, MotionEvent.ACTION_DOWN);
        // Byte 4 of the control data held under 33025 is 1 while left is held and 0 after release.
        assertEquals(1, HiCamera.held(PID, 33025)[4]);
        ZaltaTecCameraJobsTest.touch(left, MotionEvent.ACTION_UP);
        assertEquals(0, HiCamera.held(PID, 33025)[4]);

        // turned to landscape, the same live view fills the screen
        RuntimeEnvironment.setQualifiers("+land");
        liveView.configurationChange();
        StartHost.settle(300);
        assertSame(live, liveView.get());
        assertEquals(View.GONE, live.findViewById(R.id.common_bar).getVisibility());
    }

    @Test
    public void settingsCameraRowListsThePanelsCameras() {
        MainActivity main = StartHost.loggedIn();
        main.findViewById(R.id.main_bar_settting).performClick();
        StartHost.settle(1000);
        // The settings row's label carries the camera count, here one.
        assertTrue(ZaltaTecRecordAddJobsTest.tap(main.getWindow().getDecorView(), main.getString(R.string.ipc_camera) + " (1)"));
        StartHost.settle(2000);
        View page = main.getFragmentList().get(main.getFragmentList().size() - 1).getView();
        // The page stack must end with the combined camera list page.
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().endsWith("IPCListCombinationFragment]"));
        assertNotNull(page.findViewById(R.id.ipc_list_gallery));
        // The gallery holds one item, the single camera on the panel.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.ipc_list_gallery)).getAdapter().getItemCount());
    }

    @Test
    public void deletingTheOnlyHiChipCameraKeepsTheOtherCameraListedAndCounted() throws Exception {
        JsonObject cam = new JsonObject();
        cam.addProperty("provider", "zaltatec");
        cam.addProperty("pid", "ZT-000009-CARRIAG");
        cam.addProperty("name", "Carriage House");
        JsonObject zt = new JsonObject();
        zt.add("data", cam);
        zt.addProperty("id", "ipc-zt-9");
        // A second camera from another provider is put on panel-1 next to the HiChip camera before
        // login.
        CloudStandIn.start(false).state.panel("panel-1").getAsJsonArray("ipcs").add(zt);
        MainActivity main = StartHost.loggedIn();
        main.findViewById(R.id.main_bar_settting).performClick();
        StartHost.settle(1000);
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        StartHost.tap(list.getChildAt(1).findViewById(R.id.ipc_item_nor));   // "Garden", the HiChip section's row
        StartHost.settle(500);
        // Delete is confirmed in the dialog, and the list and the count are then read from the
        // described screen.
        StartHost.tap(main.findViewById(R.id.modify_name_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        StartHost.settle(3000);
        // describe lists the visible texts, each prefixed "| ". Garden must be gone, Carriage
        // House kept, and the count label must read one.
        String shown = StartHost.describe(main);
        assertFalse(shown, shown.contains("| Garden"));
        assertTrue(shown, shown.contains("| Carriage House"));
        assertTrue(shown, shown.contains("| " + main.getString(R.string.ipc_camera) + " (1)"));
    }

    @Test
    public void settingsMirrorTheImage() {
        // Start is the current time cut to whole seconds minus 30 minutes. For example,
        // 1,000,000,123,456 ms becomes 1,000,000,123,000 and then 999,998,323,000. A 60 s
        // recording on the card is marked from there, so the format step below has something to
        // erase.
        long start = System.currentTimeMillis() / 1000 * 1000 - 30 * 60000L;
        HiCamera.recordOnCard(PID, start, start + 60000L);
        MainActivity main = StartHost.loggedIn();
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        StartHost.tap(list.getChildAt(1).findViewById(R.id.ipc_item_nor));
        StartHost.settle(500);
        main.findViewById(R.id.modify_plugs_more_setting).performClick();
        StartHost.settle(1500);
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().contains("IPCXiaoheiSettingFragment"));
        // The loading fragment must be gone once the camera has answered the settings requests.
        assertNull("the loading overlay closed as the camera answered", main.getSupportFragmentManager().findFragmentByTag("LoadingFragment"));

        for (int id : new int[]{R.id.video_quality_btn, R.id.ipc_setting_motion_layout, R.id.motion_detect_btn, R.id.sync_timezone_text, R.id.format_text, R.id.read_current_text}) {
            StartHost.assertShown(main.findViewById(id));
        }
        StartHost.tap(main.findViewById(R.id.horizontal_flip_btn));
        // Polls until the display settings held under 12549 have u32Mirror set to 1.
        ZaltaTecCameraJobsTest.waitFor(() -> new HiChipDefines.HI_P2P_S_DISPLAY(HiCamera.held(PID, 12549)).u32Mirror == 1);
        assertEquals(1, new HiChipDefines.HI_P2P_S_DISPLAY(HiCamera.held(PID, 12549)).u32Mirror);

        // HD off: kept in the camera's data on the panel (this plain form's rows lie below the screen: clicked)
        View settings = main.getFragmentList().get(main.getFragmentList().size() - 1).getView();
        settings.findViewById(R.id.video_quality_btn).performClick();
        ZaltaTecCameraJobsTest.waitFor(() -> stored.getAsJsonObject("data").has("HDmode"));
        // Turning HD off must store HDmode as false in the camera's data on the panel.
        assertFalse(stored.getAsJsonObject("data").get("HDmode").getAsBoolean());

        // the SD card formatted: its recordings list shows none
        StartHost.settle(1000);
        // Formatting is confirmed in the dialog before the recordings list is opened.
        settings.findViewById(R.id.format_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        StartHost.settle(1000);
        settings.findViewById(R.id.play_record_text).performClick();
        StartHost.settle(2000);
        ListView records = (ListView) main.findViewById(R.id.record_list_view);
        for (int i = 0; i < records.getChildCount(); i++) {   // headers and their "no record" rows only
            android.widget.TextView time = records.getChildAt(i).findViewById(R.id.record_list_item_time);
            // Every row's time view is either absent (a header) or shows the empty-list text, so
            // no recording is left.
            assertTrue(time == null || time.getText().toString().equals(main.getString(R.string.record_list_empty)));
        }
    }
}
