/*
 * Adapts a KcpSession to a Netty datagram channel, with a conv and tuning set by the owner before
 * start. One shared timer thread ticks every instance, and the session lock serializes ticks,
 * send, input and recv. Subclasses receive messages, close and errors by overriding the three
 * handle methods; the default handleReceive only releases the buffer. close stops the timer and
 * makes later ticks and input no-ops until start is called again.
 */
package com.syvazo.dssupport.msctlib.kcp;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Drives one KcpSession over a shared Netty UDP channel: a timer updates the session every
 * interval, datagrams for this conv come in through input(), whole messages go to handleReceive,
 * and a link that exceeds the dead-link resend count ends in handleClose.
 */
public class KcpBase implements KcpSession.Output {
    /**
     * One daemon thread serves every KcpBase, so a slow tick or a slow handler delays all other
     * sessions.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "kcp-timer");
        t.setDaemon(true);
        return t;
    });
    /**
     * now() counts milliseconds from this class's load. The int cast wraps after 2^31 ms, about
     * 24.8 days.
     */
    private static final long START = System.nanoTime();

    protected int conv;
    protected InetSocketAddress remote;
    protected final InetSocketAddress local;
    protected final NioDatagramChannel channel;
    protected final KcpSession session;
    protected final KcpPeer peer;
    private ScheduledFuture<?> task;
    private volatile boolean closed;
    private final Object deliverLock = new Object();

    public KcpBase(InetSocketAddress local, InetSocketAddress remote, NioDatagramChannel channel) {
        this.local = local;
        this.remote = remote;
        this.channel = channel;
        // The session starts with conv 0 until setConv sets it.
        this.session = new KcpSession(0, this);
        this.peer = new KcpPeer(session, remote);
    }

    static int now() {
        return (int) ((System.nanoTime() - START) / 1000000L);
    }

    public void setConv(int conv) {
        this.conv = conv;
        // Both copies are kept equal; the session stamps and matches segments by its own conv.
        session.conv = conv;
    }

    public void noDelay(int nodelay, int interval, int resend, int nc) {
        session.noDelay(nodelay, interval, resend, nc);
    }

    public void setMinRto(int minRto) {
        session.setMinRto(minRto);
    }

    public void wndSize(int sndWnd, int rcvWnd) {
        session.wndSize(sndWnd, rcvWnd);
    }

    public void setMtu(int mtu) {
        session.setMtu(mtu);
    }

    public void start() {
        closed = false;
        if (task == null) {
            // The interval is read once here, so noDelay must come before start to change the tick
            // rate. A second start while a task exists only clears closed.
            task = TIMER.scheduleAtFixedRate(this::tick, 0, session.interval, TimeUnit.MILLISECONDS);
        }
    }

    private void tick() {
        try {
            synchronized (session) {
                // A tick that was already queued when close ran does nothing.
                if (closed) return;
                session.update(now());
            }
            // Delivery happens outside the session lock, so handlers never run while holding it.
            deliver();
            if (session.isDead()) {
                // close cancels the task, and with one timer thread no further tick runs, so
                // handleClose is reached once per start.
                close();
                handleClose(peer);
            }
        } catch (Throwable t) {
            handleException(t, peer);
        }
    }

    /** Queues one message; the ByteBuf is consumed. */
    public void send(ByteBuf byteBuf) {
        byte[] data = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(data);
        byteBuf.release();
        synchronized (session) {
            // A negative result means the message could not be split to fit, and it is reported as
            // too long. Flush happens only while the timer is running.
            if (session.send(data) < 0) {
                handleException(new IllegalArgumentException("message too long: " + data.length), peer);
                return;
            }
            if (!closed && task != null) session.flush();
        }
    }

    /** Feeds one received datagram of this conv; the ByteBuf stays owned by the caller. */
    public void input(ByteBuf byteBuf) {
        byte[] data = new byte[byteBuf.readableBytes()];
        // getBytes leaves the reader index alone, so the caller's buffer is not consumed.
        byteBuf.getBytes(byteBuf.readerIndex(), data);
        synchronized (session) {
            if (closed) return;
            // The clock is refreshed before input so RTT and ack timing use the arrival time.
            session.current = now();
            session.input(data, 0, data.length);
        }
        deliver();
    }

    private void deliver() {
        // deliverLock keeps messages in order when the timer and input deliver at once. The
        // session lock is held only around each recv.
        synchronized (deliverLock) {
            while (true) {
                byte[] msg;
                synchronized (session) {
                    msg = session.recv();
                }
                if (msg == null) return;
                handleReceive(Unpooled.wrappedBuffer(msg), peer);
            }
        }
    }

    @Override
    public void output(byte[] data, int len, KcpSession kcpSession) {
        // The bytes are copied because the session may reuse its output array.
        out(Unpooled.copiedBuffer(data, 0, len), kcpSession, peer);
    }

    /** Writes one KCP datagram to the remote address. */
    public void out(ByteBuf byteBuf, KcpSession kcpSession, Object user) {
        // With no channel or an inactive one, the datagram is dropped and its buffer released,
        // leaving resends to the session.
        if (channel == null || !channel.isActive()) {
            byteBuf.release();
            return;
        }
        channel.writeAndFlush(new DatagramPacket(byteBuf, remote));
    }

    public void reset() {
        synchronized (session) {
            session.reset();
        }
    }

    public void close() {
        closed = true;
        if (task != null) {
            // cancel(false) lets a tick that is already running finish.
            task.cancel(false);
            task = null;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void updataRemote(InetSocketAddress remote) {
        // Both copies move, because out sends to remote and the peer passed to handlers carries
        // its own address.
        this.remote = remote;
        peer.remote = remote;
    }

    public void handleReceive(ByteBuf byteBuf, KcpPeer kcpPeer) {
        byteBuf.release();
    }

    public void handleClose(KcpPeer kcpPeer) {
    }

    public void handleException(Throwable throwable, KcpPeer kcpPeer) {
    }
}
