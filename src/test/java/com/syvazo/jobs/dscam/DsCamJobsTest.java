/*
 * Drives the app's DsCam camera and doorbell features under Robolectric against a local relay
 * simulator (CamRelaySim) and CloudStandIn's account state. Before each test, home() gives the
 * account an e2e record pointing at the simulator's loopback port and adds one camera and one
 * doorbell to panel-1. loaded() then logs in and waits for the home service to fetch those
 * devices. Tests drive screens with taps and check both the app side (views, KeyValueStore keys,
 * device info) and what the simulator recorded (sim.state, its KCP clients). stop() disconnects
 * each DsCam device, closes the simulator and clears DinHome's instance.
 */
package com.syvazo.jobs.dscam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.dscam.DsCamFullPlayActivity;
import com.syvazo.dscam.DsCamPlayerManager;
import com.syvazo.dscam.DsCamMultiFullPlayActivity;
import com.syvazo.dscam.storage.LocalStorageConfig;
import com.syvazo.dscam.video.IPCZaltaTecMotionRecordIJKPlayerActivity2;
import com.sun.net.httpserver.HttpServer;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.util.KeyValueStore;
import com.syvazo.util.PermissionUtil;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.DeviceCallBack;
import com.syvazo.dscam.DsCamUtils;
import com.syvazo.dscam.manager.DeviceManager;
import com.syvazo.dscam.manager.HomeManager;
import com.syvazo.dssupport.msctlib.sim.CamRelaySim;
import com.syvazo.jobs.cameras.FileImageDecoder;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module_home.DinHome;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import tv.danmaku.ijk.media.player.video.IjkVideoView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** DsCam cameras and doorbells of the panel "Home", reached through the relay stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoder.class)
public class DsCamJobsTest {
    /**
     * Both values go to the simulator and to the account's e2e record, so the app and the
     * simulated camera end hold the same end and chat secrets.
     */
    static final String SECRET = "s3cr3t-end-0001x", CHAT = "chat-secret";
    /**
     * Built anew in home() for each test and closed in stop(), so keys such as "gray" in sim.state
     * start absent in every test.
     */
    CamRelaySim sim;
    CloudState state;

    @Before
    public void home() throws Exception {
        state = CloudStandIn.fresh().state;
        sim = new CamRelaySim(SECRET, "cam-end", CHAT);
        state.e2e = new JsonObject();
        state.e2e.addProperty("end_id", "app-end");
        state.e2e.addProperty("end_secret", SECRET);
        state.e2e.addProperty("group_id", "group-1");
        state.e2e.addProperty("chat_secret", CHAT);
        state.e2e.addProperty("host", InetAddress.getLoopbackAddress().getHostAddress() + ":" + sim.getPort());
        // The two providers land in different lists. DSCAM devices appear in getDsCamList, while
        // the DSDOORBELL device is found only through getDsDoorbellDeviceByID, which is why the
        // first test counts one camera.
        addDevice(state, "DSCAM", "cam-1", "Porch cam");
        addDevice(state, "DSDOORBELL", "bell-1", "Front door");
    }

    /**
     * Appends one entry of the form {id, data:{provider, pid, name, end_id, group_id, addtime}} to
     * the panel's "ipcs" array. Every device points at end "cam-end" in "group-1", so the single
     * simulator serves all of them. panel-1 must already have an "ipcs" array, or this throws.
     */
    static void addDevice(CloudState state, String provider, String pid, String name) {
        JsonObject cam = new JsonObject();
        cam.addProperty("provider", provider);
        cam.addProperty("pid", pid);
        cam.addProperty("name", name);
        cam.addProperty("end_id", "cam-end");
        cam.addProperty("group_id", "group-1");
        cam.addProperty("addtime", 1L);
        JsonObject o = new JsonObject();
        o.add("data", cam);
        // The entry's id equals its pid, so getDeviceById("cam-1") finds the device that was added
        // as pid "cam-1".
        o.addProperty("id", pid);
        state.panel("panel-1").getAsJsonArray("ipcs").add(o);
    }

    @After
    public void stop() throws Exception {
        // Devices are disconnected while the simulator is still open, before sim.close() below.
        for (Device d : DeviceManager.getInstance().getDsCamList()) {
            DeviceManager.getInstance().disconnectDevice(d);
        }
        sim.close();
        // the next test (of any class) makes its own home service, as a fresh start of the app would
        Field home = DinHome.class.getDeclaredField("sInstance");
        home.setAccessible(true);
        home.set(null, null);
    }

