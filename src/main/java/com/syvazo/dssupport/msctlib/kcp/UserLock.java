package com.syvazo.dssupport.msctlib.kcp;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

/** Inbound datagram handler of KcpClientManager: hands each packet to the client of its conv. */
public class UserLock extends SimpleChannelInboundHandler<DatagramPacket> {
    private final KcpClientManager manager;

    public UserLock(KcpClientManager manager) {
        this.manager = manager;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
        KcpClientImpl kcp = manager.getKcpClient(manager.getConv(packet.content()));
        if (kcp != null) {
            kcp.input(packet.content());
        }
    }
}
