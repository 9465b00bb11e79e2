// Stand-in for the older P2P camera SDK (hsl.p2pipcam): recording playback callback.
package hsl.p2pipcam.activity;

public interface RecorderListener {
    void callBackAudioData(long handle, byte[] pcm, int size);

    void callBack_RecordPlayPos(long handle, int pos);
}
