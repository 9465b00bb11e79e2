/*
 * Captures microphone audio in a Runnable that the caller runs on a thread of its own; the loop
 * only runs while recording is true, so the flag must be set before the task starts, and clearing
 * it ends capture and releases the recorder. Each read of up to 640 bytes is copied into a new
 * array and sent on the source's talk client, which is looked up again on every pass, so a talk
 * channel that opens or closes during capture is picked up. The Context argument is not kept.
 */
package com.syvazo.module_dscam.player.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.dssupport.utils.DDLog;
import com.syvazo.module_dscam.player.DsCamPlayer;
import com.syvazo.module_dscam.player.stream.IStreamingSource;

/**
 * Microphone capture for talk: while {@code recording} is set, RecordTask reads 16-bit mono PCM at
 * the given rate and sends each buffer on the source player's talk channel.
 */
public class AudioRecorder {
    public static final String TAG = "AudioRecorder";
    public volatile boolean recording;
    public final RecordTask recordTask = new RecordTask();
    private final int sampleRate;
    private final IStreamingSource source;

    public AudioRecorder(Context context, int sampleRate, IStreamingSource source) {
        this.sampleRate = sampleRate;
        this.source = source;
    }

    public class RecordTask implements Runnable {
        @Override
        public void run() {
            // getMinBufferSize returns a negative error code for settings it rejects, and its
            // minimum can be smaller than one read; taking at least 640 keeps the recorder's
            // buffer no smaller than the reads, e.g. a result of -2 gives 640.
            int size = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 640);
            AudioRecord record = null;
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                record.startRecording();
            } catch (Exception e) {
                DDLog.e(TAG, "mic not available: " + e.getMessage());
                if (record != null) {
                    record.release();
                }
                recording = false;
                return;
            }
            // 640 bytes are 320 16-bit samples, 40 ms of audio at 8000 Hz; at other rates each
            // frame covers a different time.
            byte[] buffer = new byte[640];
            try {
                while (recording) {
                    int n = record.read(buffer, 0, buffer.length);
                    // When the source is not a DsCamPlayer or it has no talk client yet, the audio
                    // just read is dropped, not kept for later.
                    KcpClientImpl talk = source instanceof DsCamPlayer ? ((DsCamPlayer) source).talkClient : null;
                    if (n > 0 && talk != null) {
                        byte[] frame = new byte[n];
                        System.arraycopy(buffer, 0, frame, 0, n);
                        talk.sendByte(frame);
                    } else if (n <= 0) {
                        // A zero or negative read, which is an error code, waits 20 ms instead of
                        // spinning, and reading is tried again while the flag stays set.
                        Thread.sleep(20);
                    }
                }
            } catch (InterruptedException ignored) {
            } finally {
                // Runs on a normal exit and on interruption; record cannot be null here because a
                // failed start has already returned.
                record.stop();
                record.release();
            }
        }
    }
}