    /**
     * Polls at most 50 times with a 200 ms settle between checks, about 10 s in all. On timeout it
     * returns silently, so each caller follows it with its own assert to make the test fail.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            StartHost.settle(200);
        }
    }

    /** The home's devices as the home service loads them (a blocking call, off the main thread). */
    static MainActivity loaded() throws Exception {
        MainActivity main = StartHost.loggedIn();
        // The devices were added to panel-1, so the fetch below only finds them if that panel is
        // the current home.
        assertEquals("panel-1", HomeManager.getInstance().getCurrentHome().getHomeID());
        AtomicReference<Object> got = new AtomicReference<>();
        // The blocking fetch runs on its own thread while waitFor keeps calling StartHost.settle
        // on this one. If fetchDevices returns null, waitFor times out after about 10 s and
        // loaded() still returns without failing.
        new Thread(() -> got.set(DinHome.getInstance().fetchDevices())).start();
        waitFor(() -> got.get() != null);
        return main;
    }

    @Test
    public void loadsTheHomesCamerasConnectsAndReconnects() throws Exception {
        loaded();
        assertEquals(1, DeviceManager.getInstance().getDsCamList().size());
        Device cam = DeviceManager.getInstance().getDsCamList().get(0);
        assertEquals("Porch cam", cam.getInfo().get("name"));
        assertNotNull(DeviceManager.getInstance().getDsDoorbellDeviceByID("bell-1"));

        DeviceManager.getInstance().connectDevice(cam);
        waitFor(() -> DsCamUtils.isDeviceConnected(cam));
        assertEquals(true, DsCamUtils.isDeviceConnected(cam));
        // Offline is asserted straight after disconnecting, with no wait.
        DeviceManager.getInstance().disconnectDevice(cam);
        assertEquals(true, DsCamUtils.isDeviceOffline(cam));
        StartHost.settle(500);
        DeviceManager.getInstance().connectDevice(cam);
        waitFor(() -> DsCamUtils.isDeviceConnected(cam));
        assertEquals(true, DsCamUtils.isDeviceConnected(cam));
    }

    @Test
    public void liveViewFullScreenCoverHdIrCutListenAndSnapshot() throws Exception {
        MainActivity main = loaded();
        // The same frame bytes serve both standard and HD video, so playback has data whichever
        // quality the quality button picks.
        byte[] vps = {0, 0, 0, 1, 0x40, 1, 12, 1};
        sim.media.put(KcpClientImpl.TYPE_STD_VIDEO, vps);
        sim.media.put(KcpClientImpl.TYPE_HD_VIDEO, vps);
        // A 4×3 JPEG becomes the simulator's snapshot reply. The album file checked at the end of
        // this test comes from it.
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        sim.media.put(KcpClientImpl.TYPE_SNAPSHOT, jpeg.toByteArray());
        shadowOf(main.getApplication()).grantPermissions(PermissionUtil.getStoragePermissions());
        // Under Robolectric, startActivity only records the intent. getNextStartedActivity fetches
        // it, and setup() takes the screen through create, start and resume.
        DsCamFullPlayActivity.startActivity(main, "cam-1");
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<DsCamFullPlayActivity> screen = Robolectric.buildActivity(DsCamFullPlayActivity.class, next).setup();
        DsCamFullPlayActivity play = screen.get();
        View loading = play.findViewById(R.id.pb_loading);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("Porch cam", ((TextView) play.findViewById(R.id.title_text)).getText().toString());
        // the first picture becomes the camera's cover
        waitFor(() -> KeyValueStore.Exists("cam-1"));
        assertTrue(new File(new JSONObject(KeyValueStore.Str("cam-1")).getString("snapshot")).isFile());

        StartHost.tap(play.findViewById(R.id.quality_button));
        // After the quality tap, 1 is stored as the camera's video type under a per-device key.
        waitFor(() -> KeyValueStore.Exists("KEY_DSCAM_VIDEO_TYPE_cam-1"));
        assertEquals(1, KeyValueStore.Num("KEY_DSCAM_VIDEO_TYPE_cam-1"));

        StartHost.tap(play.findViewById(R.id.ir_button));
        // The IR-cut tap must reach the simulator (which records gray=true) and also update the
        // app's own device info.
        waitFor(() -> sim.state.containsKey("gray"));
        assertEquals(true, sim.state.get("gray"));
        assertEquals(true, DeviceManager.getInstance().getDeviceById("cam-1").getInfo().get("gray"));

        StartHost.tap(play.findViewById(R.id.listen_button));
        // The low 7 bits of a KCP conv id carry the stream type: masking with 0x7f keeps 0 to 127.
        // A conv whose masked value equals TYPE_AUDIO therefore shows that listening opened an
        // audio session.
        waitFor(() -> sim.server.kcpManager.kcpClients.keySet().stream().anyMatch(conv -> (conv & 0x7f) == KcpClientImpl.TYPE_AUDIO));
        assertTrue(sim.server.kcpManager.kcpClients.keySet().stream().anyMatch(conv -> (conv & 0x7f) == KcpClientImpl.TYPE_AUDIO));

        File album = new File(LocalStorageConfig.getInstance().getImageFolder());
        View shot = play.findViewById(R.id.snapshot_button);
        StartHost.assertShown(shot);
        // The snapshot button gets a raw ACTION_DOWN then ACTION_UP pair at (1, 1) rather than a
        // performClick.
        shot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Saved pictures are named with the prefix "cam-1_", and exactly one is expected.
        // File.list returns null if the folder does not exist, which would throw here.
        waitFor(() -> album.list((d, n) -> n.startsWith("cam-1_")).length > 0);
        assertEquals(1, album.list((d, n) -> n.startsWith("cam-1_")).length);
        StartHost.tap(play.findViewById(R.id.back_button));
        // The screen is taken through pause, stop and destroy before stop() disconnects the
        // devices.
        screen.pause().stop().destroy();
    }

