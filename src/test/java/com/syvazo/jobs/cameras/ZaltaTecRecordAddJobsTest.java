/*
 * Robolectric scenarios for ZaltaTec cameras: playing back an SD-card recording from an earlier
 * month through the calendar, formatting the card, replacing a default password, and adding a new
 * camera by QR code over its access point, then naming and renaming it. @Before adds one camera to
 * panel-1 in a newly made CloudStandIn and keeps the JsonObject in stored, so a test can change it
 * before logging in or read the app's changes from it afterwards. ShadowJniClient plays the
 * camera: it holds recordings, settings per command number, passwords and playback state. The
 * waitFor, openList and joinWifi helpers come from the other two test classes.
 */
package com.syvazo.jobs.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.syvazo.module.settting.ui.ScannerActivity;
import com.syvazo.start.StartHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.zaltatec.ipc.HeartRecordPlayActivity;
import com.syvazo.zaltatec.ipc.model.DateVo;
import com.zaltatec.ipc.ShadowJniClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** ZaltaTec cameras: a camera's SD-card recordings, and a new camera added over its access point. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Rgb565Bitmap.class, FileImageDecoder.class})
public class ZaltaTecRecordAddJobsTest {
    static final String PID = "ZT-000002-FGHIJKL";
    // Holds the same JsonObject that sits in CloudStandIn's camera array, so edits and reads go
    // both ways.
    JsonObject stored;

    @Before
    public void camera() throws Exception {
        JsonObject cam = new JsonObject();
        cam.addProperty("provider", "zaltatec");
        cam.addProperty("pid", PID);
        cam.addProperty("name", "Garage");
        cam.addProperty("user", "admin");
        cam.addProperty("password", "secret2");
        cam.addProperty("time", 1);
        stored = new JsonObject();
        stored.add("data", cam);
        stored.addProperty("id", "ipc-zt-2");
        CloudStandIn.fresh().state.panel("panel-1").getAsJsonArray("ipcs").add(stored);
    }

