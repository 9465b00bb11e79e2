package com.zaltatec.ipc.entity;

/**
 * One audio chunk queued in a CustomBuffer.
 */
public class CustomBufferData {
    public CustomBufferHead head;
    public byte[] data;
}
