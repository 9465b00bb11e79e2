package com.syvazo.jobs.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.Charset;
import org.robolectric.annotation.Config;

/** A HiChip (DERICAM) camera of the panel "Home", its own password set: SD-card recordings, Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Rgb565Bitmap.class, FileImageDecoder.class})
public class XiaoHeiRecordWifiJobsTest {
    static final String PID = "HICHIP-HOME-2";
    JsonObject stored;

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
        CloudStandIn.fresh().state.panel("panel-1").getAsJsonArray("ipcs").add(stored);
    }

    @Test
    public void sdCardRecordingIsListedAndPlaysBack() {
        long start = System.currentTimeMillis() / 1000 * 1000 - 30 * 60000L;
        HiCamera.recordOnCard(PID, start, start + 60000L);
        MainActivity main = StartHost.loggedIn();
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        list.getChildAt(1).findViewById(R.id.ipc_item_video).performClick();
        StartHost.settle(2000);
        ListView records = (ListView) main.findViewById(R.id.record_list_view);
        // "within an hour": its header, then the recording
        TextView time = (TextView) records.getChildAt(1).findViewById(R.id.record_list_item_time);
        assertTrue(time.getText().toString(), time.getText().length() > 0);
        records.performItemClick(records.getChildAt(1), 1, 1);
        StartHost.settle(2500);
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().endsWith("RecordPlaybackFragment]"));
        assertEquals(Long.valueOf(start), HiCamera.playingBack(PID));
        assertTrue(((NumberProgressBar) main.findViewById(R.id.seekBar)).getProgress() > 0);
    }

    /** The phone is on the Wi-Fi network ssid. */
    static void joinWifi(String ssid) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** The camera's edit screen (from its row in the panel's camera list), then its network row. */
    static MainActivity networkRow() {
        MainActivity main = StartHost.loggedIn();
        ListView list = ZaltaTecCameraJobsTest.openList(main);
        list.getChildAt(1).findViewById(R.id.ipc_item_nor).performClick();
        StartHost.settle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.modify_plugs_network).getVisibility());
        main.findViewById(R.id.modify_plugs_network).performClick();
        StartHost.settle(1500);
        return main;
    }

    @Test
    public void wifiOverTheCamerasAccessPoint() {
        String pid = "HICHIP-APCAM-3";   // just reset: its password is the default again
        stored.getAsJsonObject("data").addProperty("pid", pid);
        stored.getAsJsonObject("data").addProperty("password", "admin");
        HiCamera.networkInRange(pid, "HomeNet", 80);
        HiCamera.networkInRange(pid, "Neighbour", 30);
        MainActivity main = networkRow();
        joinWifi("IPCAM-APCAM");
        main.findViewById(R.id.ipc_ap_next).performClick();
        StartHost.settle(2000);
        ListView networks = (ListView) main.findViewById(R.id.choose_phone_zone_listview);
        assertEquals(2, networks.getAdapter().getCount());
        networks.performItemClick(networks.getChildAt(0), 0, 0);
        StartHost.settle(1000);
        assertEquals("HomeNet", ((EditText) main.findViewById(R.id.ipc_wifi_name)).getText().toString());
        ((EditText) main.findViewById(R.id.ipc_wifi_password)).setText("homepass1");
        ((EditText) main.findViewById(R.id.ipc_wifi_re_password)).setText("homepass1");
        main.findViewById(R.id.common_bar_left).performClick();
        StartHost.settle(3000);
        byte[] joined = HiCamera.held(pid, 16644);
        assertEquals("HomeNet", new String(joined, 12, 32, Charset.forName("UTF-8")).trim());
        assertEquals("homepass1", new String(joined, 44, 64, Charset.forName("UTF-8")).trim());
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().endsWith("ModifyASKPlugsFragment]"));
    }

    @Test
    public void wifiBySoundWave() {
        stored.getAsJsonObject("data").addProperty("ap", false);
        joinWifi("HomeNet");
        MainActivity main = networkRow();
        assertEquals("HomeNet", ((EditText) main.findViewById(R.id.modify_plugs_ssid)).getText().toString());
        ((EditText) main.findViewById(R.id.modify_plugs_password)).setText("homepass1");
        ((EditText) main.findViewById(R.id.modify_plugs_re_password)).setText("homepass1");
        main.findViewById(R.id.modify_plugs_send_wave).performClick();
        StartHost.settle(1500);
        assertEquals("HomeNet", HiSinVoiceData.sounding()[0]);
        assertEquals("homepass1", HiSinVoiceData.sounding()[1]);
        main.findViewById(R.id.modify_plugs_send_wave_next).performClick();
        StartHost.settle(1000);
        assertEquals(null, HiSinVoiceData.sounding());
        assertTrue(main.getFragmentNameList().toString(), main.getFragmentNameList().toString().endsWith("IPCListFragment]"));
    }
}
