/*
 * Runs on one flag and one worker thread. AudioPlayStart launches the thread, which opens an
 * AudioTrack and drains the buffer until the flag drops. AudioPlayStop clears the flag and waits
 * up to a second for the thread to end. The track is created, written and released only on the
 * worker, and the shared buffer is never cleared here.
 */
package com.zaltatec.ipc.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zaltatec.ipc.entity.CustomBuffer;
import com.zaltatec.ipc.entity.CustomBufferData;

/**
 * Plays the camera's audio (8 kHz, mono, 16-bit PCM) from a CustomBuffer on its own thread.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 8000;
    private final CustomBuffer audioBuffer;
    /**
     * Volatile because callers and the worker (on failure) write it, and the worker reads it on
     * every loop.
     */
    private volatile boolean playing = false;
    private Thread thread;

    public AudioPlayer(CustomBuffer buffer) {
        audioBuffer = buffer;
    }

    public boolean isAudioPlaying() {
        return playing;
    }

    public synchronized boolean AudioPlayStart() {
        if (playing) {
            return true;
        }
        // Set before the thread starts, so isAudioPlaying is true at once; play resets it if the
        // track cannot be created.
        playing = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, "AudioPlayer");
        thread.start();
        return true;
    }

    public synchronized void AudioPlayStop() {
        if (!playing) {
            return;
        }
        playing = false;
        // Joining from the worker itself would only sit out the timeout, so that case is skipped.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        thread = null;
    }

    private void play() {
        // A negative error code from getMinBufferSize still yields a usable size. For example, -2
        // gives max(-2, 2048) * 2 = 4096 bytes.
        int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = null;
        try {
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 2048) * 2, AudioTrack.MODE_STREAM);
            track.play();
        } catch (RuntimeException e) {
            if (track != null) {
                track.release();
            }
            playing = false;
            return;
        }
        while (playing) {
            CustomBufferData data = audioBuffer.RemoveData();
            // An empty buffer is polled every 10 ms, and an interrupt ends the loop.
            if (data == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            // Capped at the array length, so a header that states more bytes than the array holds
            // cannot make write read past its end.
            track.write(data.data, 0, Math.min(data.head.length, data.data.length));
        }
        // Also reached after the interrupt break, so the track is always released on the worker.
        track.stop();
        track.release();
    }
}
