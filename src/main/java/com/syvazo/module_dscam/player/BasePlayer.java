/*
 * Holds the status and callback state that every player subclass shares. switchStatusTo records a
 * new status under the object's lock and then calls the listener outside the lock, dropping a
 * repeat of the current status. The stream methods here do nothing or return empty values, and
 * switchQuality just calls play again, so a subclass that overrides play also handles quality
 * changes. destory drops the listener and all snapshot callbacks, after which status changes are
 * still stored but reported to nobody.
 */
package com.syvazo.module_dscam.player;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dincore.common.IDefaultCallBack2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Common part of a player: the status (0 started, 1 prepared, 2 waiting, 3 playing, 4 paused,
 * 5 released, 6 failed) reported to the listener on each change (a failure by the subclass, with
 * onError and its code and message), and the snapshot callbacks.
 * Subclasses do the streaming; the base versions of the stream calls only keep this state.
 */
public abstract class BasePlayer implements IPlayer {
    public IPlayerStatusListener statuslistener;
    public volatile int currentStatus = -1;
    public final List<IDefaultCallBack2<Bitmap>> snapshotCallBack = new CopyOnWriteArrayList<>();

    /**
     * Example: from 3 to 3 returns at once with no callback; from 3 to 4 stores 4 and calls
     * onPaused. Status 6 and any value outside 0 to 5 are stored but reach no listener method
     * here.
     */
    public void switchStatusTo(int status) {
        IPlayerStatusListener l;
        synchronized (this) {
            if (currentStatus == status) return;
            currentStatus = status;
            l = statuslistener;
        }
        // The listener runs after the lock is released, so it does not hold the player's lock
        // while it works, and callbacks for changes made on two threads at once may arrive in
        // either order.
        if (l == null) return;
        switch (status) {
            case 0: l.onStarted(); break;
            case 1: l.onPrepared(); break;
            case 2: l.onWaiting(); break;
            case 3: l.onPlaying(); break;
            case 4: l.onPaused(); break;
            case 5: l.onRelease(); break;
            default: break;
        }
    }

    @Override
    public void setStatusListener(IPlayerStatusListener statusListener) {
        this.statuslistener = statusListener;
    }

    @Override
    public IPlayerStatusListener getStatusListener() {
        return statuslistener;
    }

    @Override
    public void registerSnapShotCallBack(IDefaultCallBack2<Bitmap> back) {
        // A callback already registered, by equals, is not added twice, so it receives each
        // snapshot once.
        if (!snapshotCallBack.contains(back)) snapshotCallBack.add(back);
    }

    @Override
    public void unregisterSnapShotCallBack(IDefaultCallBack2<Bitmap> back) {
        snapshotCallBack.remove(back);
    }

    @Override
    public boolean isConnect() {
        // Connected means waiting (2) or playing (3); prepared, paused and every other status
        // count as not connected.
        return currentStatus == 2 || currentStatus == 3;
    }

    @Override
    public void destory() {
        // Nothing marks the player as destroyed, so a listener or snapshot callback set afterwards
        // is used again.
        snapshotCallBack.clear();
        statuslistener = null;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void play(int quality, IDefaultCallBack callBack) {
    }

    @Override
    public void switchQuality(int quality, IDefaultCallBack callBack) {
        // A quality change is a fresh play at the new quality with the same callback, so the
        // subclass's play decides how the running stream is replaced.
        play(quality, callBack);
    }

    @Override
    public void startListen(IDefaultCallBack callBack) {
    }

    @Override
    public void stopListen() {
    }

    @Override
    public void startTalk(IDefaultCallBack callBack) {
    }

    @Override
    public void stopTalk() {
    }

    @Override
    public void bindView(View v) {
    }

    @Override
    public void changeBindView(View v) {
    }

    @Override
    public SurfaceTexture getSurface() {
        // Callers must handle null from players that do not override this.
        return null;
    }

    @Override
    public void saveSurface() {
    }

    @Override
    public boolean startRecord(String path) {
        // false tells the caller that recording did not start.
        return false;
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public void setRecordCallBack(IRecordCallBack callBack) {
    }
}
