package com.syvazo.dssupport.msctlib.kcp;

import java.net.InetSocketAddress;

/** One KCP endpoint as seen by the hooks: its ARQ session and the remote address it talks to. */
public class KcpPeer {
    public final KcpSession session;
    public volatile InetSocketAddress remote;

    public KcpPeer(KcpSession session, InetSocketAddress remote) {
        this.session = session;
        this.remote = remote;
    }

    @Override
    public String toString() {
        return "KcpPeer{conv=" + session.conv + ", remote=" + remote + '}';
    }
}
