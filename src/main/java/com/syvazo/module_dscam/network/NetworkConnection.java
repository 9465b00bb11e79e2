package com.syvazo.module_dscam.network;

import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.nio.NioEventLoopGroup;

/**
 * The service's own network resources, released on unload: an event loop and a channel that is
 * made unconnected (nothing in the service connects it).
 */
public class NetworkConnection {
    public final EventLoopGroup eventLoopGroup = new NioEventLoopGroup(1);
    public final Channel channel = new EmbeddedChannel();
}
