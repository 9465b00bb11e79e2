/*
 * Runs a DsCamPlayer end to end over loopback against CamRelaySim. A MultipleSender is connected
 * to the sim's port and wrapped in an AddressAwareDevice, which is given its end, group and secret
 * values through onE2eLogin before it connects. The sim's media map is loaded with a stream
 * payload and a 4x3 JPEG, the player is built on that device, and player, connect and snapshot
 * callbacks all feed one blocking queue. Polling that queue for 5 seconds at a time checks the
 * order: connected, then waiting, then playing, then the decoded snapshot.
 */
package com.syvazo.module_dscam.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dssupport.msctlib.device.AddressAwareDevice;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.dssupport.msctlib.netty.MultipleSender;
import com.syvazo.dssupport.msctlib.sim.CamRelaySim;
import com.syvazo.module_dscam.bean.DsCamE2ELoginResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** Live view and snapshot of one camera, each on its own KCP channel through the relay stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DsCamPlayerTest {
    private CamRelaySim sim;
    private MultipleSender sender;
    private DsCamPlayer player;

    @After
    public void tearDown() {
        // Each release is null-guarded because tearDown also runs when a test stops before that
        // field is set.
        if (player != null) player.destory();
        if (sender != null) sender.disConnect();
        if (sim != null) sim.close();
    }

    @Test
    public void playsStdStreamFromVpsAndTakesNetworkSnapshot() throws Exception {
        // The same secret and chat-secret strings are given to the device's login below, and
        // "cam-end" is the device's peer end.
        sim = new CamRelaySim("s3cr3t-end-0001x", "cam-end", "chat-secret");
        sender = new MultipleSender(InetAddress.getLoopbackAddress().getHostAddress(), sim.getPort());
        sender.connect();
        AddressAwareDevice device = new AddressAwareDevice(sender, "pid-1", "home-1", "cam-end", "group-1", 0L, "dscam");
        DsCamE2ELoginResponse.ResultBean login = new DsCamE2ELoginResponse.ResultBean();
        login.setEnd_id("app-end");
        login.setEnd_secret("s3cr3t-end-0001x");
        login.setGroup_id("group-1");
        login.setChat_secret("chat-secret");
        // The device is given its login data before connect is submitted.
        device.onE2eLogin(login);
        final BlockingQueue<Object> events = new ArrayBlockingQueue<>(16);
        // Only "connect" commands are queued, as "connect:" plus their status.
        device.registerDeviceCallBack((id, cmd, map) -> {
            if ("connect".equals(cmd)) events.add(cmd + ":" + map.get("status"));
        });
        Map<String, Object> connect = new HashMap<>();
        connect.put("cmd", "connect");
        device.submit(connect);
        // The test goes on only once status 1 arrives within 5 seconds.
        assertEquals("connect:1", events.poll(5, TimeUnit.SECONDS));

        // the camera answers a video request with a VPS frame, which starts play
        sim.media.put(KcpClientImpl.TYPE_STD_VIDEO, new byte[]{0, 0, 0, 1, 0x40, 1, 12, 1});
        // A 4x3 red bitmap compressed to JPEG at quality 90 is the snapshot payload, and its size
        // is checked again once it comes back decoded.
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        sim.media.put(KcpClientImpl.TYPE_SNAPSHOT, jpeg.toByteArray());

        player = new DsCamPlayer.Builder().withContext(RuntimeEnvironment.getApplication()).withDevice(device)
                .withKeyFrame(true).kRealTimePlayView(new KRealTimePlayView(RuntimeEnvironment.getApplication())).build();
        player.setStatusListener(new IPlayerStatusListener() {
            public void onStarted() {}
            public void onWaiting() { events.add("waiting"); }
            public void onPlaying() { events.add("playing"); }
            public void onPaused() {}
            public void onRelease() {}
            public void onCompletion() {}
            public void onPrepared() {}
            public void onError(int code, String msg) { events.add("error " + msg); }
        });
        // loadData comes before play; play with STD_TYPE is expected to report waiting and then
        // playing.
        player.loadData();
        player.play(DsCamPlayer.STD_TYPE, null);
        assertEquals("waiting", events.poll(5, TimeUnit.SECONDS));
        assertEquals("playing", events.poll(5, TimeUnit.SECONDS));
        // The std channel's conv is its session id shifted left by 16 and then ORed with 0x83;
        // session 5, for example, gives 327680 | 131 = 327811.
        assertEquals((player.stdVideoClient.getSessionID() << 16) | 0x83, player.stdVideoClient.getConv());

        // Registered before getSnapshot so the decoded bitmap lands on the same queue.
        player.registerSnapShotCallBack(new IDefaultCallBack2<Bitmap>() {
            public void onSuccess(Bitmap bitmap) { events.add(bitmap); }
            public void onError(int code, String msg) { events.add("snapshot error " + msg); }
        });
        player.getSnapshot();
        Object snap = events.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(snap), snap instanceof Bitmap);
        assertEquals(4, ((Bitmap) snap).getWidth());
        assertEquals(3, ((Bitmap) snap).getHeight());
    }
}
