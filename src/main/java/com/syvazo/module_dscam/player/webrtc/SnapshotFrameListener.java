/*
 * Frame listener that getSnapshot registers on the player's view. On each frame it posts a
 * RemoveFrameListenerTask to the view's handler, then hands the bitmap to every snapshot callback,
 * or reports error code 0 to each callback when the bitmap is null.
 */
package com.syvazo.module_dscam.player.webrtc;

import android.graphics.Bitmap;

import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dssupport.msctlib.MsctLog;

import org.webrtc.EglRenderer;

public class SnapshotFrameListener implements EglRenderer.FrameListener {
    public final DsCamWebRTCPlayer player;
    public final EglRenderer.FrameListener frameListener;

    public SnapshotFrameListener(DsCamWebRTCPlayer player, EglRenderer.FrameListener frameListener) {
        this.player = player;
        this.frameListener = frameListener;
    }


    @Override
    public void onFrame(Bitmap bitmap) {
        // Posting defers the removal to the view's handler instead of doing it inside the frame
        // callback.
        player.playView.getHandler().post(new RemoveFrameListenerTask(this));
        if (bitmap != null) {
            MsctLog.i(player.TAG, "get snap by network success");
            for (IDefaultCallBack2<Bitmap> callBack : player.snapshotCallBack) {
                callBack.onSuccess(bitmap);
            }
        } else {
            MsctLog.i(player.TAG, "get snap by network fail");
            for (IDefaultCallBack2<Bitmap> callBack : player.snapshotCallBack) {
                callBack.onError(0, "network snap is null");
            }
        }
    }
}
