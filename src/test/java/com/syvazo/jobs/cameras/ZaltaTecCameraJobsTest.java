/*
 * Robolectric scenarios for a ZaltaTec camera reached from panel-1's camera list: the live view's
 * listen, talk, pan, zoom, snapshot and landscape handling, a cancelled hold, and the settings
 * screen's flip, quality, motion alarm, record schedule, time zone and Wi-Fi change. The camera
 * side is ShadowJniClient, which records the channels the app opens and the last JSON setting it
 * sent for each command number. Since the camera answers on its own thread, tests poll with
 * waitFor and then assert. openList, waitFor and touch are public static and are used by the other
 * test classes too.
 */
package com.syvazo.jobs.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.IPCListFragment;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;
import com.syvazo.config.StoragePaths;
import com.zaltatec.ipc.ShadowJniClient;
import com.zaltatec.ipc.widget.MyLiveViewGLMonitor;

import org.json.JSONObject;
import com.syvazo.zaltatec.ipc.ZaltaTecAlarmSetting;
import com.syvazo.zaltatec.ipc.ZaltaTecFullPlayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.TimeZone;

/** A ZaltaTec camera of the panel "Home", from the panel's camera list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Rgb565Bitmap.class, FileImageDecoder.class})
public class ZaltaTecCameraJobsTest {
    // Camera id that every ShadowJniClient check in this class is keyed by.
    static final String PID = "ZT-000001-ABCDE";

    @Before
    public void camera() throws Exception {
        JsonObject cam = new JsonObject();
        cam.addProperty("provider", "zaltatec");
        cam.addProperty("pid", PID);
        cam.addProperty("name", "Porch");
        cam.addProperty("user", "admin");
        cam.addProperty("password", "secret1");
        // The shake, talk and listen flags are turned on for this camera, and the live-view test
        // uses its move, talk and listen controls.
        cam.addProperty("shake", true);
        cam.addProperty("talk", true);
        cam.addProperty("listen", true);
        cam.addProperty("time", 1);
        JsonObject o = new JsonObject();
        o.add("data", cam);
        o.addProperty("id", "ipc-zt-1");
        // Added to a newly made CloudStandIn before each test. The "id" "ipc-zt-1" is also the key
        // the app's snapshot preference is stored under.
        CloudStandIn.fresh().state.panel("panel-1").getAsJsonArray("ipcs").add(o);
    }

    /** The panel's camera list, its camera's row shown. */
    public static ListView openList(MainActivity main) {
        // Opens the list through MainActivity.addCommonFragment and settles 3000 ms so the rows
        // are built before the caller reads the ListView.
        main.addCommonFragment(IPCListFragment.newInstance());
        StartHost.settle(3000);
        return (ListView) main.findViewById(R.id.ipc_listview);
    }

    /** The last live view opened, as the system holds it. */
    static ActivityController<ZaltaTecFullPlayFragment> liveView;

    /** Opens the camera list and taps the camera: its live view. */
    static ZaltaTecFullPlayFragment openLiveView() {
        MainActivity main = StartHost.loggedIn();
        ListView list = openList(main);
        // The row click only records an activity start, which must not be null, and the activity
        // is then built from that intent.
        list.performItemClick(list.getChildAt(1), 1, 1);
        StartHost.settle(500);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        liveView = Robolectric.buildActivity(ZaltaTecFullPlayFragment.class, next).setup();
        ZaltaTecFullPlayFragment play = liveView.get();
        // the system hands the monitor its surface
        SurfaceView monitor = (SurfaceView) play.findViewById(R.id.glmonitor);
        // Robolectric's fake surface holder does not call surfaceCreated by itself, so each
        // registered callback other than the monitor view is called by hand with the monitor's
        // holder.
        for (SurfaceHolder.Callback c : shadowOf(monitor).getFakeSurfaceHolder().getCallbacks()) {
            if (c != monitor) {
                c.surfaceCreated(monitor.getHolder());
            }
        }
        StartHost.settle(3000);
        return play;
    }

    /** Runs the main looper until the camera's side (its own thread) has done its part. */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        // At most 50 rounds of 200 ms, so about 10 seconds of settling. The loop stops early once
        // the condition holds and does not fail on timeout, which is why every caller asserts the
        // same condition afterwards.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            StartHost.settle(200);
        }
    }

    public static void touch(View v, int action) {
        // Builds a MotionEvent with down time and event time 0 at (1, 1) with no meta state. It
        // dispatches the event to the view and settles 300 ms so the app's reaction to the press
        // or release has run.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        StartHost.settle(300);
    }

    @Test
    public void liveViewListensTalksMovesZoomsAndSnapshots() throws Exception {
        ZaltaTecFullPlayFragment play = openLiveView();
        // the list's thumbnail was taken from the picture
        waitFor(() -> PreferenceUtil.Str("ipc-zt-1").contains("snapshot"));
        assertTrue(new JSONObject(PreferenceUtil.Str("ipc-zt-1")).getString("snapshot").endsWith(".ipc/ipc-zt-1.jpg"));

        StartHost.tap(play.findViewById(R.id.ipc_control_listener));
        // The listen control must open the "audio" channel on ShadowJniClient.
        assertTrue(ShadowJniClient.isOpen(PID, "audio"));

        StartHost.tap(play.findViewById(R.id.ipc_control_speak));
        View talk = play.findViewById(R.id.ipc_control_speak_btn);
        StartHost.assertShown(talk);
        // Talk is open only while the button is held: it opens on ACTION_DOWN and closes on
        // ACTION_UP.
        touch(talk, MotionEvent.ACTION_DOWN);
        assertTrue(ShadowJniClient.isOpen(PID, "talk"));
        touch(talk, MotionEvent.ACTION_UP);
        assertFalse(ShadowJniClient.isOpen(PID, "talk"));

        // The back control closes the talk panel before the move panel is opened.
        StartHost.tap(play.findViewById(R.id.ipc_image_back));
        StartHost.tap(play.findViewById(R.id.ipc_control_move));
        View left = play.findViewById(R.id.ipc_control_left);
        StartHost.assertShown(left);
        StartHost.assertShown(play.findViewById(R.id.ipc_control_up));
        StartHost.assertShown(play.findViewById(R.id.ipc_control_right));
        touch(left, MotionEvent.ACTION_DOWN);
        // Command 103 carries the direction in its "type" field: "left" while held and "stop" once
        // released.
        assertEquals("left", ShadowJniClient.setting(PID, 103).getString("type"));
        touch(left, MotionEvent.ACTION_UP);
        assertEquals("stop", ShadowJniClient.setting(PID, 103).getString("type"));

        MyLiveViewGLMonitor monitor = (MyLiveViewGLMonitor) play.findViewById(R.id.glmonitor);
        // Zoom is checked by comparing the monitor's public width field after the zoom with the
        // laid-out width from before it.
        int before = monitor.getWidth();
        View zoomIn = play.findViewById(R.id.ipc_control_zoom_in);
        StartHost.assertShown(zoomIn);
        touch(zoomIn, MotionEvent.ACTION_DOWN);
        touch(zoomIn, MotionEvent.ACTION_UP);
        assertTrue(monitor.width > before);

        File album = new File(StoragePaths.getInstance().getImageFolder());
        // listFiles returns null while the album folder does not exist, so the count starts at 0
        // in that case.
        int shots = album.listFiles(f -> f.isFile()) == null ? 0 : album.listFiles(f -> f.isFile()).length;
        StartHost.tap(play.findViewById(R.id.ipc_control_back));
        StartHost.tap(play.findViewById(R.id.ipc_control_snapshot));
        waitFor(() -> album.listFiles(f -> f.isFile()).length > shots);
        // The snapshot must add exactly one file to the album.
        assertEquals(shots + 1, album.listFiles(f -> f.isFile()).length);

        // turned to landscape, the same live view fills the screen
        RuntimeEnvironment.setQualifiers("+land");
        // ActivityController.configurationChange recreates the activity unless it handles the
        // change itself, so assertSame checks that the same live view was kept. In landscape the
        // bar is gone and the monitor is as tall as the screen.
        liveView.configurationChange();
        StartHost.settle(300);
        assertSame(play, liveView.get());
        assertEquals(View.GONE, play.findViewById(R.id.common_bar).getVisibility());
        assertEquals(play.getResources().getDisplayMetrics().heightPixels, monitor.getLayoutParams().height);
    }

    @Test
    public void aCancelledHoldStopsTalkAndMove() throws Exception {
        ZaltaTecFullPlayFragment play = openLiveView();
        StartHost.tap(play.findViewById(R.id.ipc_control_speak));
        View talk = play.findViewById(R.id.ipc_control_speak_btn);
        touch(talk, MotionEvent.ACTION_DOWN);
        assertTrue(ShadowJniClient.isOpen(PID, "talk"));
        // ACTION_CANCEL has to close talk just as a release would.
        touch(talk, MotionEvent.ACTION_CANCEL);
        assertFalse(ShadowJniClient.isOpen(PID, "talk"));

        StartHost.tap(play.findViewById(R.id.ipc_image_back));
        StartHost.tap(play.findViewById(R.id.ipc_control_move));
        View left = play.findViewById(R.id.ipc_control_left);
        touch(left, MotionEvent.ACTION_DOWN);
        touch(left, MotionEvent.ACTION_CANCEL);
        // A cancelled hold on a direction must also send "stop" on command 103.
        assertEquals("stop", ShadowJniClient.setting(PID, 103).getString("type"));
    }

    @Test
    public void settingsFlipHdAlarmAndTimeZone() throws Exception {
        MainActivity main = StartHost.loggedIn();
        ListView list = openList(main);
        // The row's edit button, then the more-settings item, opens the camera's settings
        // fragment.
        StartHost.tap(list.getChildAt(1).findViewById(R.id.ipc_item_nor));
        StartHost.settle(500);
        main.findViewById(R.id.modify_plugs_more_setting).performClick();
        StartHost.settle(1500);
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().contains("ZaltaTecIPCSettingFragment"));

        StartHost.assertShown(main.findViewById(R.id.read_current_text));
        StartHost.assertShown(main.findViewById(R.id.motion_detect_btn));
        StartHost.tap(main.findViewById(R.id.horizontal_flip_btn));
        // The horizontal flip is sent as "mirror_mode" 1 on command 101.
        waitFor(() -> ShadowJniClient.setting(PID, 101).optInt("mirror_mode") == 1);
        assertEquals(1, ShadowJniClient.setting(PID, 101).getInt("mirror_mode"));

        // The current quality flag is read first, so the test only needs the tap to invert it,
        // whichever value it starts with.
        boolean hd = PreferenceUtil.Bool("HEART_LAI_IPC_HD" + PID);
        StartHost.tap(main.findViewById(R.id.video_quality_btn));
        assertEquals(!hd, PreferenceUtil.Bool("HEART_LAI_IPC_HD" + PID));

        // motion alarm and record schedule
        StartHost.tap(main.findViewById(R.id.ipc_setting_motion_layout));
        StartHost.settle(1000);
        View alarm = null;
        // Scans every fragment and keeps the last ZaltaTecAlarmSetting's view. If none were
        // present, alarm would stay null.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            alarm = f instanceof ZaltaTecAlarmSetting ? f.getView() : alarm;
        }
        TextView from = alarm.findViewById(R.id.ipc_motion_start_time_number), to = alarm.findViewById(R.id.ipc_motion_end_time_number);
        assertEquals("00:00-23:59 " + StringUtils.s(main.getString(R.string.motion_sensitivity_middle)), from.getText() + "-" + to.getText()
                + " " + ((TextView) alarm.findViewById(R.id.ipc_motion_sensitivity_number)).getText());   // the camera's own
        StartHost.tap(alarm.findViewById(R.id.ipc_alarm_switch));   // on from the camera: switched off
        // The alarm starts on, from the camera's own values, so one tap sends "enable" 0 on
        // command 107. The other fields must keep the camera's values: record 0, level 2 and a
        // stop time of 23:59.
        waitFor(() -> ShadowJniClient.setting(PID, 107).optInt("enable") == 0);
        JSONObject kept = ShadowJniClient.setting(PID, 107);
        assertEquals("0 2 23:59", kept.getInt("record") + " " + kept.getInt("level") + " " + kept.getInt("stop_hour") + ":" + kept.getInt("stop_min"));
        StartHost.tap(alarm.findViewById(R.id.ipc_record_switch));
        // The record switch sends "enable" 1 on command 121.
        waitFor(() -> ShadowJniClient.setting(PID, 121).optInt("enable") == 1);
        assertEquals(1, ShadowJniClient.setting(PID, 121).getInt("enable"));
        StartHost.settle(1000);   // the camera's acknowledgements shown
        StartHost.tap(alarm.findViewById(R.id.common_bar_back));
        StartHost.settle(500);

        StartHost.tap(main.findViewById(R.id.sync_timezone_text));
        waitFor(() -> ShadowJniClient.setting(PID, 126).has("timezone"));
        // The time zone is sent on command 126 as minutes, with the sign opposite to Java's
        // offset. For example, UTC+2 gives an offset of 7,200,000 ms, which becomes -120.
        assertEquals(-TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000, ShadowJniClient.setting(PID, 126).getInt("timezone"));
        StartHost.settle(500);
        // After the time-zone sync the settings fragment must no longer be in the fragment list.
        assertFalse(main.getFragmentNameList().toString().contains("ZaltaTecIPCSettingFragment"));
    }

    @Test
    public void settingsMoveTheCameraToAnotherWifi() throws Exception {
        MainActivity main = StartHost.loggedIn();
        ListView list = openList(main);
        StartHost.tap(list.getChildAt(1).findViewById(R.id.ipc_item_nor));
        StartHost.settle(500);
        main.findViewById(R.id.modify_plugs_more_setting).performClick();
        StartHost.settle(1500);
        StartHost.tap(main.findViewById(R.id.ipc_wifi_setting));
        StartHost.settle(1500);
        ListView networks = (ListView) main.findViewById(R.id.choose_phone_zone_listview);
        // ShadowJniClient reports a single network for this camera.
        assertEquals(1, networks.getAdapter().getCount());
        networks.performItemClick(networks.getChildAt(0), 0, 0);
        StartHost.settle(1000);
        ((EditText) main.findViewById(R.id.ipc_wifi_password)).setText("homepass1");
        ((EditText) main.findViewById(R.id.ipc_wifi_re_password)).setText("homepass1");
        StartHost.tap(main.findViewById(2131231036));
        // Lets more than a minute of scheduled work run before the camera's command 114 is checked
        // for the chosen SSID and the typed password.
        StartHost.settle(61000);
        assertEquals("HomeNet", ShadowJniClient.setting(PID, 114).getString("ssid"));
        assertEquals("homepass1", ShadowJniClient.setting(PID, 114).getString("password"));
        // back at the camera list
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().endsWith("IPCListFragment]"));
    }
}
