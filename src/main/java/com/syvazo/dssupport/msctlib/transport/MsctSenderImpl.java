/*
 * Sends MSCT messages for one end over a shared MsctClient, and tracks confirmable messages that
 * carry a message id in the client's pending map. A tracked Request is registered before its first
 * transmission and timed on the shared TIMER thread, where each ack timeout resends all of its
 * frames until MAX_RESEND is used up. An ack either finishes the request or rearms the timer to
 * wait for the result, and the result finishes it. finish removes the request from pending exactly
 * once, and only that caller fires the closing callbacks; later responses no longer find the
 * request in pending.
 */
package com.syvazo.dssupport.msctlib.transport;

import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.msct.MessageType;
import com.syvazo.dssupport.msctlib.msct.MsctContext;
import com.syvazo.dssupport.msctlib.msct.MsctDataFactory;
import com.syvazo.dssupport.msctlib.msct.MsctResponse;
import com.syvazo.dssupport.msctlib.netty.IMsctSender;
import com.syvazo.dssupport.msctlib.netty.ISenderCallBack;
import com.syvazo.dssupport.msctlib.queue.IRequestCallBack;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One logical MSCT sender (an end id with its secrets) on a shared MsctClient. A confirmable
 * message (type CON) with a message id is tracked: it is resent every ACK_TIMEOUT ms until acked
 * (onReStart), gives up after MAX_RESEND resends (onTimeOut, onFail), and when a result is needed
 * waits for it up to the factory's result timeout. Every end goes through onFinish once.
 */
