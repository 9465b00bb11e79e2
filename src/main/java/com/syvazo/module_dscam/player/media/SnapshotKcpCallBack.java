/*
 * Serves as both the create callback and the message callback of the player's snapshot channel.
 * onCreate stores the new client on the player, installs this object as its callback, connects and
 * sends the channel request; each reply is decoded and reported to a copy of the player's snapshot
 * callback list, and onClose clears the stored client.
 */
package com.syvazo.module_dscam.player.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dssupport.msctlib.kcp.IKcpCallBack;
import com.syvazo.dssupport.msctlib.kcp.IKcpCreateCallBack;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.module_dscam.player.DsCamPlayer;
import com.syvazo.module_dscam.player.command.ChannelRequest;

import java.util.ArrayList;

/**
 * Opens the player's snapshot channel (type 5): asks for a picture, and hands every JPEG that comes
 * back, as a Bitmap, to the player's snapshot callbacks.
 */
public class SnapshotKcpCallBack implements IKcpCreateCallBack, IKcpCallBack {
    private final DsCamPlayer player;

    public SnapshotKcpCallBack(DsCamPlayer player) {
        this.player = player;
    }

    @Override
    public void onCreate(KcpClientImpl kcp) {
        player.snapshotClient = kcp;
        // The callback is installed before connect and before the request is sent, so replies to
        // the request have a listener.
        kcp.setCallBack(this);
        kcp.connect();
        kcp.sendString(ChannelRequest.build());
    }

    @Override
    public void onError(int code, String msg) {
        // Iterating over a copy lets a callback unregister itself while it is being notified.
        for (IDefaultCallBack2<Bitmap> back : new ArrayList<>(player.snapShotCallBacks)) back.onError(code, msg);
    }

    @Override
    public void onMessage(int conv, byte[] jpeg) {
        // decodeByteArray returns null for data it cannot decode, and then every callback gets
        // error -1 instead of a bitmap; with no callbacks registered the picture is decoded and
        // dropped.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        for (IDefaultCallBack2<Bitmap> back : new ArrayList<>(player.snapShotCallBacks)) {
            if (bitmap != null) back.onSuccess(bitmap);
            else back.onError(-1, "bad snapshot");
        }
    }

    @Override
    public void onException(String msg) {
        // An exception is reported like an error, with code -1 and its message.
        onError(-1, msg);
    }

    @Override
    public void onClose() {
        player.snapshotClient = null;
    }
}
