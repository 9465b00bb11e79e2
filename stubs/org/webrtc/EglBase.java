// Stand-in for the WebRTC library (no media engine, no network): EglBase, the GL context holder.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void release() {
        context = null;
    }
}
