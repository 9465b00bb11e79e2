/*
 * Owns a single UDP channel bound to an ephemeral local port, with its own event loop. Every
 * KcpClientImpl it creates shares that channel and local address, and the clients are kept in a
 * map keyed by conv. The constructor blocks until the bind completes and installs a UserLock
 * handler that holds a reference to this manager. Clients are added by createKcpClient, found by
 * getKcpClient, torn down by removeKcpClient, closeKcpClient or close, and pointed at a new remote
 * by updataConnects.
 */
package com.syvazo.dssupport.msctlib.kcp;

import androidx.annotation.Keep;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.syvazo.dssupport.msctlib.kcp.UserLock;

@Keep
public class KcpClientManager {

    private final static String TAG = "KcpClientManager";

    /**
     * Read after bind, so it holds the actual ephemeral port chosen by the system.
     */
    private InetSocketAddress localAddr;

    private NioEventLoopGroup nioEventLoopGroup = new NioEventLoopGroup();

    private NioDatagramChannel channel;

    /**
     * The map is a HashMap, so a second client with an equal conv replaces the first entry.
     * Command clients all share conv 1.
     */
    public Map<Integer, KcpClientImpl> kcpClientList = new HashMap<>();

    public KcpClientManager() {

        Bootstrap bootstrap = new Bootstrap();
        bootstrap.channel(NioDatagramChannel.class);
        bootstrap.group(nioEventLoopGroup);
        bootstrap.handler(new ChannelInitializer() {
            @Override
            protected void initChannel(Channel channel) {
                ((NioDatagramChannel) channel).pipeline().addLast(new UserLock(KcpClientManager.this));
            }
        });


        // Port 0 lets the system pick a free port, and syncUninterruptibly blocks the constructing
        // thread until the bind finishes.
        ChannelFuture future = bootstrap.bind(0).syncUninterruptibly();


        channel = (NioDatagramChannel) future.channel();

        localAddr = channel.localAddress();


        // The hook stops the event loop at JVM exit, even if close was never called.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                nioEventLoopGroup.shutdownGracefully();
            }
        }));
    }


    /**
     * Reads the first four bytes as a little-endian int without consuming them. A null buffer or
     * fewer than 24 readable bytes returns -1.
     */
    public final int getConv(ByteBuf data) {
        if (data != null && data.readableBytes() >= 24) {
            return data.getIntLE(data.readerIndex());
        }
        return -1;
    }


    /**
     * Each client is closed before the map is cleared, and then the shared channel and the event
     * loop are shut, which ends sending for all clients.
     */
    public void close() {
        for (KcpClientImpl kcp : kcpClientList.values()) {
            kcp.close();
        }
        kcpClientList.clear();
        channel.close();
        nioEventLoopGroup.shutdownGracefully();
    }

    /**
     * The client is closed but stays in the map, so getKcpClient still returns it. removeKcpClient
     * drops the entry as well.
     */
    public void closeKcpClient(int conv) {
        KcpClientImpl kcpClient = kcpClientList.get(conv);
        if (kcpClient != null) {
            kcpClient.close();
        }
    }

    /**
     * 创建kcpclient
     */
    public KcpClientImpl createKcpClient(String ip, int port, int type, int sessionID) {
        // The remote address is resolved here, and every client gets the same local address and
        // channel.
        KcpClientImpl kcpClient = new KcpClientImpl(localAddr, new InetSocketAddress(ip, port), channel, type, sessionID);
        // If this conv is already present, the earlier client stays open but can no longer be
        // reached through the map.
        kcpClientList.put(kcpClient.getConv(), kcpClient);
        return kcpClient;
    }


    public KcpClientImpl getKcpClient(int conv) {
        return kcpClientList.get(conv);
    }

    public void removeKcpClient(int conv) {
        KcpClientImpl kcp = kcpClientList.remove(conv);
        if (kcp != null) {
            kcp.close();
        }
    }

    /**
     * 更新连接到新的远程ip
     */
    public void updataConnects(String ip, int port) {
        Iterator<KcpClientImpl> kcps = kcpClientList.values().iterator();
        while (kcps.hasNext()) {
            KcpClientImpl kcp = kcps.next();
            // Each client gets its own new address object, built and resolved once per loop pass.
            kcp.updataRemote(new InetSocketAddress(ip, port));
        }
    }


}