    @Test
    public void sdCardRecordingOfAnEarlierMonthPlaysBack() {
        Calendar c = Calendar.getInstance();
        // One month back, then day 15 at 10:00:00. For example, on March 31 Calendar first gives
        // the last day of February and then February 15 at 10:00.
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 15);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // A 60-unit recording at that time. The returned file name is what playback must later
        // report.
        String file = ShadowJniClient.recordOnCard(PID, c.getTimeInMillis(), 60, true);
        MainActivity main = StartHost.loggedIn();
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        StartHost.tap(list.getChildAt(1).findViewById(R.id.ipc_item_video));
        StartHost.settle(500);
        // The video button only records an activity start, so the playback activity is built from
        // the recorded intent. The controller is kept for the lifecycle steps at the end.
        ActivityController<HeartRecordPlayActivity> screen = Robolectric.buildActivity(HeartRecordPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        HeartRecordPlayActivity play = screen.get();
        StartHost.settle(2000);

        // the calendar, one month back: the day with the recording
        StartHost.assertShown(play.findViewById(R.id.lin_previous_day));
        StartHost.tap(play.findViewById(R.id.btn_calendar));
        Dialog calendar = ShadowDialog.getLatestDialog();
        // The calendar dialog's layout is walked by position. The first child of the root is the
        // bar, with the previous-month button at index 0 and the month label at index 1. The
        // second child is the day grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) calendar.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        bar.getChildAt(0).performClick();
        // After one step back, the label must show the recording's month as yyyy-MM.
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.US).format(c.getTime()), ((TextView) bar.getChildAt(1)).getText().toString());
        GridView days = (GridView) root.getChildAt(1);
        int day = 0;
        // Calendar months start at 0 while the DateVo month is compared with a value one higher.
        // The search therefore looks for the cell of day 15 in the recording's month, not in a
        // neighbouring month the grid also shows.
        while (((DateVo) days.getAdapter().getItem(day)).getDay() != 15 || ((DateVo) days.getAdapter().getItem(day)).getMonth() != c.get(Calendar.MONTH) + 1) {
            day++;
        }
        assertTrue(((DateVo) days.getAdapter().getItem(day)).isHasVedio());
        // The adapter builds a new view for that cell and the click is made on it.
        days.getAdapter().getView(day, null, days).performClick();
        ZaltaTecCameraJobsTest.waitFor(() -> file.equals(ShadowJniClient.playingBack(PID)));
        assertEquals(file, ShadowJniClient.playingBack(PID));
        StartHost.settle(2500);
        String shown = ((TextView) play.findViewById(R.id.tv_current_time)).getText().toString();
        // The current-time text must start with the recording's date and hour, for example "…
        // 10:00".
        assertTrue(shown, shown.startsWith(new SimpleDateFormat("yyyy-MM-dd HH:00", Locale.US).format(c.getTime())));
        // closed: the camera's further frames no longer reach the closed screen
        screen.pause().stop().destroy();
        shown = ((TextView) play.findViewById(R.id.tv_current_time)).getText().toString();
        StartHost.settle(2500);
        assertEquals(shown, ((TextView) play.findViewById(R.id.tv_current_time)).getText().toString());
    }

    @Test
    public void settingsFormatTheSdCard() {
        long now = System.currentTimeMillis();
        // One recording from an hour earlier, so there is something for the format to erase.
        ShadowJniClient.recordOnCard(PID, now - 3600000L, 60, false);
        MainActivity main = StartHost.loggedIn();
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        StartHost.tap(list.getChildAt(1).findViewById(R.id.ipc_item_nor));
        StartHost.settle(500);
        main.findViewById(R.id.modify_plugs_more_setting).performClick();
        StartHost.settle(1500);
        StartHost.tap(main.findViewById(R.id.format_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        // The dialog's OK starts the format, and the card's recording list must become empty.
        ZaltaTecCameraJobsTest.waitFor(() -> ShadowJniClient.recordings(PID).isEmpty());
        assertEquals(0, ShadowJniClient.recordings(PID).size());
    }

    @Test
    public void defaultPasswordIsReplacedOnTheCamera() {
        // A new camera id, and the password set to "admin" before logging in. Opening this camera
        // then brings up the default-password prompt.
        String pid = "ZT-000003-DEFAULTS";
        stored.getAsJsonObject("data").addProperty("pid", pid);
        stored.getAsJsonObject("data").addProperty("password", "admin");
        MainActivity main = StartHost.loggedIn();
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        list.performItemClick(list.getChildAt(1), 1, 1);
        StartHost.settle(500);
        // Accepting the first dialog opens the input dialog for the new password.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        StartHost.settle(500);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.confirm_dialog_input)).setText("garage88");
        input.findViewById(R.id.confirm_dialog_ok).performClick();
        // CloudStandIn updates the stored object in place, so waiting on it shows that the new
        // password reached the server.
        ZaltaTecCameraJobsTest.waitFor(() -> "garage88".equals(stored.getAsJsonObject("data").get("password").getAsString()));
        assertEquals("garage88", stored.getAsJsonObject("data").get("password").getAsString());
        // the camera holds the new password, and is back online with it
        assertEquals("garage88", ShadowJniClient.password(pid));
        // Waits until checkIpcStatus reports 2 for the camera, the value the test requires once it
        // is reachable again with the new password.
        ZaltaTecCameraJobsTest.waitFor(() -> com.zaltatec.ipc.JniClient.checkIpcStatus(pid) == 2);
        assertEquals(2, com.zaltatec.ipc.JniClient.checkIpcStatus(pid));
    }

    /** Taps the clickable view around the text shown, as a user would. */
    static boolean tap(android.view.View v, String text) {
        // Depth-first search for the first TextView whose text equals the given text exactly. From
        // there it climbs parents until one is clickable and clicks that ancestor.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.isClickable()) {
                v = (android.view.View) v.getParent();
            }
            return v.performClick();
        }
        // The loop only runs for ViewGroups. It stops at the first child whose subtree made a
        // click, and returns false when no view matched.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newCameraIsAddedOverItsAccessPoint() throws Exception {
        String pid = "ZT-000007-NEWCAMX";
        // Registers QR code "!I0007" with CloudStandIn, so scanning it yields a zaltatec camera
        // with this pid, the "ap" flag and ipc_type 1.
        CloudStandIn.start(false).state.addQrCode("!I0007", JsonParser.parseString("{\"id\":\"!I0007\",\"pid\":\"" + pid
                + "\",\"provider\":\"zaltatec\",\"user\":\"admin\",\"password\":\"gate1234\",\"ap\":true,\"ipc_type\":1}").getAsJsonObject());
        MainActivity main = StartHost.loggedIn();
        main.findViewById(R.id.main_bar_settting).performClick();
        StartHost.settle(1500);
        main.findViewById(R.id.device_management_add_downline).performClick();
        StartHost.settle(1000);
        // The add-by-QR entry is found by its text in the whole window, because the test does not
        // locate it by id.
        assertTrue(tap(main.getWindow().getDecorView(), main.getString(R.string.device_management_add_scanQR)));
        StartHost.settle(1000);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Feeds the scanner a ZXing Result holding the code's text, with no raw bytes and no
        // result points, as if the camera had read it.
        scanner.barcodeResult(new BarcodeResult(new Result("!I0007", null, null, BarcodeFormat.QR_CODE), null));
        StartHost.settle(2000);
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().endsWith("ApStepZaltaTecIpcFragment]"));

        // the phone on the camera's access point: the camera's Wi-Fi scan, a network, its password
        XiaoHeiRecordWifiJobsTest.joinWifi("IPcam***" + pid.substring(8, 17));
        StartHost.tap(main.findViewById(R.id.ipc_ap_next));
        StartHost.settle(3000);
        ListView networks = (ListView) main.findViewById(R.id.choose_phone_zone_listview);
        // The first network in the camera's scan is picked, and command 114 must then carry
        // HomeNet.
        networks.performItemClick(networks.getChildAt(0), 0, 0);
        StartHost.settle(1000);
        ((EditText) main.findViewById(R.id.ipc_wifi_password)).setText("homepass1");
        ((EditText) main.findViewById(R.id.ipc_wifi_re_password)).setText("homepass1");
        StartHost.tap(main.findViewById(2131231036));
        StartHost.settle(61000);
        assertEquals("HomeNet", ShadowJniClient.setting(pid, 114).getString("ssid"));

        // named and saved: the panel has the new camera
        android.view.View editor = main.getFragmentList().get(main.getFragmentList().size() - 1).getView();
        ((EditText) editor.findViewById(R.id.modify_plugs_input)).setText("Gate");
        editor.findViewById(R.id.common_bar_left_icon).performClick();
        StartHost.settle(3000);
        JsonObject added = null;
        for (JsonElement e : CloudStandIn.start(false).state.panel("panel-1").getAsJsonArray("ipcs")) {
            JsonElement data = e.getAsJsonObject().get("data");
            // A camera's "data" can be a JSON object or a string of JSON, so each entry is parsed
            // as needed. The last entry with the new pid wins.
            JsonObject d = data.isJsonObject() ? data.getAsJsonObject() : JsonParser.parseString(data.getAsString()).getAsJsonObject();
            added = pid.equals(d.get("pid").getAsString()) ? d : added;
        }
        assertEquals("Gate", added.get("name").getAsString());
        // Two cameras are counted: the Garage camera from @Before and the new one.
        // StartHost.describe has to show the settings row with that count.
        String cameras2 = "| " + main.getString(R.string.ipc_camera) + " (2)";   // the settings row counts it at once
        assertTrue(StartHost.describe(main).contains(cameras2));

        // renamed from the panel's camera list: the camera keeps its own id, the rename reaches the panel and the list
        ListView cameras = ZaltaTecCameraJobsTest.openList(main);
        android.view.View row = null;
        for (int i = 0; i < cameras.getChildCount(); i++) {
            TextView name = cameras.getChildAt(i).findViewById(R.id.ipc_item_name);
            // The row is found by the displayed name, keeping the last match, and the same row
            // view is read again after the rename.
            row = name != null && "Gate".equals(name.getText().toString()) ? cameras.getChildAt(i) : row;
        }
        row.findViewById(R.id.ipc_item_nor).performClick();
        StartHost.settle(1000);
        editor = main.getFragmentList().get(main.getFragmentList().size() - 1).getView();
        ((EditText) editor.findViewById(R.id.modify_plugs_input)).setText("Gate east");
        editor.findViewById(R.id.common_bar_left_icon).performClick();
        StartHost.settle(3000);
        // Scans the panel again the same way. The entry is still found by the same pid, and its
        // name must now be the new one.
        for (JsonElement e : CloudStandIn.start(false).state.panel("panel-1").getAsJsonArray("ipcs")) {
            JsonElement data = e.getAsJsonObject().get("data");
            JsonObject d = data.isJsonObject() ? data.getAsJsonObject() : JsonParser.parseString(data.getAsString()).getAsJsonObject();
            added = pid.equals(d.get("pid").getAsString()) ? d : added;
        }
        assertEquals("Gate east", added.get("name").getAsString());
        assertEquals("Gate east", ((TextView) row.findViewById(R.id.ipc_item_name)).getText().toString());
        assertTrue(StartHost.describe(main).contains(cameras2));   // a rename adds no camera
    }
}
