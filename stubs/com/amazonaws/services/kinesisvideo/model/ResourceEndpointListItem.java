// Stand-in for the AWS Kinesis Video signalling SDK model: one endpoint of a signalling channel.
package com.amazonaws.services.kinesisvideo.model;

public class ResourceEndpointListItem {
    private String protocol;
    private String resourceEndpoint;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getResourceEndpoint() {
        return resourceEndpoint;
    }

    public void setResourceEndpoint(String resourceEndpoint) {
        this.resourceEndpoint = resourceEndpoint;
    }
}
