/*
 * StartRecord creates the AudioRecord once and keeps it across stops, then starts a worker that
 * reads chunks while the flag is set. StopRecord only clears the flag and waits up to a second,
 * leaving the recorder allocated. releaseRecord stops and frees it, so the next StartRecord builds
 * a new one. The callback runs on the worker thread, so the receiver must hand the data to other
 * threads itself. If the recorder cannot be created, StartRecord returns without recording or
 * reporting it.
 */
package com.zaltatec.ipc.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone (8 kHz, mono, 16-bit PCM) for talking to the camera and hands each chunk
 * to the AudioRecordResult.
 */
public class CustomAudioRecorder {
    private static final int SAMPLE_RATE = 8000;
    /**
     * 640 bytes is 320 16-bit samples, which is 40 ms of audio at 8 kHz.
     */
    private static final int CHUNK = 640;

    public interface AudioRecordResult {
        void AudioRecordData(byte[] data, int len);
    }

    private final AudioRecordResult result;
    private AudioRecord recorder;
    private volatile boolean recording = false;
    private Thread thread;

    public CustomAudioRecorder(AudioRecordResult result) {
        this.result = result;
    }

    public synchronized void StartRecord() {
        if (recording) {
            return;
        }
        // Reuses the recorder left by an earlier StopRecord, and creates one only after
        // releaseRecord or on first use.
        if (recorder == null) {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, CHUNK) * 2);
            } catch (RuntimeException e) { // no permission or no microphone
                recorder = null;
                return;
            }
        }
        // The flag is set before the thread starts; record clears it again if startRecording
        // fails.
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "CustomAudioRecorder");
        thread.start();
    }

    public synchronized void StopRecord() {
        recording = false;
        // Joining from the worker itself would only wait out the timeout, so that case is skipped.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        thread = null;
    }

    public synchronized void releaseRecord() {
        StopRecord();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void record() {
        try {
            recorder.startRecording();
        } catch (RuntimeException e) {
            recording = false;
            return;
        }
        byte[] buffer = new byte[CHUNK];
        while (recording) {
            // May return fewer bytes than asked for, or a negative error code, which the check
            // below skips.
            int len = recorder.read(buffer, 0, buffer.length);
            if (len > 0) {
                // Copied because the buffer is overwritten by the next read, while the callback
                // may keep the array.
                byte[] chunk = new byte[len];
                System.arraycopy(buffer, 0, chunk, 0, len);
                result.AudioRecordData(chunk, len);
            }
        }
        // stop, not release, so StartRecord can start the same recorder again.
        recorder.stop();
    }
}
