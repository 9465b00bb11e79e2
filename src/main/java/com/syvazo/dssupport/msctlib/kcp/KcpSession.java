/*
 * Implements the KCP reliable-delivery protocol for one conversation over an unreliable datagram
 * output. Messages enter sendQueue through send, move into pendingQueue during flush as the window
 * allows, and leave through the Output callback packed into mtu-sized datagrams. input parses
 * incoming segments: it drops acked ones from pendingQueue, queues acks in ackList, and orders
 * data through rcvBuf into rcvQueue, from which recv assembles whole messages. update must be
 * called periodically with a millisecond clock, because flush does nothing before the first update
 * and every timer reads the clock value that update stores.
 */
package com.syvazo.dssupport.msctlib.kcp;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The KCP ARQ state machine of one conv. Segment header (24 bytes, little-endian): conv(4) cmd(1)
 * frg(1) wnd(2) ts(4) sn(4) una(4) len(4). Messages are cut into MSS-sized fragments, sent within
 * the congestion/receive window, acked selectively and by una, and resent on RTO or fast-resend.
 * Not thread safe; KcpBase serialises the calls.
 */
public class KcpSession {
    /**
     * The array is the session's reusable packing buffer; only the first len bytes are valid, and
     * the next emit overwrites them.
     */
    public interface Output {
        void output(byte[] data, int len, KcpSession session);
    }

    public static final int OVERHEAD = 24;
    /**
     * input accepts only these four command bytes and returns -3 for any other cmd.
     */
    static final int CMD_PUSH = 81, CMD_ACK = 82, CMD_WASK = 83, CMD_WINS = 84;
    /**
     * Times are in milliseconds. WND_RCV is the default receive window, the floor that wndSize
     * enforces, and the fragment-count limit in send.
     */
    static final int RTO_MIN = 100, RTO_DEF = 200, RTO_MAX = 60000, WND_RCV = 128, PROBE_INIT = 7000, PROBE_LIMIT = 120000;

    /**
     * resendts is the clock value at which the segment is next due, rto is its own timeout,
     * fastack counts acks of later sns that passed it, and xmit counts how often it was emitted.
     */
    static class Segment {
        int conv, cmd, frg, wnd, ts, sn, una, resendts, rto, fastack, xmit;
        byte[] data;

        Segment(byte[] data) {
            this.data = data;
        }
    }

    public int conv;
    /**
     * setMtu keeps mss at mtu minus the 24-byte header, so the default mtu of 1400 leaves 1376
     * payload bytes. state becomes -1 once the link is judged dead.
     */
    int mtu = 1400, mss = mtu - OVERHEAD, state;
    /**
     * sndUna is the lowest unacked sn, sndNxt is the next sn to assign, and rcvNxt is the next sn
     * expected in order.
     */
    int sndUna, sndNxt, rcvNxt, ssthresh = 2;
    int rxRttval, rxSrtt, rxRto = RTO_DEF, rxMinrto = RTO_MIN;
    /**
     * cwnd starts at 0, and the end of the first flush raises it to 1. probe is a bit set: bit 1
     * asks the peer for its window and bit 2 announces ours.
     */
    int sndWnd = 32, rcvWnd = WND_RCV, rmtWnd = WND_RCV, cwnd, incr, probe, probeWait, tsProbe;
    /**
     * deadLink is the emission count at which any single segment marks the session dead.
     */
    int current, interval = 100, tsFlush = 100, nodelay, updated, fastresend, nocwnd, deadLink = 20;
    /** Messages waiting to enter the send window. */
    public final LinkedList<Segment> sendQueue = new LinkedList<>();
    /** Sent segments waiting for their ack. */
    public final LinkedList<Segment> pendingQueue = new LinkedList<>();
    /**
     * rcvQueue holds in-order segments ready for recv, rcvBuf holds early segments sorted by sn,
     * and ackList holds {sn, ts} pairs still to be acked.
     */
    final LinkedList<Segment> rcvQueue = new LinkedList<>();
    final LinkedList<Segment> rcvBuf = new LinkedList<>();
    final ArrayList<int[]> ackList = new ArrayList<>();
    private final Output output;

    public KcpSession(int conv, Output output) {
        this.conv = conv;
        this.output = output;
    }

