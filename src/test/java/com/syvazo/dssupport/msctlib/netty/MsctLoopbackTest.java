/*
 * Runs the client stack against a CamRelaySim on loopback, once through MultipleSender and once
 * through P2PSender. Each sender connects, creates an MSCT sender with the end secret, group and
 * chat secret, targets cam-1 and asks for a KCP channel. The create callback puts either the
 * KcpClientImpl or an error string into one queue. The test then sets a message callback, connects
 * the channel and sends a JSON command. It expects the sim's JSON reply with status 1 and a change
 * in the sim's state. The MultipleSender test also checks the conversation id and that removeKcp
 * empties the client's channel table.
 */
package com.syvazo.dssupport.msctlib.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvazo.dssupport.msctlib.kcp.IKcpCallBack;
import com.syvazo.dssupport.msctlib.kcp.IKcpCreateCallBack;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.dssupport.msctlib.sim.CamRelaySim;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsctLoopbackTest {
    /**
     * Given both to the sim and to createMsct, so the two sides hold the same secrets.
     */
    private static final String END_SECRET = "s3cr3t-end-0001x";
    private static final String CHAT_SECRET = "chat-secret";
    private CamRelaySim sim;
    private MultipleSender sender;
    private P2PSender p2p;

    /**
     * Disconnects whichever sender the test created, then closes the sim; the null checks cover
     * the sender the test did not use.
     */
    @After
    public void tearDown() {
        if (sender != null) sender.disConnect();
        if (p2p != null) p2p.disConnect();
        if (sim != null) sim.close();
    }

    @Test
    public void estabOpensEncryptedKcpChannelThroughRelay() throws Exception {
        sim = new CamRelaySim(END_SECRET, "cam-1", CHAT_SECRET);
        sender = new MultipleSender(InetAddress.getLoopbackAddress().getHostAddress(), sim.getPort());
        sender.connect();
        IMsctSender msct = sender.createMsct("end-1", END_SECRET, "group-1", CHAT_SECRET);
        msct.setTarget_id("cam-1");

        // One queue serves both callbacks and is polled in arrival order, so the created channel
        // is taken before any reply.
        final BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);
        sender.createKcp(msct, 42, KcpClientImpl.TYPE_JSON, new IKcpCreateCallBack() {
            @Override
            public void onCreate(KcpClientImpl kcp) {
                events.add(kcp);
            }

            @Override
            public void onError(int code, String msg) {
                // An error arrives as a string, so the instanceof check below fails and prints it
                // as its message.
                events.add("error " + code + " " + msg);
            }
        });
        Object created = events.poll(5, TimeUnit.SECONDS);
        // String.valueOf(created) is the failure message: the error text, or "null" if nothing
        // came within 5 seconds.
        assertTrue(String.valueOf(created), created instanceof KcpClientImpl);
        KcpClientImpl kcp = (KcpClientImpl) created;
        // The requested 42 goes into the upper bits and 0x84 into the low byte: 42 << 16 is
        // 2752512, or 0x2A0000, and OR 0x84 gives 0x2A0084.
        assertEquals((42 << 16) | 0x84, kcp.getConv());

        // Set before connect and the send, so the reply to the send finds the callback in place.
        kcp.setCallBack(new IKcpCallBack() {
            @Override
            public void onMessage(int conv, byte[] msg) {
                events.add(new String(msg));
            }

            @Override
            public void onException(String msg) {
            }

            @Override
            public void onClose() {
            }
        });
        kcp.connect();
        // The reply is read as JSON that echoes cmd and carries a status, as the asserts below
        // check.
        kcp.sendString("{\"cmd\":\"set_gray\",\"gray\":true}");
        Object reply = events.poll(5, TimeUnit.SECONDS);
        assertNotNull(reply);
        JSONObject jo = new JSONObject((String) reply);
        assertEquals("set_gray", jo.getString("cmd"));
        assertEquals(1, jo.getInt("status"));
        // The sim's state shows the command crossed the channel and was applied.
        assertEquals(true, sim.state.get("gray"));

        // Removing by the conv the channel reports leaves the client's kcpManager with no
        // channels.
        sender.removeKcp(msct, kcp.getConv());
        assertTrue(sender.client.kcpManager.kcpClients.isEmpty());
    }

    /** The P2P path: the channel made after the help server's ack carries the chat-secret cipher too. */
    @Test
    public void p2pEstabChannelIsEncryptedWithTheChatSecret() throws Exception {
        sim = new CamRelaySim(END_SECRET, "cam-1", CHAT_SECRET);
        p2p = new P2PSender(InetAddress.getLoopbackAddress().getHostAddress(), sim.getPort());
        p2p.connect();
        IMsctSender msct = p2p.createMsct("end-1", END_SECRET, "group-1", CHAT_SECRET);
        msct.setTarget_id("cam-1");
        final BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);
        // Unlike the MultipleSender call, this createKcp takes no channel number, so the conv is
        // not asserted in this test.
        p2p.createKcp(msct, KcpClientImpl.TYPE_JSON, new IKcpCreateCallBack() {
            @Override
            public void onCreate(KcpClientImpl kcp) {
                events.add(kcp);
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code + " " + msg);
            }
        });
        Object created = events.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(created), created instanceof KcpClientImpl);
        KcpClientImpl kcp = (KcpClientImpl) created;
        kcp.setCallBack(new IKcpCallBack() {
            @Override
            public void onMessage(int conv, byte[] msg) {
                events.add(new String(msg));
            }

            @Override
            public void onException(String msg) {
            }

            @Override
            public void onClose() {
            }
        });
        kcp.connect();
        // A different command with the integer value 2, which the sim's state must then hold as 2.
        kcp.sendString("{\"cmd\":\"set_floodlight\",\"floodlight\":2}");
        Object reply = events.poll(5, TimeUnit.SECONDS);
        assertNotNull(reply);
        assertEquals(1, new JSONObject((String) reply).getInt("status"));
        assertEquals(2, sim.state.get("floodlight"));
    }
}
