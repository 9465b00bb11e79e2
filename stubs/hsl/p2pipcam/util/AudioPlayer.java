// Stand-in for the older P2P camera SDK (hsl.p2pipcam): AudioPlayer; it takes chunks off the buffer without sound.
package hsl.p2pipcam.util;

/**
 * A daemon thread takes chunks off the buffer, sleeping 20 ms when it is empty, until
 * AudioPlayStop clears the flag and empties the buffer.
 */
public class AudioPlayer {
    private final CustomBuffer buffer;
    private volatile boolean playing;

    public AudioPlayer(CustomBuffer buffer) {
        this.buffer = buffer;
    }

    public boolean isAudioPlaying() {
        return playing;
    }

    public boolean AudioPlayStart() {
        if (!playing) {
            playing = true;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (playing) {
                        if (buffer.RemoveData() == null) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            }, "AudioPlayer");
            t.setDaemon(true);
            t.start();
        }
        return true;
    }

    public void AudioPlayStop() {
        playing = false;
        buffer.ClearAll();
    }
}
