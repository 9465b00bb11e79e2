/*
 * Owns one Netty UDP channel on a shared event loop and routes each datagram: KCP segments go to
 * the client of their conv, and everything else is parsed as an MSCT frame. Parts of a split
 * message are buffered by message id until all of them arrive. The joined payload is then decoded
 * and delivered to a pending MsctSenderImpl request, to the sender it addresses, or to every
 * registered sender. channelFuture is not assigned in this class, and until it holds an active
 * channel, send drops every datagram.
 */
package com.syvazo.dssupport.msctlib.transport;

import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.convert.SenderCredential;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.dssupport.msctlib.msct.Exoption;
import com.syvazo.dssupport.msctlib.msct.IConvert;
import com.syvazo.dssupport.msctlib.msct.MessageType;
import com.syvazo.dssupport.msctlib.msct.MsctContext;
import com.syvazo.dssupport.msctlib.msct.MsctOption;
import com.syvazo.dssupport.msctlib.msct.MsctPacker;
import com.syvazo.dssupport.msctlib.msct.MsctResponse;
import com.syvazo.dssupport.msctlib.msct.Utils;
import com.syvazo.dssupport.msctlib.netty.IMsctSender;
import com.syvazo.dssupport.msctlib.netty.IRemoteAddressUpdatedCallBack;
import com.syvazo.dssupport.msctlib.registry.SenderRegistry;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The MSCT endpoint over Netty UDP. Incoming datagrams whose first 4 bytes (LE) are the conv of a
 * known KCP client go to that client; the rest are MSCT frames: parts of a split message are
 * joined, and the message goes to the request waiting on its message id
 * (option 246), else to the sender it is addressed to (option 162), else to every sender.
 */
public class MsctClient {
    public static final String TAG = "MsctClient";
    /**
     * All MsctClient instances share this one daemon event-loop thread, so inbound handling for
     * every client is serialised on it.
     */
    static final NioEventLoopGroup GROUP = new NioEventLoopGroup(1, new DefaultThreadFactory("msct-udp", true));

    public final SenderRegistry senderRegistry = new SenderRegistry();
    public final KcpManager kcpManager = new KcpManager();
    public final Bootstrap bootstrap;
    public ChannelFuture channelFuture;
    public String localIp;
    public int localPort;
    public final List<ConnectionEventListener> connectionListeners = new CopyOnWriteArrayList<>();
    public volatile InetSocketAddress remoteAddress;
    /** Requests waiting for their ack or result, by message id. */
    final Map<String, MsctSenderImpl.Request> pending = new ConcurrentHashMap<>();
    /**
     * Parts are keyed by message id, then by part number. A repeated part replaces its earlier
     * copy rather than counting twice.
     */
    private final Map<String, TreeMap<Integer, MsctContext>> parts = new ConcurrentHashMap<>();

