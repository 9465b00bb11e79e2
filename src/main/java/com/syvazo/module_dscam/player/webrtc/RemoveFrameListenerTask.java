/*
 * Runnable posted from SnapshotFrameListener.onFrame to the view's handler; it removes the
 * listener's stored frameListener from the player's playView.
 */
package com.syvazo.module_dscam.player.webrtc;

public class RemoveFrameListenerTask implements Runnable {
    public final SnapshotFrameListener listener;

    public RemoveFrameListenerTask(SnapshotFrameListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.player.playView.removeFrameListener(listener.frameListener);
    }
}
