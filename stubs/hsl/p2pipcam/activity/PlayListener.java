// Stand-in for the older P2P camera SDK (hsl.p2pipcam): live stream callback.
package hsl.p2pipcam.activity;

public interface PlayListener {
    void callBackAudioData(long handle, byte[] pcm, int length);

    void callBackVideoData(long handle, byte[] data, int type, int size);

    void callBack_RGB(long handle, byte[] rgb, int type, int width, int height);

    void takePicture(byte[] data, int width, int height);
}
