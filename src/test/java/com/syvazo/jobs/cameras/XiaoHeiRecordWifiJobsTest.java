/*
 * Robolectric scenarios for a camera that uses the HiChip and DeviceSDK libraries, driven through
 * the app's real screens: SD-card recordings and their playback, moving the camera onto a Wi-Fi
 * network through its access point or by a sound wave, and the live view's settings menu. The
 * @Before method puts one camera into panel-1's camera list in CloudStandIn, and each test logs in
 * through StartHost only after any changes it makes to that camera. Every step that hands work to
 * the app is followed by StartHost.settle, and the assertions then read what the HiCamera,
 * HiSinVoiceData and DeviceSDK classes recorded. The static helpers joinWifi, networkRow and
 * liveViewMenu are shared by the tests, and joinWifi is also used by ZaltaTecRecordAddJobsTest.
 */
package com.syvazo.jobs.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.JsonObject;
import com.hichip.control.HiCamera;
import com.hichip.tools.HiSinVoiceData;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.GenerateNewPwdActivity;
import com.syvazo.module.settting.ui.ReadCurrentPwdActivity;
import com.syvazo.module.settting.ui.IPCFragment;
import com.syvazo.module.settting.ui.RecordPlayActivity;
import com.syvazo.module.settting.ui.RecordSearchActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import hsl.p2pipcam.nativecaller.DeviceSDK;
import hsl.p2pipcam.util.AudioPlayer;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.robolectric.annotation.Config;

