/*
 * A thread that takes frames from a bounded queue and feeds them to a MediaCodec HEVC decoder that
 * renders straight to surface. The decoder is made inside the loop on the first usable frame, so
 * other threads must set surface and surfaceReady before anything is shown, which is why those
 * fields are volatile. Each pass queues one frame, waiting up to 10 ms for an input buffer, then
 * renders every output buffer already decoded. The loop ends on interruption or on the first
 * exception, which is logged.
 */
package com.syvazo.module_dscam.player.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.syvazo.dssupport.utils.DDLog;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Decodes the camera's H.265 Annex-B frames onto the bound surface. Frames that come before the
 * surface is ready are dropped; the decoder is made when the first frame meets a ready surface.
 */
public class VideoDecodeThread extends Thread {
    private static final String TAG = "VideoDecodeThread";
    /**
     * Holds at most 120 frames; DecodePipeline offers into it, so frames are dropped when 120 are
     * already waiting.
     */
    public final BlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue<>(120);
    public volatile MediaCodec mediaCodec;
    public volatile Surface surface;
    public volatile boolean surfaceReady;
    public volatile long decodedFrames;

    @Override
    public void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (!isInterrupted()) {
                byte[] frame = dataQueue.take();
                // Frames taken while no surface is ready are discarded, so decoding starts from
                // whatever frame arrives after the surface appears.
                if (!surfaceReady || surface == null) continue;
                if (mediaCodec == null) {
                    MediaCodec codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                    codec.configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, 1920, 1080), surface, null, 0);
                    codec.start();
                    mediaCodec = codec;
                }
                // If no input buffer frees up within 10000 microseconds (10 ms), this frame is
                // dropped and the loop moves on.
                int in = mediaCodec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    ByteBuffer buffer = mediaCodec.getInputBuffer(in);
                    buffer.clear();
                    buffer.put(frame);
                    // The timestamp is the queueing time in microseconds, not the camera's capture
                    // time, so display timing follows arrival.
                    mediaCodec.queueInputBuffer(in, 0, frame.length, System.nanoTime() / 1000, 0);
                }
                // Output is drained without waiting, and true renders each buffer to the surface;
                // negative codes such as a format change end the drain until the next frame.
                for (int out; (out = mediaCodec.dequeueOutputBuffer(info, 0)) >= 0; ) {
                    mediaCodec.releaseOutputBuffer(out, true);
                    // Counts rendered buffers; only this thread writes it.
                    decodedFrames++;
                }
            }
        } catch (InterruptedException ignored) {
        } catch (Exception e) {
            DDLog.e(TAG, "decode stopped: " + e.getMessage());
        }
    }
}
