/*
 * Declares the player contract implemented by DsCamPlayer: playback lifecycle, quality switching,
 * talk, listening, snapshots, recording and status callbacks.
 */
package com.syvazo.module_dscam.player;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.View;

import androidx.annotation.Keep;

import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dincore.common.IDefaultCallBack2;

@Keep
public interface IPlayer {
    IPlayerStatusListener getStatusListener();

    boolean isPlaying();

    boolean isConnect();


    void destory();

    void registerSnapShotCallBack(IDefaultCallBack2<Bitmap> back);

    void unregisterSnapShotCallBack(IDefaultCallBack2<Bitmap> back);

    void getSnapshot();

    /**
     * DsCamPlayer needs this before play, bindView or switchQuality, since it builds the decode
     * pipeline they use.
     */
    void loadData();

    void pausePlay();

    void resumePlay();

    void changeBindView(View v);

    /**
     * In DsCamPlayer, quality 0 selects the standard stream and any other value HD.
     */
    void play(int quality, final IDefaultCallBack callBack);

    void play(final IDefaultCallBack callBack);

    void switchQuality(int quality, final IDefaultCallBack callBack);

    void startTalk(final IDefaultCallBack callBack);

    void stopTalk();

    boolean isTalking();

    boolean isListening();

    void setRecordCallBack(IRecordCallBack callBack);

    void startListen(final IDefaultCallBack callBack);

    void stopListen();

    SurfaceTexture getSurface();

    void saveSurface();

    void setStatusListener(IPlayerStatusListener statusListener);

    void stopRecord();

    boolean startRecord(String path);

    void bindView(View v);

}
