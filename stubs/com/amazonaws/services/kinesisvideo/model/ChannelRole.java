// Stand-in for the AWS Kinesis Video signalling SDK model: the role of a signalling channel client.
package com.amazonaws.services.kinesisvideo.model;

public enum ChannelRole {
    MASTER, VIEWER
}
