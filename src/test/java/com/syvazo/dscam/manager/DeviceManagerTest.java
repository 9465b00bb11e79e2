/*
 * Connects a camera through a local relay simulator, then disconnects and connects again through
 * DeviceManager. It checks that the device goes offline and back online, and that the reconnect
 * opens a new KCP command channel instead of reusing the old one. Connect results arrive
 * asynchronously through the device callback, so they are collected in a queue and polled with a
 * timeout.
 */
package com.syvazo.dscam.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.syvazo.dscam.DsCamUtils;
import com.syvazo.dssupport.msctlib.device.AddressAwareDevice;
import com.syvazo.dssupport.msctlib.netty.MultipleSender;
import com.syvazo.dssupport.msctlib.sim.CamRelaySim;
import com.syvazo.module_dscam.bean.DsCamDevice;
import com.syvazo.module_dscam.bean.DsCamE2ELoginResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The reconnect the camera screens offer: disconnect then connect through DeviceManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceManagerTest {
    private CamRelaySim sim;
    private MultipleSender sender;

    @After
    public void tearDown() {
        // Closes the sender before the simulator; both checks allow a test that failed before
        // creating them.
        if (sender != null) sender.disConnect();
        if (sim != null) sim.close();
    }

    @Test
    public void reconnectClosesTheOldCommandChannelAndOpensANewOne() throws Exception {
        // The simulator takes the same end secret, camera end id and chat secret that the login
        // below gives the device.
        sim = new CamRelaySim("s3cr3t-end-0001x", "cam-end", "chat-secret");
        // The sender talks to the simulator on loopback at the port the simulator chose.
        sender = new MultipleSender(InetAddress.getLoopbackAddress().getHostAddress(), sim.getPort());
        sender.connect();
        DsCamDevice device = new DsCamDevice(sender, "pid-1", "home-1", "cam-end", "group-1", 0L);
        DsCamE2ELoginResponse.ResultBean login = new DsCamE2ELoginResponse.ResultBean();
        login.setEnd_id("app-end");
        login.setEnd_secret("s3cr3t-end-0001x");
        login.setGroup_id("group-1");
        login.setChat_secret("chat-secret");
        // The end-to-end login data must be in place before connectDevice, which uses it.
        device.onE2eLogin(login);
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(16);
        // Records only connect results, with their status, so other commands cannot fill the
        // queue.
        device.registerDeviceCallBack((id, cmd, map) -> {
            if ("connect".equals(cmd)) results.add(cmd + ":" + map.get("status"));
        });

        DeviceManager.getInstance().connectDevice(device);
        // A status of 1 in the connect result is what the test treats as a successful connect.
        assertEquals("connect:1", results.poll(5, TimeUnit.SECONDS));
        assertTrue(DsCamUtils.isDeviceConnected(device));
        // Copied into a new set because keySet is a live view of the map; without the copy, the
        // comparison at the end would see the new ids.
        Set<Integer> first = new HashSet<>(sender.client.kcpManager.kcpClients.keySet());
        assertEquals(1, first.size());

        DeviceManager.getInstance().disconnectDevice(device);
        assertTrue(DsCamUtils.isDeviceOffline(device));
        // Disconnecting removes every KCP client at once, before any asynchronous result.
        assertTrue(sender.client.kcpManager.kcpClients.isEmpty());

        DeviceManager.getInstance().connectDevice(device);
        assertEquals("connect:1", results.poll(5, TimeUnit.SECONDS));
        assertEquals(AddressAwareDevice.NETWORK_STATE_ONLINE, device.getInfo().get("networkState"));
        assertEquals(1, sender.client.kcpManager.kcpClients.size());
        // A different key set shows that the channel was replaced, not restored.
        assertNotEquals(first, sender.client.kcpManager.kcpClients.keySet());
    }
}
