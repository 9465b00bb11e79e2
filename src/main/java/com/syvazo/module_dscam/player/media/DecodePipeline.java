package com.syvazo.module_dscam.player.media;

/** The player's two decoder threads; feed hands a received frame to one of them (1 video, 0 audio). */
public class DecodePipeline {
    public static final int KIND_AUDIO = 0;
    public static final int KIND_VIDEO = 1;
    public VideoDecodeThread videoDecodeThread = new VideoDecodeThread();
    public AudioDecodeThread audioDecodeThread = new AudioDecodeThread();

    public void feed(byte[] data, int kind) {
        if (data == null || data.length == 0) return;
        if (kind == KIND_VIDEO) {
            videoDecodeThread.dataQueue.offer(data);
        } else {
            audioDecodeThread.dataQueue.offer(data);
        }
    }
}
