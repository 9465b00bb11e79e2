// Stand-in for the older P2P camera SDK (hsl.p2pipcam): VideoRenderer, the video renderer that reports
// when it is ready and hands over a picture when one is asked for; the stand-in keeps the request.
package hsl.p2pipcam.activity;

public class VideoRenderer {
    public interface Callback {
        void initComplete(int status, int width, int height);

        void takePicture(byte[] data, int width, int height);
    }

    private boolean takePicture;

    public void setTakePicture(boolean takePicture) {
        this.takePicture = takePicture;
    }
}
