/*
 * A thread that takes PCM buffers from a bounded queue and writes them to a streaming AudioTrack
 * until it is interrupted or an error stops it; the track is released on every exit. Producers add
 * to dataQueue.
 */
package com.syvazo.module_dscam.player.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.syvazo.dssupport.utils.DDLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Plays the camera's audio frames, 16-bit mono PCM at 8 kHz (the rate the talk side records at). */
public class AudioDecodeThread extends Thread {
    public static final int SAMPLE_RATE = 8000;
    /**
     * Holds at most 200 buffers; DecodePipeline offers into it, so new audio is dropped rather
     * than blocking the receiver once it is full.
     */
    public final BlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue<>(200);

    @Override
    public void run() {
        AudioTrack track = null;
        try {
            // The track buffer is at least 1280 bytes, 80 ms at 8000 Hz with 2 bytes per sample; a
            // negative error code from getMinBufferSize also becomes 1280.
            int size = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 1280);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            track.play();
            while (!isInterrupted()) {
                // take blocks until a buffer arrives, and interrupting the thread while it waits
                // ends the loop through InterruptedException.
                byte[] pcm = dataQueue.take();
                // In stream mode write blocks until the track has room, which paces the loop to
                // the playback rate.
                track.write(pcm, 0, pcm.length);
            }
        } catch (InterruptedException ignored) {
        } catch (Exception e) {
            DDLog.e("AudioDecodeThread", "audio stopped: " + e.getMessage());
        } finally {
            if (track != null) track.release();
        }
    }
}
