/*
 * Connects two KcpSession peers through an in-memory Output that copies each datagram to the other
 * peer. It drops one datagram: the second PUSH from peer 0. Three messages are sent, the middle
 * one large enough to fragment, and both peers are updated on a clock stepping by 10 until peer 1
 * has received all three. The asserts prove in-order reassembly despite the loss, and that the
 * lost segment went out again.
 */
package com.syvazo.dssupport.msctlib.kcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KcpSessionTest {

    @Test
    public void deliversInOrderAndResendsALostSegment() {
        // One-element arrays let the lambda, which exists before the sessions do, reach them and
        // change counters, since captured locals must be effectively final.
        final KcpSession[] peers = new KcpSession[2];
        final int[] dropped = {0};
        final int[] pushes = {0};
        KcpSession.Output link = (data, len, from) -> {
            // The direction is chosen by the identity of the sending session.
            KcpSession to = from == peers[0] ? peers[1] : peers[0];
            // Trimmed to len, so the receiver gets its own array holding exactly the datagram.
            byte[] copy = Arrays.copyOf(data, len);
            // Byte 4 of the datagram is compared with CMD_PUSH. Only peer 0's PUSH datagrams are
            // counted, because the increment runs only when both earlier conditions hold, and only
            // the second one is dropped.
            if (from == peers[0] && copy[4] == KcpSession.CMD_PUSH && ++pushes[0] == 2) {
                dropped[0]++; // the datagram carrying the second segment is lost once
                return;
            }
            to.input(copy, 0, len);
        };
        // Both peers use the same conversation id.
        peers[0] = new KcpSession(0x12340084, link);
        peers[1] = new KcpSession(0x12340084, link);
        for (KcpSession s : peers) {
            s.setMtu(100);
            s.noDelay(1, 10, 0, 1);
        }

        byte[] big = new byte[200]; // three fragments at MTU 100
        for (int i = 0; i < big.length; i++) big[i] = (byte) i;
        peers[0].send("one".getBytes());
        peers[0].send(big);
        peers[0].send("three".getBytes());

        List<byte[]> got = new ArrayList<>();
        // The clock runs 0, 10, 20 … up to 2990 and stops early once three messages are in. Each
        // tick drains recv until it returns null, so several ready messages are all taken.
        for (int t = 0; t < 3000 && got.size() < 3; t += 10) {
            peers[0].update(t);
            peers[1].update(t);
            for (byte[] m; (m = peers[1].recv()) != null; ) got.add(m);
        }

        // Exactly one datagram was dropped, so the counter reached 2 with the condition true only
        // once.
        assertEquals(1, dropped[0]);
        assertEquals(3, got.size());
        assertEquals("one", new String(got.get(0)));
        assertTrue(Arrays.equals(big, got.get(1)));
        assertEquals("three", new String(got.get(2)));
        assertTrue(pushes[0] > 5); // the lost segment went out again
    }
}