    /** Size of the next whole message in the receive queue, or -1. */
    public int peekSize() {
        if (rcvQueue.isEmpty()) return -1;
        Segment seg = rcvQueue.getFirst();
        if (seg.frg == 0) return seg.data.length;
        // frg counts the fragments that follow, so a message of n parts starts with frg n-1. A
        // 3-part message starts with frg 2, so the result stays -1 while only 2 segments are
        // queued.
        if (rcvQueue.size() < seg.frg + 1) return -1;
        int len = 0;
        for (Segment s : rcvQueue) {
            len += s.data.length;
            if (s.frg == 0) break;
        }
        return len;
    }

    /** Next whole message, or null when none is complete. */
    public byte[] recv() {
        if (peekSize() < 0) return null;
        // This is checked before removal so that a full queue which gets drained can reopen the
        // window: bit 2 makes the next flush send CMD_WINS.
        boolean recover = rcvQueue.size() >= rcvWnd;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (!rcvQueue.isEmpty()) {
            Segment seg = rcvQueue.removeFirst();
            out.write(seg.data, 0, seg.data.length);
            if (seg.frg == 0) break;
        }
        // Room has been freed, so segments waiting in rcvBuf in order can now move up.
        moveRcvBuf();
        if (rcvQueue.size() < rcvWnd && recover) probe |= 2;
        return out.toByteArray();
    }

    public int send(byte[] buf) {
        // Example with mss 1376: 3000 bytes gives (3000+1375)/1376 = 3 parts of 1376, 1376 and 248
        // bytes, with frg 2, 1 and 0. An empty buffer still yields one empty segment.
        int count = buf.length <= mss ? 1 : (buf.length + mss - 1) / mss;
        // A message that needs 128 or more fragments is refused with -2 and nothing is queued.
        if (count >= WND_RCV || count > 255) return -2;
        for (int i = 0; i < count; i++) {
            int size = Math.min(mss, buf.length - i * mss);
            byte[] part = new byte[size];
            System.arraycopy(buf, i * mss, part, 0, size);
            Segment seg = new Segment(part);
            seg.frg = count - i - 1;
            sendQueue.add(seg);
        }
        return 0;
    }

    private void updateAck(int rtt) {
        // The first sample seeds the estimate. Later samples are smoothed: with srtt 100, rttval
        // 50 and rtt 180, rttval becomes (150+80)/4 = 57, srtt becomes 880/8 = 110, and rto
        // becomes 110+max(100,228) = 338, clamped to [rxMinrto, 60000].
        if (rxSrtt == 0) {
            rxSrtt = rtt;
            rxRttval = rtt / 2;
        } else {
            int delta = Math.abs(rtt - rxSrtt);
            rxRttval = (3 * rxRttval + delta) / 4;
            rxSrtt = Math.max(1, (7 * rxSrtt + rtt) / 8);
        }
        int rto = rxSrtt + Math.max(interval, 4 * rxRttval);
        rxRto = Math.min(Math.max(rxMinrto, rto), RTO_MAX);
    }

    private void shrinkBuf() {
        // pendingQueue is filled in increasing sn order, so its head holds the lowest unacked sn.
        // An empty queue means everything sent has been acked.
        sndUna = pendingQueue.isEmpty() ? sndNxt : pendingQueue.getFirst().sn;
    }

    private void parseAck(int sn) {
        // Acks outside [sndUna, sndNxt) are ignored.
        if (diff(sn, sndUna) < 0 || diff(sn, sndNxt) >= 0) return;
        pendingQueue.removeIf(seg -> seg.sn == sn);
    }

    /**
     * una is the peer's rcvNxt, a cumulative ack, so every pending segment below it is removed
     * from the head.
     */
    private void parseUna(int una) {
        while (!pendingQueue.isEmpty() && diff(una, pendingQueue.getFirst().sn) > 0) pendingQueue.removeFirst();
    }

    private void parseFastack(int sn, int ts) {
        if (diff(sn, sndUna) < 0 || diff(sn, sndNxt) >= 0) return;
        for (Segment seg : pendingQueue) {
            if (diff(sn, seg.sn) < 0) break;
            // A pending segment with a lower sn that was sent no later than the acked one counts
            // as skipped. flush resends it once fastack reaches fastresend.
            if (sn != seg.sn && diff(ts, seg.ts) >= 0) seg.fastack++;
        }
    }

