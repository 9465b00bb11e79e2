// Stand-in for the app's reader of a Kinesis Video signalling channel's setup (channel ARN, ICE
// servers, endpoints), which asks the cloud service: here it answers at once with a WSS endpoint on
// this machine and no TURN servers.
package com.syvazo.module_dscam.player;

import android.content.Context;

import com.amazonaws.services.kinesisvideo.model.ChannelRole;
import com.amazonaws.services.kinesisvideo.model.ResourceEndpointListItem;
import com.amazonaws.services.kinesisvideosignaling.model.IceServer;
import com.syvazo.config.ServerConfig;
import com.syvazo.dincore.common.IDefaultCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignalingConfig {
    private static final SignalingConfig INSTANCE = new SignalingConfig();
    private List<ResourceEndpointListItem> endpoints = new ArrayList<>();
    private String channelArn;

    public static void setContext(Context context) {
    }

    public static SignalingConfig getInstance() {
        return INSTANCE;
    }

    public void getSignalingConfig(String region, String channel, ChannelRole role, IDefaultCallBack callBack) {
        ResourceEndpointListItem wss = new ResourceEndpointListItem();
        wss.setProtocol("WSS");
        wss.setResourceEndpoint("wss://" + ServerConfig.SERVER_IP + "/" + region);
        endpoints = Collections.singletonList(wss);
        channelArn = "arn:kinesisvideo:" + region + ":channel/" + channel;
        if (callBack != null) callBack.onSuccess();
    }

    public List<IceServer> getIceServers() {
        return new ArrayList<>();
    }

    public List<ResourceEndpointListItem> getResourceEndpoints() {
        return endpoints;
    }

    public String getChannelArn() {
        return channelArn;
    }
}
