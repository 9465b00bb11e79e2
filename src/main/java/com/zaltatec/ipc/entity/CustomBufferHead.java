package com.zaltatec.ipc.entity;

/**
 * Header of one audio chunk: the byte count of its data and a start code marking a valid chunk.
 */
public class CustomBufferHead {
    public int startcode;
    public int length;
}
