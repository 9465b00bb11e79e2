/*
 * Exercises AddressAwareDevice over a loopback connection to a CamRelaySim. A MultipleSender
 * connects to the sim's port, and the device gets E2E login values matching those the sim was
 * built with. Commands are then submitted as maps and come back through the device callback as
 * "cmd:status" strings. A connect must first report a status change, then its own reply, and leave
 * networkState online. A set_gray must then update both the device's info map and the sim's state.
 */
package com.syvazo.dssupport.msctlib.device;

import static org.junit.Assert.assertEquals;

import com.syvazo.dssupport.msctlib.netty.MultipleSender;
import com.syvazo.dssupport.msctlib.sim.CamRelaySim;
import com.syvazo.module_dscam.bean.DsCamE2ELoginResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AddressAwareDeviceTest {
    private CamRelaySim sim;
    private MultipleSender sender;

    /**
     * Runs even after a failed assertion and disconnects the sender before closing the sim; the
     * null checks cover a failure before either was created.
     */
    @After
    public void tearDown() {
        if (sender != null) sender.disConnect();
        if (sim != null) sim.close();
    }

    @Test
    public void connectThenSetGrayUpdatesInfo() throws Exception {
        // The end secret, the end id "cam-end" and the chat secret here are the same values given
        // to the device and its login below.
        sim = new CamRelaySim("s3cr3t-end-0001x", "cam-end", "chat-secret");
        sender = new MultipleSender(InetAddress.getLoopbackAddress().getHostAddress(), sim.getPort());
        sender.connect();
        AddressAwareDevice device = new AddressAwareDevice(sender, "pid-1", "home-1", "cam-end", "group-1", 0L, "dscam");
        DsCamE2ELoginResponse.ResultBean login = new DsCamE2ELoginResponse.ResultBean();
        login.setEnd_id("app-end");
        login.setEnd_secret("s3cr3t-end-0001x");
        login.setGroup_id("group-1");
        login.setChat_secret("chat-secret");
        // The login is applied before any submit, so the device holds its end id, secrets and
        // group when it first sends.
        device.onE2eLogin(login);

        // The capacity is 8, and ArrayBlockingQueue.add throws IllegalStateException if a ninth
        // callback arrives before any is polled.
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(8);
        // Each callback is flattened to the command plus the map's status, so a connect reply with
        // status 1 becomes "connect:1".
        device.registerDeviceCallBack((id, cmd, map) -> results.add(cmd + ":" + map.get("status")));
        Map<String, Object> connect = new HashMap<>();
        connect.put("cmd", "connect");
        device.submit(connect);
        // Order matters: the status-changed event must come before the connect reply. Each poll
        // waits up to 5 seconds and returns null on timeout, which fails the comparison.
        assertEquals("connect_status_changed:1", results.poll(5, TimeUnit.SECONDS));
        assertEquals("connect:1", results.poll(5, TimeUnit.SECONDS));
        assertEquals(AddressAwareDevice.NETWORK_STATE_ONLINE, device.getInfo().get("networkState"));
        // Cleared so nothing left from the connect phase can be taken for the set_gray reply.
        results.clear();

        Map<String, Object> gray = new HashMap<>();
        gray.put("cmd", "set_gray");
        gray.put("gray", true);
        device.submit(gray);
        String next = results.poll(5, TimeUnit.SECONDS);
        // a repeated connection-status report may still be on its way
        while (next != null && next.startsWith("connect_status_changed")) {
            next = results.poll(5, TimeUnit.SECONDS);
        }
        assertEquals("set_gray:1", next);
        assertEquals(true, device.getInfo().get("gray"));
        // sim.state shows that the command reached the sim, not only the local info map.
        assertEquals(true, sim.state.get("gray"));
    }
}