    private void parseData(Segment newseg) {
        int sn = newseg.sn;
        // Only sns in [rcvNxt, rcvNxt+rcvWnd) are stored.
        if (diff(sn, rcvNxt + rcvWnd) >= 0 || diff(sn, rcvNxt) < 0) return;
        int i = rcvBuf.size() - 1;
        boolean repeat = false;
        // The scan runs from the tail to keep rcvBuf sorted and to drop duplicates. With sns 5,7,8
        // and a new 6, it passes 8 and 7, stops at 5 and inserts 6 at index 1.
        for (; i >= 0; i--) {
            Segment seg = rcvBuf.get(i);
            if (seg.sn == sn) {
                repeat = true;
                break;
            }
            if (diff(sn, seg.sn) > 0) break;
        }
        if (!repeat) rcvBuf.add(i + 1, newseg);
        moveRcvBuf();
    }

    private void moveRcvBuf() {
        while (!rcvBuf.isEmpty()) {
            Segment seg = rcvBuf.getFirst();
            // Moving stops at the first gap or when rcvQueue is full. The rest waits in rcvBuf
            // until recv frees room.
            if (seg.sn != rcvNxt || rcvQueue.size() >= rcvWnd) break;
            rcvBuf.removeFirst();
            rcvQueue.add(seg);
            rcvNxt++;
        }
    }

    /** Feeds one received datagram; returns 0, or a negative code for a foreign or short packet. */
    public int input(byte[] data, int offset, int size) {
        // prevUna lets the window grow only when this datagram advanced sndUna. maxack and
        // latestTs keep the highest sn acked here, for fast-ack counting.
        int prevUna = sndUna, maxack = 0, latestTs = 0;
        boolean flag = false;
        if (size < OVERHEAD) return -1;
        // One datagram may carry several segments back to back, as emit packs them.
        while (size >= OVERHEAD) {
            int conv = readInt(data, offset);
            // A foreign conv aborts with -1, but segments already parsed stay applied.
            if (conv != this.conv) return -1;
            int cmd = data[offset + 4] & 0xff, frg = data[offset + 5] & 0xff;
            int wnd = (data[offset + 6] & 0xff) | (data[offset + 7] & 0xff) << 8;
            int ts = readInt(data, offset + 8), sn = readInt(data, offset + 12);
            int una = readInt(data, offset + 16), len = readInt(data, offset + 20);
            offset += OVERHEAD;
            size -= OVERHEAD;
            // The declared len must fit in the remaining bytes. A len with its top bit set reads
            // as negative and is rejected too.
            if (size < len || len < 0) return -2;
            if (cmd != CMD_PUSH && cmd != CMD_ACK && cmd != CMD_WASK && cmd != CMD_WINS) return -3;
            // Every segment refreshes the peer's advertised free receive space.
            rmtWnd = wnd;
            parseUna(una);
            shrinkBuf();
            if (cmd == CMD_ACK) {
                // An ack echoes the ts of our transmission, so current minus ts is one RTT sample.
                // A negative value is skipped.
                if (diff(current, ts) >= 0) updateAck(diff(current, ts));
                parseAck(sn);
                shrinkBuf();
                if (!flag || diff(sn, maxack) > 0) {
                    flag = true;
                    maxack = sn;
                    latestTs = ts;
                }
            } else if (cmd == CMD_PUSH) {
                // In-window pushes are acked even when old, so the peer stops resending a segment
                // whose earlier ack was lost. Only sns at or above rcvNxt are stored.
                if (diff(sn, rcvNxt + rcvWnd) < 0) {
                    ackList.add(new int[]{sn, ts});
                    if (diff(sn, rcvNxt) >= 0) {
                        byte[] payload = new byte[len];
                        System.arraycopy(data, offset, payload, 0, len);
                        Segment seg = new Segment(payload);
                        seg.conv = conv;
                        seg.cmd = cmd;
                        seg.frg = frg;
                        seg.wnd = wnd;
                        seg.ts = ts;
                        seg.sn = sn;
                        seg.una = una;
                        parseData(seg);
                    }
                }
            } else if (cmd == CMD_WASK) {
                probe |= 2;
            }
            offset += len;
            size -= len;
        }
        if (flag) parseFastack(maxack, latestTs);
        // Below ssthresh, each advancing datagram adds one segment. Above it, with mss 1376, incr
        // 5504 and cwnd 4, incr grows by 344+86 to 5934, which is still under 5*1376, so cwnd
        // stays 4.
        if (diff(sndUna, prevUna) > 0 && cwnd < rmtWnd) {
            if (cwnd < ssthresh) {
                cwnd++;
                incr += mss;
            } else {
                if (incr < mss) incr = mss;
                incr += (mss * mss) / incr + (mss / 16);
                if ((cwnd + 1) * mss <= incr) cwnd++;
            }
            if (cwnd > rmtWnd) {
                cwnd = rmtWnd;
                incr = rmtWnd * mss;
            }
        }
        return 0;
    }