    /** Live view paused when the user leaves the app plays again when the user comes back. */
    @Test
    public void liveViewPlaysAgainWhenTheUserComesBack() throws Exception {
        MainActivity main = loaded();
        byte[] vps = {0, 0, 0, 1, 0x40, 1, 12, 1};
        sim.media.put(KcpClientImpl.TYPE_STD_VIDEO, vps);
        sim.media.put(KcpClientImpl.TYPE_HD_VIDEO, vps);
        DsCamFullPlayActivity.startActivity(main, "cam-1");
        ActivityController<DsCamFullPlayActivity> screen = Robolectric.buildActivity(DsCamFullPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // getPlayer is checked for null first because the player exists only once the screen has
        // started it.
        waitFor(() -> DsCamPlayerManager.getInstance().getPlayer("cam-1") != null && DsCamPlayerManager.getInstance().getPlayer("cam-1").isPlaying());
        // pause().stop() plays the user leaving the app. The player must report not playing right
        // away, with no wait.
        screen.pause().stop();
        assertFalse(DsCamPlayerManager.getInstance().getPlayer("cam-1").isPlaying());
        // restart().start().resume() plays the user coming back, and playback must resume on its
        // own.
        screen.restart().start().resume();
        waitFor(() -> DsCamPlayerManager.getInstance().getPlayer("cam-1").isPlaying());
        assertTrue(DsCamPlayerManager.getInstance().getPlayer("cam-1").isPlaying());
        screen.pause().stop().destroy();
    }

    /** Sends a command to a device and waits for its result. */
    static Map result(Device device, String cmd, Object... kv) {
        AtomicReference<Map> got = new AtomicReference<>();
        DeviceCallBack listener = (id, name, map) -> {
            // Replies to other commands are ignored. If the same command answers twice, the last
            // reply wins.
            if (cmd.equals(name)) got.set(map);
        };
        device.registerDeviceCallBack(listener);
        Map<String, Object> map = new HashMap<>();
        map.put("cmd", cmd);
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        device.submit(map);
        waitFor(() -> got.get() != null);
        device.unregisterDeviceCallBack(listener);
        assertEquals(cmd + " " + got.get(), 1, got.get().get("status"));
        return got.get();
    }

    /**
     * Joins each chime's id=name with single spaces: two chimes give "c1=Hall c2=Garage", and an
     * empty list gives "" after trim. Items of "list" are cast to Device.
     */
    static String chimes(Device bell) {
        StringBuilder names = new StringBuilder();
        for (Object chime : (List) result(bell, "get_chime_list").get("list")) {
            names.append(((Device) chime).getId()).append('=').append(((Device) chime).getInfo().get("name")).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void doorbellChimesListAddRenameTestDeleteAndReset() throws Exception {
        loaded();
        Device bell = DeviceManager.getInstance().getDsDoorbellDeviceByID("bell-1");
        DeviceManager.getInstance().connectDevice(bell);
        waitFor(() -> DsCamUtils.isDeviceConnected(bell));
        assertEquals("", chimes(bell));
        result(bell, "add_chime", "chime_id", "c1", "chime_rfid", "rf-1", "chime_name", "Hall");
        result(bell, "add_chime", "chime_id", "c2", "chime_rfid", "rf-2", "chime_name", "Garage");
        assertEquals("c1=Hall c2=Garage", chimes(bell));
        result(bell, "rename_chime", "chime_id", "c1", "chime_name", "Kitchen");
        assertEquals("c1=Kitchen c2=Garage", chimes(bell));
        result(bell, "test_chime", "chime_id", "c2");
        // Testing a chime is checked on the simulator side, which records the tested id.
        assertEquals("c2", sim.state.get("tested_chime"));
        result(bell, "del_chime", "chime_id", "c2");
        assertEquals("c1=Kitchen", chimes(bell));
        result(bell, "reset");
        assertEquals("", chimes(bell));
        // Besides emptying the list, the reset sets the doorbell's chime_count info to 0.
        assertEquals(0, bell.getInfo().get("chime_count"));
    }

    @Test
    public void playsAMotionEventsCloudRecordingThenGoesLiveInTheGridAndChoosesItsCameras() throws Exception {
        // The second camera is added before loaded(), so the home fetch includes it and the grid's
        // picker later offers two cameras.
        addDevice(state, "DSCAM", "cam-2", "Garden cam");
        MainActivity main = loaded();
        // the event's two segments, on the storage the camera uploaded them to
        HttpServer storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        storage.createContext("/rec/", ex -> {
            byte[] body = ex.getRequestURI().getPath().getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        storage.start();
        try {
            String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + storage.getAddress().getPort() + "/rec/";
            // The motion event is stamped with the current time, and its two segments point at the
            // local server.
            String event = state.addMotionRecord("panel-1", "cam-1", "DSCAM", System.currentTimeMillis());
            state.setMotionSegments("panel-1", event, base + "0.avi", base + "1.avi");

            IPCZaltaTecMotionRecordIJKPlayerActivity2.start(main, event, "cam-1", "DSCAM", "Porch cam");
            Activity record = Robolectric.buildActivity(IPCZaltaTecMotionRecordIJKPlayerActivity2.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            File first = new File(LocalStorageConfig.getInstance().getRecordEventFolder() + event, "0.avi");
            IjkVideoView video = (IjkVideoView) record.findViewById(R.id.record_video);
            waitFor(() -> first.exists() && video.isPlaying());
            assertEquals("/rec/0.avi", new String(Files.readAllBytes(first.toPath()), "UTF-8"));
            assertEquals(true, video.isPlaying());
            assertEquals("Porch cam", ((TextView) record.findViewById(R.id.record_title_name)).getText().toString());

            // go live: the camera in the grid, its IR-cut switched from the grid's menu
            sim.media.put(KcpClientImpl.TYPE_STD_VIDEO, new byte[]{0, 0, 0, 1, 0x40, 1, 12, 1});
            record.findViewById(R.id.record_go_live_bottom).performClick();
            Intent next = shadowOf(record).getNextStartedActivity();
            assertEquals(DsCamMultiFullPlayActivity.class.getName(), next.getComponent().getClassName());
            DsCamMultiFullPlayActivity grid = Robolectric.buildActivity(DsCamMultiFullPlayActivity.class, next).setup().get();
            Device cam = DeviceManager.getInstance().getDeviceById("cam-1");
            ViewGroup tiles = (ViewGroup) grid.findViewById(R.id.player_layout);
            // The grid opens with a single tile, for the camera the record belonged to.
            assertEquals(1, tiles.getChildCount());
            // the camera is offline: its tile's error icon offers to reconnect
            View error = tiles.getChildAt(0).findViewById(R.id.iv_error);
            StartHost.tap(error);
            // The confirm dialog raised by the error icon is answered OK, which starts the
            // reconnect awaited below.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
            waitFor(() -> DsCamUtils.isDeviceConnected(cam));
            assertEquals(true, DsCamUtils.isDeviceConnected(cam));
            StartHost.tap(grid.findViewById(R.id.iv_main_2));
            waitFor(() -> sim.state.containsKey("gray"));
            assertEquals(true, sim.state.get("gray"));

            // the grid's cameras: the home's second camera added from the picker
            StartHost.tap(grid.findViewById(R.id.iv_main_5));
            RecyclerView cams = (RecyclerView) grid.findViewById(R.id.rv_camera_list);
            assertEquals(2, cams.getAdapter().getItemCount());
            StartHost.tap(cams.getChildAt(1));
            StartHost.tap(grid.findViewById(R.id.btn_confirm));
            assertEquals("[\"cam-1\",\"cam-2\"]", KeyValueStore.Str(DsCamUtils.KEY_MULTI_PLAY_IDS + "panel-1"));
            assertEquals(2, tiles.getChildCount());
        } finally {
            // Stopped in finally, so the port is released even when an assert above fails.
            storage.stop(0);
        }
    }
}
