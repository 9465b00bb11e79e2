// Stand-in for the older P2P camera SDK (hsl.p2pipcam): CustomAudioRecorder; only its result callback is used.
package hsl.p2pipcam.util;

public class CustomAudioRecorder {
    public interface AudioRecordResult {
        void AudioRecordData(byte[] data, int length);
    }
}