    /**
     * This free slot count is what each outgoing segment advertises in wnd.
     */
    private int wndUnused() {
        return Math.max(0, rcvWnd - rcvQueue.size());
    }

    private byte[] buf = new byte[(1400 + OVERHEAD) * 3];
    private int pos;

    private void emit(Segment seg) {
        // The pending bytes go out first when this segment would push the datagram past mtu.
        if (pos + OVERHEAD + seg.data.length > mtu) flushBuf();
        writeInt(buf, pos, seg.conv);
        buf[pos + 4] = (byte) seg.cmd;
        buf[pos + 5] = (byte) seg.frg;
        buf[pos + 6] = (byte) seg.wnd;
        buf[pos + 7] = (byte) (seg.wnd >> 8);
        writeInt(buf, pos + 8, seg.ts);
        writeInt(buf, pos + 12, seg.sn);
        writeInt(buf, pos + 16, seg.una);
        writeInt(buf, pos + 20, seg.data.length);
        System.arraycopy(seg.data, 0, buf, pos + OVERHEAD, seg.data.length);
        pos += OVERHEAD + seg.data.length;
    }

    private void flushBuf() {
        if (pos > 0) output.output(buf, pos, this);
        pos = 0;
    }

    public void flush() {
        // flush does nothing until update has run once.
        if (updated == 0) return;
        Segment seg = new Segment(new byte[0]);
        seg.conv = conv;
        seg.cmd = CMD_ACK;
        // One ack segment is reused: wnd and una are shared, and only sn and ts change per queued
        // ack.
        seg.wnd = wndUnused();
        seg.una = rcvNxt;
        for (int[] ack : ackList) {
            seg.sn = ack[0];
            seg.ts = ack[1];
            emit(seg);
        }
        ackList.clear();
        // While the peer advertises zero window, probing starts after 7000 ms. Each later probe
        // waits half again as long, clamped to [7000, 120000], so the waits run 7000, 10500,
        // 15750.
        if (rmtWnd == 0) {
            if (probeWait == 0) {
                probeWait = PROBE_INIT;
                tsProbe = current + probeWait;
            } else if (diff(current, tsProbe) >= 0) {
                probeWait = Math.min(PROBE_LIMIT, Math.max(PROBE_INIT, probeWait + probeWait / 2));
                tsProbe = current + probeWait;
                probe |= 1;
            }
        } else {
            tsProbe = 0;
            probeWait = 0;
        }
        if ((probe & 1) != 0) {
            seg.cmd = CMD_WASK;
            emit(seg);
        }
        if ((probe & 2) != 0) {
            seg.cmd = CMD_WINS;
            emit(seg);
        }
        probe = 0;
        // The effective window is the smaller of our send window and the peer's window, further
        // capped by the congestion window unless nocwnd is set. This local cwnd shadows the field.
        int cwnd = Math.min(sndWnd, rmtWnd);
        if (nocwnd == 0) cwnd = Math.min(this.cwnd, cwnd);
        // Segments get sns while sndNxt < sndUna+window. With sndUna 10 and a window of 4, sns 10
        // to 13 can be in flight.
        while (diff(sndNxt, sndUna + cwnd) < 0 && !sendQueue.isEmpty()) {
            Segment newseg = sendQueue.removeFirst();
            newseg.conv = conv;
            newseg.cmd = CMD_PUSH;
            newseg.wnd = seg.wnd;
            newseg.ts = current;
            newseg.sn = sndNxt++;
            newseg.una = rcvNxt;
            newseg.resendts = current;
            newseg.rto = rxRto;
            pendingQueue.add(newseg);
        }
        // A fastresend of 0 makes the threshold unreachable, which turns fast resend off.
        int resent = fastresend > 0 ? fastresend : Integer.MAX_VALUE;
        // With nodelay 0, the first timeout is delayed by an extra eighth of rxRto.
        int rtomin = nodelay == 0 ? (rxRto >> 3) : 0;
        boolean change = false, lost = false;
        for (Segment s : pendingQueue) {
            boolean needsend = false;
            if (s.xmit == 0) {
                needsend = true;
                s.xmit++;
                s.rto = rxRto;
                s.resendts = current + s.rto + rtomin;
            } else if (diff(current, s.resendts) >= 0) {
                needsend = true;
                s.xmit++;
                // On timeout with nodelay 0, rto grows by max(rto, rxRto), so with rxRto 200 it
                // goes 200, 400, 800. With nodelay set, it grows by half of rxRto each time.
                s.rto += nodelay == 0 ? Math.max(s.rto, rxRto) : rxRto / 2;
                s.resendts = current + s.rto;
                lost = true;
            } else if (s.fastack >= resent) {
                needsend = true;
                s.xmit++;
                s.fastack = 0;
                s.resendts = current + s.rto;
                change = true;
            }
            if (needsend) {
                s.ts = current;
                s.wnd = seg.wnd;
                s.una = rcvNxt;
                emit(s);
                // Once any segment reaches deadLink emissions, state stays -1, since nothing here
                // resets it.
                if (s.xmit >= deadLink) state = -1;
            }
        }
        flushBuf();
        // After a fast resend, ssthresh becomes half the in-flight count, at least 2, and cwnd
        // becomes ssthresh plus the resend threshold.
        if (change) {
            int inflight = sndNxt - sndUna;
            ssthresh = Math.max(2, inflight / 2);
            this.cwnd = ssthresh + resent;
            incr = this.cwnd * mss;
        }
        // After a timeout, ssthresh becomes half the effective window and cwnd drops back to one
        // segment.
        if (lost) {
            ssthresh = Math.max(2, cwnd / 2);
            this.cwnd = 1;
            incr = mss;
        }
        if (this.cwnd < 1) {
            this.cwnd = 1;
            incr = mss;
        }
    }