/** A HiChip (DERICAM) camera of the panel "Home", its own password set: SD-card recordings, Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Rgb565Bitmap.class, FileImageDecoder.class})
public class XiaoHeiRecordWifiJobsTest {
    // Camera id used by every test here except wifiOverTheCamerasAccessPoint, which swaps in its
    // own id, and by the HiCamera and DeviceSDK calls that set up or read the camera's state.
    static final String PID = "HICHIP-HOME-2";
    // The same JsonObject that @Before adds to panel-1's "ipcs" array. Gson's JsonArray.add keeps
    // the reference, so a test that edits its "data" before logging in changes the camera the app
    // receives.
    JsonObject stored;

    // Runs before each test on a newly made CloudStandIn, so no test sees cameras left over from
    // another.
    @Before
    public void camera() throws Exception {
        JsonObject cam = new JsonObject();
        cam.addProperty("provider", "DERICAM");
        cam.addProperty("pid", PID);
        cam.addProperty("name", "Yard");
        cam.addProperty("user", "admin");
        cam.addProperty("password", "yard2024");
        cam.addProperty("ap", true);
        cam.addProperty("wave", true);
        cam.addProperty("time", 1);
        stored = new JsonObject();
        stored.add("data", cam);
        stored.addProperty("id", "ipc-hi-2");
        // The camera entry is an object with "id" and "data". The data holds the provider,
        // credentials and the "ap" and "wave" flags, and the tests below switch those flags to
        // choose a Wi-Fi path.
        CloudStandIn.fresh().state.panel("panel-1").getAsJsonArray("ipcs").add(stored);
    }

    @Test
    public void sdCardRecordingIsListedAndPlaysBack() {
        // Rounds the current time down to whole seconds and then goes back 30 minutes. For
        // example, 1,000,123,456 ms becomes 1,000,123,000, minus 1,800,000 gives 998,323,000. The
        // last assertion compares playback against this exact value.
        long start = System.currentTimeMillis() / 1000 * 1000 - 30 * 60000L;
        HiCamera.recordOnCard(PID, start, start + 60000L);
        MainActivity main = StartHost.loggedIn();
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        // The row at index 1 is taken as the camera's row in every test of these classes. Its
        // video button opens the recording list.
        StartHost.tap(list.getChildAt(1).findViewById(R.id.ipc_item_video));
        StartHost.settle(1500);
        ListView records = (ListView) main.findViewById(R.id.record_list_view);
        // "within an hour": its header, then the recording
        TextView time = (TextView) records.getChildAt(1).findViewById(R.id.record_list_item_time);
        assertTrue(time.getText().toString(), time.getText().length() > 0);
        // Position 1 matches the child that was just read, so the click falls on the recording and
        // not on its header.
        records.performItemClick(records.getChildAt(1), 1, 1);
        StartHost.settle(2500);
        // The name list's text must end with the playback fragment's name followed by the closing
        // bracket, so that fragment is the last entry. The text itself is the failure message.
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().endsWith("RecordPlaybackFragment]"));
        // Playback has to begin at the recording's own start time, as a boxed Long so it compares
        // equal to what HiCamera reports.
        assertEquals(Long.valueOf(start), HiCamera.playingBack(PID));
        assertTrue(((NumberProgressBar) main.findViewById(R.id.seekBar)).getProgress() > 0);
    }

    /** The phone is on the Wi-Fi network ssid. */
    static void joinWifi(String ssid) {
        // Static so that other test classes can put the phone on a given network. It must run
        // before the screen that reads the phone's current network.
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Robolectric's ShadowWifiInfo makes the WifiInfo and its shadow sets the SSID. The
        // WifiManager shadow then returns it from getConnectionInfo.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** The camera's edit screen (from its row in the panel's camera list), then its network row. */
    static MainActivity networkRow() {
        // Logs in, opens the camera list and taps the row's edit button. The network row must be
        // visible before it is clicked, so a camera whose flags hide the row fails here rather
        // than later.
        MainActivity main = StartHost.loggedIn();
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        StartHost.tap(list.getChildAt(1).findViewById(R.id.ipc_item_nor));
        StartHost.settle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.modify_plugs_network).getVisibility());
        main.findViewById(R.id.modify_plugs_network).performClick();
        StartHost.settle(1500);
        return main;
    }

    @Test
    public void wifiOverTheCamerasAccessPoint() {
        // A second camera id, so the state HiCamera records for it is kept apart from PID's.
        String pid = "HICHIP-APCAM-3";   // just reset: its password is the default again
        stored.getAsJsonObject("data").addProperty("pid", pid);
        // Both changes go into the stored object before networkRow logs in, so the app reads the
        // new id and password.
        stored.getAsJsonObject("data").addProperty("password", "admin");
        // The camera reports two networks in range. HomeNet gets 80 and Neighbour 30, and the list
        // below must show exactly these two.
        HiCamera.networkInRange(pid, "HomeNet", 80);
        HiCamera.networkInRange(pid, "Neighbour", 30);
        MainActivity main = networkRow();
        // Joined after the edit screen opens and before the next button is tapped, so the
        // access-point step sees the phone on the camera's own network.
        joinWifi("IPCAM-APCAM");
        StartHost.tap(main.findViewById(R.id.ipc_ap_next));
        StartHost.settle(1500);
        ListView networks = (ListView) main.findViewById(R.id.choose_phone_zone_listview);
        assertEquals(2, networks.getAdapter().getCount());
        // Child 0 is expected to be HomeNet, because the following assertion reads HomeNet back
        // from the name field.
        networks.performItemClick(networks.getChildAt(0), 0, 0);
        StartHost.settle(1000);
        assertEquals("HomeNet", ((EditText) main.findViewById(R.id.ipc_wifi_name)).getText().toString());
        ((EditText) main.findViewById(R.id.ipc_wifi_password)).setText("homepass1");
        ((EditText) main.findViewById(R.id.ipc_wifi_re_password)).setText("homepass1");
        StartHost.tap(main.findViewById(R.id.common_bar_left));
        StartHost.settle(2500);
        // The bytes the camera received for command 16644. The test reads 32 bytes from offset 12
        // as the SSID and 64 bytes from offset 44 as the password. String.trim removes the zero
        // padding, because '\0' sorts below a space.
        byte[] joined = HiCamera.held(pid, 16644);
        assertEquals("HomeNet", new String(joined, 12, 32, Charset.forName("UTF-8")).trim());
        assertEquals("homepass1", new String(joined, 44, 64, Charset.forName("UTF-8")).trim());
        // After the send, the last fragment on the stack has to be the edit fragment.
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().endsWith("ModifyASKPlugsFragment]"));
    }

    @Test
    public void wifiBySoundWave() {
        // With "ap" off and "wave" still on, the network row leads to the sound-wave screen
        // instead of the access-point step.
        stored.getAsJsonObject("data").addProperty("ap", false);
        // Joined before networkRow, so the SSID field is already filled with the phone's network
        // when the screen opens.
        joinWifi("HomeNet");
        MainActivity main = networkRow();
        assertEquals("HomeNet", ((EditText) main.findViewById(R.id.modify_plugs_ssid)).getText().toString());
        ((EditText) main.findViewById(R.id.modify_plugs_password)).setText("homepass1");
        ((EditText) main.findViewById(R.id.modify_plugs_re_password)).setText("homepass1");
        main.findViewById(R.id.modify_plugs_send_wave).performClick();
        StartHost.settle(1500);
        // While the wave plays, HiSinVoiceData.sounding returns the SSID at index 0 and the
        // password at index 1.
        assertEquals("HomeNet", HiSinVoiceData.sounding()[0]);
        assertEquals("homepass1", HiSinVoiceData.sounding()[1]);
        StartHost.tap(main.findViewById(R.id.modify_plugs_send_wave_next));
        StartHost.settle(500);
        // The next button must stop the sound, which makes sounding return null, and go back to
        // the camera list.
        assertEquals(null, HiSinVoiceData.sounding());
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().endsWith("IPCListFragment]"));
    }

    /** The live view's settings menu (from the camera's row), its item with the id tapped. */
    static IPCFragment liveViewMenu(int item) {
        // Tapping the row itself, and not its buttons, starts the live-view activity. Robolectric
        // only records that start, so the activity is built from the recorded intent.
        MainActivity main = StartHost.loggedIn();
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        list.performItemClick(list.getChildAt(1), 1, 1);
        StartHost.settle(500);
        IPCFragment live = Robolectric.buildActivity(IPCFragment.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Gives the live view time to connect before its menu button is tapped.
        StartHost.settle(2000);
        StartHost.tap(live.findViewById(R.id.device_menu_btn));
        // The menu is the latest dialog. The item is found in it by the id the caller passes.
        StartHost.tap(ShadowDialog.getLatestDialog().findViewById(item));
        return live;
    }

    @Test
    public void liveViewMenuShowsTheCurrentQrCode() {
        IPCFragment live = liveViewMenu(R.id.read_current_pwd);
        StartHost.settle(300);
        // The menu item starts an activity on the live view. The intent must target
        // ReadCurrentPwdActivity and carry a non-null "bitmap" extra.
        Intent shown = shadowOf(live).getNextStartedActivity();
        assertEquals(ReadCurrentPwdActivity.class.getName(), shown.getComponent().getClassName());
        assertNotNull(shown.getParcelableExtra("bitmap"));
    }

    @Test
    public void liveViewMenuMakesANewQrCode() {
        IPCFragment live = liveViewMenu(R.id.generate_new_pwd);
        StartHost.settle(300);
        Intent next = shadowOf(live).getNextStartedActivity();
        // The password activity gets the same intent, so its "userID" and "pwd" extras are the
        // ones read in the assertions below.
        GenerateNewPwdActivity qr = Robolectric.buildActivity(GenerateNewPwdActivity.class, next).setup().get();
        StartHost.tap(qr.findViewById(R.id.nav_bar_right_btn));
        // Two confirmations follow the nav-bar button, and each is accepted with its positive
        // button. The settle between them lets the second dialog appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartHost.settle(300);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartHost.settle(2000);
        // the camera has the new password, and the server the new QR code (its key)
        assertTrue(DeviceSDK.param(next.getLongExtra("userID", 0), 0x2002), DeviceSDK.param(next.getLongExtra("userID", 0), 0x2002).contains("\"pwd3\":\"" + next.getStringExtra("pwd") + "\""));
        // Because stored is the object in CloudStandIn, a "key" that the app saves on the server
        // shows up in its data.
        assertTrue(stored.get("data").toString(), stored.get("data").toString().contains("key"));
    }

    @Test
    public void liveViewMenuListsAndPlaysTodaysRecordings() {
        // Today's date in a fixed locale, so the recording below falls on the day the search
        // screen lists.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
        // One 2048-unit file at 08:15 today. The search adapter must then hold exactly one entry.
        DeviceSDK.recordOnCard(PID, "rec_0815.avi", today + " 08:15:00", 2048);
        IPCFragment live = liveViewMenu(R.id.play_record_cell);
        StartHost.settle(300);
        Intent search = shadowOf(live).getNextStartedActivity();
        assertEquals(RecordSearchActivity.class.getName(), search.getComponent().getClassName());
        RecordSearchActivity records = Robolectric.buildActivity(RecordSearchActivity.class, search).setup().get();
        StartHost.settle(1000);
        ListView files = (ListView) records.findViewById(R.id.pull_refresh_list);
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(files.getChildAt(0), 0, 0);
        Intent play = shadowOf(records).getNextStartedActivity();
        // The controller is kept so the player can be taken through the background lifecycle
        // later.
        ActivityController<RecordPlayActivity> player = Robolectric.buildActivity(RecordPlayActivity.class, play).setup();
        StartHost.settle(500);
        // The "userID" extra is the handle DeviceSDK tracks playback under. playingRecord returns
        // the file name while the file plays and null when it does not.
        long handle = play.getLongExtra("userID", 0);
        assertEquals("rec_0815.avi", DeviceSDK.playingRecord(handle));

        // full screen and back: upright portrait again
        RecordPlayActivity screen = player.get();
        // Two taps on the full-screen control must leave the requested orientation at portrait.
        StartHost.tap(screen.findViewById(R.id.glview_fullscreen));
        StartHost.tap(screen.findViewById(R.id.glview_fullscreen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // sound on, paused by a tap on the video, resumed: with its sound
        StartHost.tap(screen.findViewById(R.id.resume_pause_btn));
        // A tap on the video surface pauses playback, which makes playingRecord null. The
        // resume_pause control starts it again.
        StartHost.tap(screen.findViewById(R.id.glview));
        assertNull(DeviceSDK.playingRecord(handle));
        StartHost.tap(screen.findViewById(R.id.resume_pause));
        assertEquals("rec_0815.avi", DeviceSDK.playingRecord(handle));
        // The player's private audioPlayer field is read through Robolectric's ReflectionHelpers
        // to check that sound came back with the video.
        assertTrue(((AudioPlayer) ReflectionHelpers.getField(screen, "audioPlayer")).isAudioPlaying());
        // sent to the background and back: the play button resumes it
        player.pause().stop().restart().resume();
        assertNull(DeviceSDK.playingRecord(handle));
        StartHost.tap(screen.findViewById(R.id.resume_pause));
        assertEquals("rec_0815.avi", DeviceSDK.playingRecord(handle));
    }
}