    public MsctClient() {
        bootstrap = new Bootstrap().group(GROUP).channel(NioDatagramChannel.class)
                .handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(new SimpleChannelInboundHandler<DatagramPacket>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
                                onDatagram(packet.content(), packet.sender());
                            }
                        });
                    }
                });
    }

    public void addConnectionListener(ConnectionEventListener listener) {
        // A listener that is already registered is not added again.
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void setRemoteAddress(InetSocketAddress address) {
        remoteAddress = address;
    }

    public void updateRemoteAddress(String host, int port, IRemoteAddressUpdatedCallBack callBack) {
        remoteAddress = new InetSocketAddress(host, port);
        // Unlike setRemoteAddress, this also moves every KCP client to the new remote.
        kcpManager.updateRemote(remoteAddress);
        if (callBack != null) callBack.onRemoteAddressUpdated(remoteAddress);
    }

    public boolean isActive() {
        return channelFuture != null && channelFuture.channel().isActive();
    }

    public void send(byte[] data, InetSocketAddress to) {
        if (!isActive() || data == null || to == null) {
            MsctLog.e(TAG, "send dropped, channel not open");
            return;
        }
        channelFuture.channel().writeAndFlush(new DatagramPacket(Unpooled.wrappedBuffer(data), to));
    }

    void onDatagram(ByteBuf content, InetSocketAddress from) {
        // A datagram of at least the 24-byte KCP header is checked for a known conv, read
        // little-endian without consuming any bytes. Shorter ones can only be MSCT frames.
        if (content.readableBytes() >= 24) {
            KcpClientImpl kcp = kcpManager.kcpClients.get(content.getIntLE(content.readerIndex()));
            if (kcp != null) {
                kcp.input(content);
                return;
            }
        }
        byte[] bytes = new byte[content.readableBytes()];
        content.getBytes(content.readerIndex(), bytes);
        try {
            // Frames that fail to parse are logged and dropped.
            onFrame(MsctContext.NewCtxWithBytes(Utils.byteArrayToIntArray(bytes)), from);
        } catch (Exception e) {
            MsctLog.e(TAG, "bad frame from " + from + ": " + e.getMessage());
        }
    }

    void onFrame(MsctContext ctx, InetSocketAddress from) {
        String msgId = Utils.unSignByteToString(ctx.ShouldGetOptionHeader(Exoption.OPTION_MSGID));
        boolean isAck = ctx.header.msgType == MessageType.ACK;
        int[] total = ctx.ShouldGetOptionHeader(Exoption.OPTION_TOTAL_PACKAGE);
        // Only messages split into more than one part are buffered. With total 3, parts 1 and 2
        // are stored and the method returns, and part 3 triggers the join and removes the entry.
        if (total != null && Utils.byteArrayToUnInt(Utils.unSignByteToByte(total)) > 1) {
            TreeMap<Integer, MsctContext> got = parts.computeIfAbsent(msgId, k -> new TreeMap<>());
            got.put(MsctPacker.part(ctx), ctx);
            if (got.size() < Utils.byteArrayToUnInt(Utils.unSignByteToByte(total))) return;
            parts.remove(msgId);
            // unpack sorts again by part number, so the TreeMap order and the sort agree.
            ctx.payloadData = new MsctPacker().unpack(got.values().toArray(new MsctContext[0]));
        }
        // An ack is flagged as an ack, and anything else is flagged as a result.
        MsctResponse rsp = new MsctResponse(msgId, false, false, false, false, isAck, !isAck, ctx);
        rsp.setSrcIP(from.getAddress().getHostAddress());
        rsp.setSrcPort(from.getPort());
        // An empty message id never matches a pending request.
        MsctSenderImpl.Request request = msgId.isEmpty() ? null : pending.get(msgId);
        // A pending request takes precedence; otherwise the receiver-id option picks the sender.
        IMsctSender target = request != null ? request.sender
                : senderRegistry.find(Utils.unSignByteToString(ctx.ShouldGetOptionHeader(Exoption.OPTION_RECEIVER_ID)));
        // The payload is decoded before delivery. The request's converter applies when no key
        // option picks a credential.
        decodePayload(ctx, target, request == null ? null : request.factory.convert);
        if (request != null) {
            request.onResponse(rsp);
        } else if (target != null) {
            target.dispatchMsg(rsp);
        } else {
            // With no target at all, the response is broadcast to ordinary and heartbeat senders
            // alike.
            List<IMsctSender> all = new ArrayList<>(senderRegistry.senders);
            all.addAll(senderRegistry.heartBitSenders);
            for (IMsctSender sender : all) sender.dispatchMsg(rsp);
        }
    }

    /** A frame carrying a random key (163) is decoded with it and the sender's end secret. */
    private static void decodePayload(MsctContext ctx, IMsctSender sender, IConvert requestConvert) {
        if (Utils.byteLen(ctx.payloadData) == 0) return;
        MsctOption key = ctx.options.get(Exoption.OPTION_AES);
        // A key option plus a known sender yields a SenderCredential built from the key and the
        // end secret. Otherwise the request's converter is used, and with neither, the raw bytes
        // are read as UTF-8.
        IConvert convert = key != null && sender != null
                ? new SenderCredential(Utils.unSignByteToString(key.value), sender.getEnd_secret()) : requestConvert;
        byte[] raw = Utils.unSignByteToByte(ctx.payloadData);
        ctx.setPayloadString(new String(convert == null ? raw : convert.decode(raw), java.nio.charset.StandardCharsets.UTF_8));
    }
}
