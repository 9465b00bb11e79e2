/*
 * Binds a UDP channel on a free local port through the inherited bootstrap and hands that channel
 * and its address to the KCP manager. It also builds message senders bound to this client. open
 * and close notify both the registered connection listeners and the sender registry, so each side
 * sees the same connect and disconnect reasons. createClient and the sender factories rely on
 * state that open fills in, so open is expected before them.
 */
package com.syvazo.dssupport.msctlib.transport;

import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.dssupport.msctlib.netty.IMsctSender;
import com.syvazo.dssupport.msctlib.registry.SenderRegistry;

import io.netty.channel.socket.nio.NioDatagramChannel;

/** The P2P variant of the transport: one MsctClient that opens and closes its own channel. */
public class NioSender extends MsctClient {
    /**
     * Initialised from the inherited senderRegistry when this subclass's field initialisers run,
     * which is after the superclass constructor, so it refers to the same registry object that
     * field held at that moment.
     */
    public final SenderRegistry senderManager = senderRegistry;

    public void addListener(ConnectionEventListener listener) {
        addConnectionListener(listener);
    }

    public void open() {
        try {
            // Port 0 lets the OS choose a free port; syncUninterruptibly blocks until the bind
            // finishes and rethrows its failure into the catch below, before channelFuture is
            // assigned.
            channelFuture = bootstrap.bind(0).syncUninterruptibly();
            NioDatagramChannel channel = (NioDatagramChannel) channelFuture.channel();
            // The KCP manager's channel and local address are filled in before any listener is
            // called.
            kcpManager.channel = channel;
            kcpManager.localAddress = channel.localAddress();
            // InetSocketAddress.getHostName may do a reverse lookup; localIp and localPort keep
            // the values from the last successful open.
            localIp = channel.localAddress().getHostName();
            localPort = channel.localAddress().getPort();
            for (ConnectionEventListener listener : connectionListeners) listener.onConnenct();
        } catch (Exception e) {
            // A null exception message becomes the text "null" in these strings; listeners and
            // registry get the same reason.
            MsctLog.i(TAG, "open Error:" + e.getMessage());
            for (ConnectionEventListener listener : connectionListeners) listener.onDisconnect("open Error:" + e.getMessage());
            senderRegistry.notifyDisconnect("open Error:" + e.getMessage());
        }
    }

    public void close() {
        // Returns without notifying anyone if no bind has ever succeeded, since a failed bind
        // leaves channelFuture unassigned.
        if (channelFuture == null) return;
        // KCP clients are closed first, while the channel is still open; the channel close then
        // blocks until it completes.
        kcpManager.closeAll();
        channelFuture.channel().close().syncUninterruptibly();
        // Every listener and then the registry get the fixed reason "disconnect".
        for (ConnectionEventListener listener : connectionListeners) listener.onDisconnect("disconnect");
        senderRegistry.notifyDisconnect("disconnect");
    }

    /**
     * Delegates to the inherited isActive.
     */
    public boolean isConnect() {
        return isActive();
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    /**
     * Delegates to kcpManager, whose channel and local address open sets.
     */
    public KcpClientImpl createClient(String ip, int port, int type, int sessionID) {
        return kcpManager.createKcpClient(ip, port, type, sessionID);
    }

    /**
     * Same as the five-argument form with a null nick name.
     */
    public IMsctSender creatMsct(String end_id, String end_secret, String group_id, String chat_secret) {
        return creatMsct(null, end_id, end_secret, group_id, chat_secret);
    }

    /**
     * Built the same way as a heartbeat sender; only the registry list it is added to differs.
     */
    public IMsctSender creatMsct(String nickName, String end_id, String end_secret, String group_id, String chat_secret) {
        MsctSenderImpl sender = newSender(nickName, end_id, end_secret, group_id, chat_secret);
        senderRegistry.addSender(sender);
        return sender;
    }

    public IMsctSender createHeartBitMsct(String end_id, String end_secret, String group_id, String chat_secret) {
        return createHeartBitMsct(null, end_id, end_secret, group_id, chat_secret);
    }

    /**
     * Registered through addHeartBitSender instead of addSender.
     */
    public IMsctSender createHeartBitMsct(String nickName, String end_id, String end_secret, String group_id, String chat_secret) {
        MsctSenderImpl sender = newSender(nickName, end_id, end_secret, group_id, chat_secret);
        senderRegistry.addHeartBitSender(sender);
        return sender;
    }

    /**
     * The sender keeps a reference to this client; the chat secret goes through its setter while
     * the other values are written straight to fields.
     */
    private MsctSenderImpl newSender(String nickName, String end_id, String end_secret, String group_id, String chat_secret) {
        MsctSenderImpl sender = new MsctSenderImpl(this);
        sender.nickName = nickName;
        sender.endId = end_id;
        sender.endSecret = end_secret;
        sender.groupId = group_id;
        sender.setChat_secret(chat_secret);
        return sender;
    }
}
