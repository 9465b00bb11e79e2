/*
 * Keeps the KCP clients of the shared datagram channel by conv, so incoming datagrams and
 * remote-address changes can reach them. channel and localAddress are read when each client is
 * created, so they need setting beforehand.
 */
package com.syvazo.dssupport.msctlib.transport;

import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;

import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** KCP clients on the transport's channel, keyed by conv (the first 4 bytes of each datagram). */
public class KcpManager {
    public NioDatagramChannel channel;
    public InetSocketAddress localAddress;
    public final Map<Integer, KcpClientImpl> kcpClients = new ConcurrentHashMap<>();

    public KcpClientImpl createKcpClient(String ip, int port, int type, int sessionID) {
        KcpClientImpl kcpClient = new KcpClientImpl(localAddress, new InetSocketAddress(ip, port), channel, type, sessionID);
        // A client whose conv is already registered replaces the old one, which is closed.
        KcpClientImpl old = kcpClients.put(kcpClient.getConv(), kcpClient);
        if (old != null) {
            old.close();
        }
        return kcpClient;
    }

    public void updateRemote(InetSocketAddress remote) {
        for (KcpClientImpl kcp : kcpClients.values()) {
            // Every client is pointed at the new remote together.
            kcp.updataRemote(remote);
        }
    }

    public void closeAll() {
        for (KcpClientImpl kcp : kcpClients.values()) {
            kcp.close();
        }
        // The map is emptied after closing, so later lookups find no client.
        kcpClients.clear();
    }
}
