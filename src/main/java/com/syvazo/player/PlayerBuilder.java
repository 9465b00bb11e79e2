/*
 * A fluent holder of the four inputs a player is built from. Each setter stores its argument and
 * returns the same builder, so calls chain. The getters hand the values back without any check, so
 * a value that was never set reads as null.
 */
package com.syvazo.player;

import android.app.Activity;

import com.syvazo.model.IPCData;

/**
 * What a player is built from: the screen, the camera data, the callback and the view to play into.
 */
public class PlayerBuilder {
    private Activity activity;
    private IPCData data;
    private PlayerCallback playerCallBack;
    private MyLiveViewGLMonitor playView;

    public PlayerBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PlayerBuilder setData(IPCData data) {
        this.data = data;
        return this;
    }

    public PlayerBuilder setPlayerCallBack(PlayerCallback playerCallBack) {
        this.playerCallBack = playerCallBack;
        return this;
    }

    public PlayerBuilder bindPlayView(MyLiveViewGLMonitor playView) {
        this.playView = playView;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public IPCData getData() {
        return data;
    }

    public PlayerCallback getPlayerCallBack() {
        return playerCallBack;
    }

    public MyLiveViewGLMonitor getPlayView() {
        return playView;
    }
}