    /** Drives timers; call every interval ms with a millisecond clock. */
    public void update(int current) {
        this.current = current;
        // The first call sets tsFlush to current, so the first flush happens at once.
        if (updated == 0) {
            updated = 1;
            tsFlush = current;
        }
        int slap = diff(current, tsFlush);
        // A clock jump of 10 s or more in either direction resynchronises the schedule instead of
        // firing a burst of flushes.
        if (slap >= 10000 || slap < -10000) {
            tsFlush = current;
            slap = 0;
        }
        if (slap >= 0) {
            tsFlush += interval;
            // Missed ticks are not replayed. With interval 100, tsFlush 1000 and current 1350,
            // tsFlush becomes 1100, which is still behind, so it is set to 1450.
            if (diff(current, tsFlush) >= 0) tsFlush = current + interval;
            flush();
        }
    }

    public void setMtu(int mtu) {
        // An mtu below 50 is ignored. Otherwise mss and the packing buffer are resized to match.
        if (mtu < 50) return;
        this.mtu = mtu;
        this.mss = mtu - OVERHEAD;
        this.buf = new byte[(mtu + OVERHEAD) * 3];
    }

    public void noDelay(int nodelay, int interval, int resend, int nc) {
        this.nodelay = nodelay;
        // nodelay lowers the RTO floor to 30 ms. interval is clamped to [10, 5000].
        if (nodelay != 0) rxMinrto = 30;
        this.interval = Math.min(5000, Math.max(10, interval));
        this.fastresend = resend;
        this.nocwnd = nc;
    }

    public void wndSize(int snd, int rcv) {
        if (snd > 0) sndWnd = snd;
        // A non-positive argument leaves its window unchanged, and the receive window never drops
        // below 128.
        if (rcv > 0) rcvWnd = Math.max(rcv, WND_RCV);
    }

    public void setMinRto(int minRto) {
        rxMinrto = minRto;
    }

    /**
     * This counts both queued and unacked segments.
     */
    public int waitSnd() {
        return sendQueue.size() + pendingQueue.size();
    }

    public boolean isDead() {
        return state == -1;
    }

    /**
     * Only the queues are cleared. Sequence numbers, windows and timers keep their values.
     */
    public void reset() {
        sendQueue.clear();
        pendingQueue.clear();
        rcvQueue.clear();
        rcvBuf.clear();
        ackList.clear();
    }

    /**
     * Plain int subtraction wraps on overflow, so sign tests stay right across sn wraparound as
     * long as the two values are less than 2^31 apart.
     */
    static int diff(int a, int b) {
        return a - b;
    }

    /**
     * Little-endian, matching the header layout.
     */
    static int readInt(byte[] b, int o) {
        return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24;
    }

    static void writeInt(byte[] b, int o, int v) {
        b[o] = (byte) v;
        b[o + 1] = (byte) (v >> 8);
        b[o + 2] = (byte) (v >> 16);
        b[o + 3] = (byte) (v >> 24);
    }
}