public class MsctSenderImpl implements IMsctSender {
    /**
     * Every sender shares this daemon thread, so onReStart, onTimeOut and the following callbacks
     * run on it.
     */
    static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "msct-timer");
        t.setDaemon(true);
        return t;
    });
    /**
     * These static defaults apply to every sender at once.
     */
    public static long ACK_TIMEOUT = 3000;
    public static long RESULT_TIMEOUT = 15000;
    public static int MAX_RESEND = 3;

    /**
     * getChat_secret prefers this holder's value over the chatSecret field.
     */
    public static class SecretHolder {
        public volatile String secret;
    }

    private final MsctClient client;
    public String nickName, endId, endSecret, groupId, chatSecret, targetId, ip;
    public int port;
    public final SecretHolder secretHolder = new SecretHolder();
    private final List<ISenderCallBack> callBacks = new CopyOnWriteArrayList<>();
    private volatile boolean connected = true;

    public MsctSenderImpl(MsctClient client) {
        this.client = client;
    }

    /** One tracked request. */
    class Request {
        /**
         * The owning sender lets MsctClient route responses and lets clearTask pick out this
         * sender's own requests.
         */
        final MsctSenderImpl sender = MsctSenderImpl.this;
        final MsctDataFactory factory;
        final String msgId;
        /**
         * Frames are encoded once and reused on every resend.
         */
        final byte[][] frames;
        ScheduledFuture<?> timer;
        int resent;
        boolean acked;

        Request(MsctDataFactory factory, byte[][] frames) {
            this.factory = factory;
            this.msgId = factory.getMessageID();
            this.frames = frames;
        }

        synchronized void arm(long delay, Runnable r) {
            // Only one timer is live per request. cancel(false) does not interrupt a task that is
            // already running.
            if (timer != null) timer.cancel(false);
            timer = TIMER.schedule(r, delay, TimeUnit.MILLISECONDS);
        }

        void onAckTimeout() {
            synchronized (this) {
                // A stale timer does nothing: either the request was acked, or a newer request
                // took over the same message id.
                if (acked || client.pending.get(msgId) != this) return;
                // With MAX_RESEND 3 and a 3000 ms timeout, frames go out at 0, 3, 6 and 9 s, and
                // the fourth timeout at 12 s fails the request.
                if (resent < MAX_RESEND) {
                    resent++;
                    if (cb() != null) cb().onReStart();
                    transmit();
                    arm(ACK_TIMEOUT, this::onAckTimeout);
                    return;
                }
            }
            // fail runs outside the lock and decides through finish whether it still owns the
            // ending.
            fail(true);
        }

        void transmit() {
            // The destination is read on each transmission, so a remote-address change also
            // affects resends.
            for (byte[] frame : frames) client.send(frame, destination());
        }

        IRequestCallBack cb() {
            return factory.getCallBack();
        }

        void fail(boolean timeout) {
            // Only the call that removed the request reports. The order is onTimeOut when timed
            // out, then onFail, then onFinish.
            if (!finish()) return;
            if (cb() != null) {
                if (timeout) cb().onTimeOut();
                cb().onFail();
                cb().onFinish();
            }
        }

        /** Removes the request; true only for the call that removed it. */
        synchronized boolean finish() {
            if (timer != null) timer.cancel(false);
            // The request is removed only while the id still maps to this request.
            return client.pending.remove(msgId, this);
        }

        void onResponse(MsctResponse rsp) {
            // Only the first ack is handled.
            if (rsp.isAck()) {
                synchronized (this) {
                    if (acked) return;
                    acked = true;
                }
                // Without needResult, the ack ends the request. Otherwise a result timer replaces
                // the ack timer, using the factory's timeout when positive, else RESULT_TIMEOUT.
                boolean done = !factory.isNeedResult() && finish();
                if (cb() != null) cb().onAckEvent(rsp);
                if (done && cb() != null) cb().onFinish();
                if (!done) {
                    long t = factory.getResultTimeout() > 0 ? factory.getResultTimeout() : RESULT_TIMEOUT;
                    arm(t, () -> fail(true));
                }
            } else if (finish()) {
                if (cb() != null) {
                    cb().onResultEvent(rsp);
                    cb().onFinish();
                }
            }
        }
    }

    InetSocketAddress destination() {
        // Every sender uses the client's current remote. The ip and port fields play no part here.
        return client.remoteAddress;
    }

    @Override
    public void send(byte[] data) {
        client.send(data, destination());
    }

    @Override
    public void send(String ip, int port, byte[] data) {
        client.send(data, new InetSocketAddress(ip, port));
    }

    @Override
    public void send(MsctDataFactory factory) {
        IRequestCallBack cb = factory.getCallBack();
        MsctContext[] contexts = factory.getMsctContextData();
        // When framing fails, onFail and onFinish fire without onStart.
        if (contexts == null) {
            MsctLog.e(MsctClient.TAG, "cannot frame " + factory);
            if (cb != null) {
                cb.onFail();
                cb.onFinish();
            }
            return;
        }
        byte[][] frames = new byte[contexts.length][];
        for (int i = 0; i < contexts.length; i++) frames[i] = MsctDataFactory.getData(contexts[i]);
        Request request = new Request(factory, frames);
        // Only CON messages with a non-empty id are tracked. Others get onStart, one transmission
        // and onFinish, with no wait for an ack.
        boolean tracked = factory.msgType == MessageType.CON && !request.msgId.isEmpty();
        // The request is registered and its timer armed before transmitting, so even an immediate
        // ack finds it.
        if (tracked) client.pending.put(request.msgId, request);
        if (cb != null) cb.onStart();
        if (tracked) request.arm(ACK_TIMEOUT, request::onAckTimeout);
        request.transmit();
        if (!tracked && cb != null) {
            cb.onFinish();
        }
    }

    @Override
    public void disconnect() {
        // Marks the sender down and fails its pending requests without the timeout flag before
        // notifying callbacks.
        connected = false;
        clearTask();
        notifyDisconnect("disconnect");
    }

    @Override
    public void connect() {
        connected = true;
        for (ISenderCallBack cb : callBacks) cb.onConnenct();
    }

    @Override
    public void release() {
        // Pending requests and callbacks are dropped, but the connected flag is left as it is.
        clearTask();
        callBacks.clear();
    }

    public void notifyDisconnect(String msg) {
        for (ISenderCallBack cb : callBacks) cb.onDisconnect(msg);
    }

    @Override
    public void clearTask() {
        for (Request r : client.pending.values()) {
            // ConcurrentHashMap allows fail to remove entries while they are being iterated.
            if (r.sender == this) r.fail(false);
        }
    }

    @Override
    public void dispatchMsg(MsctResponse response) {
        for (ISenderCallBack cb : callBacks) cb.onReceive(response);
    }

    @Override
    public void addSenderCallBack(ISenderCallBack senderCallBack) {
        // A callback that is already registered is not added again.
        if (!callBacks.contains(senderCallBack)) callBacks.add(senderCallBack);
    }

    @Override
    public void removeSenderCallBack(ISenderCallBack senderCallBack) {
        callBacks.remove(senderCallBack);
    }

    @Override
    public boolean isConnect() {
        // The sender counts as connected only when its own flag is set and the shared channel is
        // active.
        return connected && client.isActive();
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getEnd_id() {
        return endId;
    }

    @Override
    public void setEnd_id(String end_id) {
        this.endId = end_id;
    }

    @Override
    public String getEnd_secret() {
        return endSecret;
    }

    @Override
    public void setEnd_secret(String end_secret) {
        this.endSecret = end_secret;
    }

    @Override
    public String getGroup_id() {
        return groupId;
    }

    @Override
    public void setGroup_id(String group_id) {
        this.groupId = group_id;
    }

    @Override
    public String getChat_secret() {
        return secretHolder.secret != null ? secretHolder.secret : chatSecret;
    }

    @Override
    public void setChat_secret(String chat_secret) {
        this.chatSecret = chat_secret;
        // Both stores are set, so getChat_secret returns this value.
        secretHolder.secret = chat_secret;
    }

    @Override
    public void setTarget_id(String target_id) {
        this.targetId = target_id;
    }

    @Override
    public String getTarget_id() {
        return targetId;
    }

    @Override
    public String getIP() {
        return ip;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public void setIP(String ip) {
        this.ip = ip;
    }

    @Override
    public void setPort(int port) {
        this.port = port;
    }
}
