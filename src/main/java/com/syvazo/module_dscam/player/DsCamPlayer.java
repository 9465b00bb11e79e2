/*
 * Streams a camera's live video and audio and runs talk and snapshots, each over its own KCP
 * channel that the AddressAwareDevice creates asynchronously under a fresh session id. loadData
 * has to run first: it builds the DecodePipeline and starts its decode threads, which the channel
 * callbacks then feed with received packets. One integer state, written through setState and read
 * by the video and audio packet handlers, decides whether packets are decoded and which status
 * callback fires. A VideoDataMonitor timeout or a closed video channel reopens the current quality
 * and, if listening, the audio channel. destory closes all channels, stops the decoders and drops
 * the listener and snapshot callbacks.
 */
package com.syvazo.module_dscam.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.annotation.Keep;

import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.syvazo.dssupport.msctlib.RandomStringUtils;
import com.syvazo.dssupport.msctlib.kcp.IKcpCallBack;
import com.syvazo.dssupport.msctlib.kcp.IKcpCreateCallBack;
import com.syvazo.dssupport.msctlib.kcp.KcpClientImpl;
import com.syvazo.dssupport.utils.DDLog;

import com.syvazo.module_dscam.player.audio.AudioRecorder;
import com.syvazo.module_dscam.player.command.ChannelRequest;
import com.syvazo.dssupport.msctlib.device.AddressAwareDevice;
import com.syvazo.module_dscam.player.media.AudioDecodeThread;
import com.syvazo.module_dscam.player.media.CipherKeyPair;
import com.syvazo.module_dscam.player.media.DecodePipeline;
import com.syvazo.module_dscam.player.media.SnapshotKcpCallBack;
import com.syvazo.module_dscam.player.media.VideoDataMonitor;
import com.syvazo.module_dscam.player.media.VideoDecodeThread;
import com.syvazo.module_dscam.player.stream.IStreamingSource;

import java.util.ArrayList;
import java.util.List;

public class DsCamPlayer implements IPlayer, IStreamingSource {
    private static final String TAG = "DsCamPlayer";
    @Keep
    public final static int STD_TYPE = 0;
    @Keep
    public final static int HD_TYPE = 1;
    /**
     * When true, each newly opened video channel drops packets until isKeyFrame accepts one, so
     * decoding starts from a key frame.
     */
    public boolean isFirstKeyFrame;
    //持有设备
    public AddressAwareDevice device;
    public Context context;
    //硬编码解码器
    public DecodePipeline decodePipeline;

    public KRealTimePlayView playView;
    //设备的状态
    public int state = 5;
    //视频信息访问
    public KcpClientImpl stdVideoClient;
    public KcpClientImpl hdVideoClient;
    public KcpClientImpl audioClient;
    public KcpClientImpl talkClient;
    public AudioRecorder recorder;
    /**
     * Each session id is regenerated with RandomStringUtils.getSessionID just before its channel
     * is requested.
     */
    public int stdSessionId;
    public int hdSessionId;
    public int audioSessionId;
    public int talkSessionId;
    public SurfaceTexture savedSurface;
    public IPlayerStatusListener statusListener;
    /**
     * Set by playStd or playHd before the channel exists, so the timeout handler reopens the
     * quality last asked for even if its creation failed.
     */
    public int videoQuality;


    /**
     * Opens no channel; it requires a device that is an AddressAwareDevice and throws otherwise,
     * with "device is null" when withDevice was never given one.
     */
    public DsCamPlayer(Builder builder) throws Exception {
        if (builder.device != null) {
            if (builder.device instanceof AddressAwareDevice) {
                new CipherKeyPair(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15},
                        new byte[32] /* key placeholder */);
                this.context = builder.context;
                this.playView = builder.kRealTimePlayView;
                this.device = (AddressAwareDevice) builder.device;
                this.recorder = new AudioRecorder(context, 8000, this);
                this.isFirstKeyFrame = builder.isFirstKeyFrame;
                //初始化video监听 并提供回调
                videoMonitor = new VideoDataMonitor();
                videoMonitor.setTimeoutListener(videoTimeoutListener);
            } else {
                throw new Exception("device is dscam");
            }
        } else {
            throw new Exception("device is null");
        }
    }

    @Override
    public void saveSurface() {
        if (playView != null) {
            savedSurface = playView.getSavedSurfaceTexture();
        }
    }

    //视频播放层

    @Override
    public void setStatusListener(IPlayerStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public IPlayerStatusListener getStatusListener() {
        return statusListener;
    }

    @Override
    public boolean startRecord(String path) {
        return false;
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public void setRecordCallBack(IRecordCallBack callBack) {
    }


    @Override
    public void changeBindView(View view) {
        // Null or other view types are ignored; the view itself performs the attach.
        if (view != null) {
            if (view instanceof KRealTimePlayView) {
                ((KRealTimePlayView) view).attachPlayer(this);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Waiting for the first packet (2) counts as playing along with playing (3).
        synchronized (this) {
            if (state == 3 || state == 2) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean isConnect() {
        return false;
    }


    @Override
    public void destory() {
        // Released first, while statusListener is still set, so onRelease reaches the listener;
        // state 5 also makes packets still arriving be ignored by the channel handlers.
        setState(5);
        // Both reset their flags before closing, so isTalking and isListening report false
        // afterwards.
        stopTalk();
        stopListen();
        if (stdVideoClient != null) {
            stdVideoClient.close();
            device.removeKcp(stdVideoClient.getConv());
        }
        if (hdVideoClient != null) {
            hdVideoClient.close();
            device.removeKcp(hdVideoClient.getConv());
        }
        if (audioClient != null) {
            audioClient.close();
            device.removeKcp(audioClient.getConv());
        }
        if (talkClient != null) {
            talkClient.resetAndClose();
            device.removeKcp(talkClient.getConv());
        }
        if (snapshotClient != null) {
            snapshotClient.close();
            device.removeKcp(snapshotClient.getConv());
        }
        // The codec is released before the decode threads are interrupted; skipped when loadData
        // never ran.
        if (decodePipeline != null) {
            if (decodePipeline.videoDecodeThread.mediaCodec != null) {
                decodePipeline.videoDecodeThread.mediaCodec.release();
            }
            decodePipeline.videoDecodeThread.interrupt();
            decodePipeline.audioDecodeThread.interrupt();
        }
        // Cleared under the player lock, the same one setState holds while calling the listener.
        synchronized (this) {
            snapShotCallBacks.clear();
            statusListener = null;
        }
        // Detaches the timeout listener, cancels the timer and marks the monitor stopped; the play
        // methods skip the monitor once it is null.
        if (videoMonitor != null) {
            MsctLog.d(videoMonitor.tag, "stop: ");
            videoMonitor.listener = null;
            videoMonitor.timer.cancel();
            videoMonitor.running = false;
            videoMonitor = null;
        }
    }

    /**
     * Every registered callback receives each snapshot result; registration ignores a callback
     * already in the list by equals.
     */
    public List<IDefaultCallBack2<Bitmap>> snapShotCallBacks = new ArrayList<>();

    @Override
    public void registerSnapShotCallBack(IDefaultCallBack2<Bitmap> back) {
        if (!snapShotCallBacks.contains(back)) {
            snapShotCallBacks.add(back);
        }
    }

    @Override
    public void unregisterSnapShotCallBack(IDefaultCallBack2<Bitmap> back) {
        snapShotCallBacks.remove(back);
    }

    public KcpClientImpl snapshotClient;
    public int snapshotSessionId;
    /**
     * Zero-length array used only as a monitor, so getSnapshot calls run one at a time.
     */
    public byte[] snapshotLock = new byte[0];

    /**
     * Results are not returned but delivered to every registered callback; with none registered,
     * nothing is reported.
     */
    @Override
    public void getSnapshot() {
        synchronized (snapshotLock) {
            if (device == null) {
                for (IDefaultCallBack2<Bitmap> snapShotCallBack : snapShotCallBacks) {
                    snapShotCallBack.onError(-1, "cam is not ready");
                }
                return;
            }
            // 检测当前view是否已经有视频帧了
            Bitmap bitmap = playView.getBitmap();
            // playView is read without a null check, so the builder must have supplied a view for
            // snapshots.
            if (bitmap != null) {
                MsctLog.i(TAG, "get snap by view");
                for (IDefaultCallBack2<Bitmap> snapShotCallBack : snapShotCallBacks) {
                    snapShotCallBack.onSuccess(bitmap);
                }
            } else {
                // 当后台设备没有视频帧或者camera view没拿到视频帧，走网络请求直接获取
                MsctLog.i(TAG, "get snap by network");
                // The first network snapshot only asks the device to create the snapshot channel,
                // handing this player to SnapshotKcpCallBack; later calls reuse snapshotClient and
                // send a fresh ChannelRequest on it.
                if (snapshotClient == null) {
                    snapshotSessionId = RandomStringUtils.getSessionID();
                    device.createKcp(KcpClientImpl.TYPE_SNAPSHOT, snapshotSessionId, new SnapshotKcpCallBack(this));
                } else {
                    snapshotClient.sendString(ChannelRequest.build());
                }
            }
        }

    }


    /**
     * Only takes effect when the current decode thread has no surface and the view already holds a
     * saved SurfaceTexture; otherwise playView stays unchanged. The cast means other view types
     * throw ClassCastException, and decodePipeline must exist from loadData.
     */
    @Override
    public void bindView(View v) {
        // 如果先增加了fragment 然后才来获取surface 会为空
        if (decodePipeline.videoDecodeThread.surface == null && ((KRealTimePlayView) v).getSavedSurfaceTexture() != null) {
            playView = (KRealTimePlayView) v;
            Surface surface = new Surface(playView.getSavedSurfaceTexture());
            VideoDecodeThread videoDecodeThread = decodePipeline.videoDecodeThread;
            videoDecodeThread.surface = surface;
            videoDecodeThread.surfaceReady = true;
        }
    }

    @Override
    public void loadData() {
        // Must run before play, bindView or switchQuality, which all read decodePipeline; each
        // call builds a new pipeline and starts its two threads.
        decodePipeline = new DecodePipeline();
        playView.attachPlayer(this);
        decodePipeline.videoDecodeThread.start();
        decodePipeline.audioDecodeThread.start();
        // Two steps in a row, so a listener sees onStarted then onPrepared; the player then sits
        // in state 1, where packets are ignored, until a video channel opens.
        setState(0);
        setState(1);
    }

    @Override
    public void pausePlay() {
        // State 4 keeps channels open, but the handlers stop feeding the decoder and stop
        // refreshing the monitor timestamp.
        setState(4);
    }

    @Override
    public void resumePlay() {
        // Resumes only once a video channel has been created.
        if (stdVideoClient == null && hdVideoClient == null) {
            return;
        }
        // Back to waiting (2); the next packet on any channel moves it to playing (3) and fires
        // onPlaying.
        setState(2);
    }

    @Override
    public void play(int quality, final IDefaultCallBack back) {
        // Any quality other than STD_TYPE falls through to HD, so for example 2 opens the HD
        // channel.
        if (quality == STD_TYPE) {
            playStd(back);
        } else {
            playHd(back);
        }
    }

    @Override
    public void play(final IDefaultCallBack back) {
        playStd(back);
    }

    @Override
    public void switchQuality(int quality, final IDefaultCallBack callBack) {
        // Rebuilds the video decode thread for the new stream: the old codec is released and its
        // thread interrupted, then a new thread takes over the same Surface and is marked ready.
        // Without a surface the new thread starts without being given one, leaving bindView to
        // supply it.
        VideoDecodeThread videoDecodeThread = decodePipeline.videoDecodeThread;
        if (videoDecodeThread != null) {
            Surface cacheSurface = videoDecodeThread.surface;
            if (cacheSurface != null) {
                if (videoDecodeThread.mediaCodec != null) {
                    videoDecodeThread.mediaCodec.release();
                }
                videoDecodeThread.interrupt();
                VideoDecodeThread newDecodeThread = new VideoDecodeThread();
                decodePipeline.videoDecodeThread = newDecodeThread;
                newDecodeThread.surface = cacheSurface;
                newDecodeThread.surfaceReady = true;
                newDecodeThread.start();
            } else {
                DDLog.e("video", "videodecodethread surface not ready");
                videoDecodeThread.interrupt();
                VideoDecodeThread newDecodeThread = new VideoDecodeThread();
                decodePipeline.videoDecodeThread = newDecodeThread;
                newDecodeThread.start();
            }
        } else {
            DDLog.e("video", "videodecodethread not ready");
        }

        // Opening the new channel closes whichever video channel is open, so only one quality
        // streams at a time.
        if (quality == STD_TYPE) {
            playStd(callBack);
        } else {
            playHd(callBack);
        }
    }

    @Override
    public void startTalk(final IDefaultCallBack back) {
        // isTalking turns true only after the channel is created and recording begins, not when
        // this call returns.
        talkSessionId = RandomStringUtils.getSessionID();
        device.createKcp(KcpClientImpl.TYPE_TALK, talkSessionId, new IKcpCreateCallBack() {
            @Override
            public void onCreate(KcpClientImpl kcpClient) {
                talkClient = kcpClient;
                talkClient.setCallBack(new IKcpCallBack() {
                    @Override
                    public void onMessage(int conv, byte[] bytes) {

                    }

                    @Override
                    public void onException(String msg) {
                        MsctLog.e(TAG, msg);
                        // The channel's -4 input error is reported as code -4 "talk already open";
                        // other exceptions are only logged.
                        if ("input error : -4".equals(msg)) {
                            if (back != null) {
                                back.onError(-4, "talk already open");
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                        // The same callback may already have received onSuccess; a later close
                        // reports error -1 and stops the talk channel and recording.
                        if (back != null) {
                            back.onError(-1, "talk disconncet");
                        }
                        stopTalk();
                    }
                });
                talkClient.connect();
                // isTalking reads this flag, and stopTalk clears it.
                recorder.recording = true;
                AudioRecorder.RecordTask recordTask = recorder.recordTask;
                Log.d(AudioRecorder.TAG, "start RecordTask");
                new Thread(recordTask).start();
                if (back != null) {
                    back.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                MsctLog.i(TAG, "create tail channel fail:" + code + " msg:" + msg);
                if (back != null) {
                    back.onError(code, msg);
                }
            }
        });
    }

    @Override
    public void stopTalk() {
        // Cleared before closing, so isTalking is false even when no talk channel was ever
        // created.
        recorder.recording = false;
        if (talkClient != null) {
            talkClient.resetAndClose();
            device.removeKcp(talkClient.getConv());
        }
    }


    @Override
    public boolean isTalking() {
        return recorder.recording;
    }

    @Override
    public boolean isListening() {
        return listening;
    }

    public VideoDataMonitor videoMonitor;

    /**
     * Fired by the monitor on a data timeout and directly by a video channel's onClose: resets the
     * current quality's channel and reopens it with no callback, then replaces the audio channel
     * if listening, since audioClient is only assigned inside startListen.
     */
    public VideoDataMonitor.TimeoutListener videoTimeoutListener = new VideoDataMonitor.TimeoutListener() {
        @Override
        public void onVideoDataTimeOut() {
            DDLog.e("VideoDataMonitor", "onVideoDataTimeOut!!!");
            if (videoQuality == STD_TYPE) {
                if (stdVideoClient != null) {
                    stdVideoClient.resetAndClose();
                }
                DDLog.d("VideoDataMonitor", "playSTD: ");
                playStd(null);
            } else {
                if (hdVideoClient != null) {
                    hdVideoClient.resetAndClose();
                }
                DDLog.d("VideoDataMonitor", "playHD: ");
                playHd(null);
            }
            if (isListening()) {
                startListen(null);
            }
        }
    };

    /**
     * Shared by both video channels and reset in each onCreate, so every new channel waits for its
     * own key frame when isFirstKeyFrame is set.
     */
    public boolean keyFrameSeen = false;

    // H.265 VPS NAL unit (type 32) after a 3- or 4-byte start code
    public boolean isKeyFrame(byte[] frame) {
        // The NAL type is bits 1..6 of the byte after the start code: 00 00 01 40 gives (0x40 &
        // 0x7e) >> 1 = 32, true; 00 00 01 26 gives 19, false. A frame too short for its start code
        // and header byte throws ArrayIndexOutOfBoundsException.
        if (frame[0] == 0 && frame[1] == 0 && frame[2] == 1) {
            return (frame[3] & 0x7e) >> 1 == 32;
        }
        // A four-byte start code fails the check above because frame[2] is 0, and is handled here
        // with the header byte at index 4.
        return frame[0] == 0 && frame[1] == 0 && frame[2] == 0 && frame[3] == 1
                && (frame[4] & 0x7e) >> 1 == 32;
    }

    /**
     * Closes both video channels so only one stream feeds the decoder, records STD_TYPE, then
     * requests a new channel; creation is asynchronous, and the monitor is started right away
     * rather than once the channel exists.
     */
    public final void playStd(final IDefaultCallBack back) {
        if (stdVideoClient != null) {
            stdVideoClient.close();
            device.removeKcp(stdVideoClient.getConv());
        }
        if (hdVideoClient != null) {
            hdVideoClient.close();
            device.removeKcp(hdVideoClient.getConv());
        }
        videoQuality = STD_TYPE;
        stdSessionId = RandomStringUtils.getSessionID();
        device.createKcp(KcpClientImpl.TYPE_STD_VIDEO, stdSessionId, new IKcpCreateCallBack() {
            @Override
            public void onCreate(KcpClientImpl kcpClient) {
                stdVideoClient = kcpClient;
                keyFrameSeen = false;
                stdVideoClient.setCallBack(new IKcpCallBack() {

                    @Override
                    public void onException(String msg) {
                        Log.e(TAG, "onException: TYPE_STD_VIDEO " + msg);
                    }

                    @Override
                    public void onMessage(int conv, byte[] bytes) {
                        // Packets count only while waiting (2) or playing (3); in started,
                        // prepared, paused or released they are dropped without feeding the
                        // decoder or refreshing the monitor.
                        if (state > 1
                                && state <= 3) {
                            // Inside that range this reduces to state == 2, so the first packet
                            // moves waiting to playing and fires onPlaying once.
                            if (isWaiting() || !isPlaying()) {
                                setState(3);
                            }
                            // Packets before the first key frame are dropped; afterwards every
                            // packet is fed, key frame or not.
                            if (isFirstKeyFrame && !keyFrameSeen) {
                                if (isKeyFrame(bytes)) {
                                    keyFrameSeen = true;
                                    decodePipeline.feed(bytes, DecodePipeline.KIND_VIDEO);
                                } else {
                                    DDLog.i("video", "not key frame drop");
                                }
                            } else {
                                decodePipeline.feed(bytes, DecodePipeline.KIND_VIDEO);
                            }
                            if (videoMonitor != null) {
                                videoMonitor.lastDataTime = System.currentTimeMillis();
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                        Log.e(TAG, "onClose: TYPE_STD_VIDEO ");
                        // A closed channel is handled like a data timeout, which reopens the same
                        // quality.
                        if (videoTimeoutListener != null) videoTimeoutListener.onVideoDataTimeOut();
                    }
                });
                stdVideoClient.connect();
                // The request goes out right after connect; setState(2) then waits for the first
                // packet to mark playing.
                stdVideoClient.sendString(ChannelRequest.build());
                setState(2);
                if (back != null) {
                    back.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                MsctLog.i(TAG, "create hd video fail:" + code + " msg:" + msg);
                // A failed creation goes straight to released (5), firing onRelease before the
                // caller's error.
                setState(5);
                if (back != null) {
                    back.onError(code, msg);
                }

            }
        });
        if (videoMonitor != null) {
            videoMonitor.start();
        }
    }

    /**
     * Same sequence as playStd for the HD channel, recording HD_TYPE and logging each packet's
     * size.
     */
    public final void playHd(final IDefaultCallBack back) {
        if (stdVideoClient != null) {
            stdVideoClient.close();
            device.removeKcp(stdVideoClient.getConv());
        }
        if (hdVideoClient != null) {
            hdVideoClient.close();
            device.removeKcp(hdVideoClient.getConv());
        }
        videoQuality = HD_TYPE;
        hdSessionId = RandomStringUtils.getSessionID();
        device.createKcp(KcpClientImpl.TYPE_HD_VIDEO, hdSessionId, new IKcpCreateCallBack() {
            @Override
            public void onCreate(KcpClientImpl kcpClient) {
                hdVideoClient = kcpClient;
                keyFrameSeen = false;
                hdVideoClient.setCallBack(new IKcpCallBack() {

                    @Override
                    public void onException(String msg) {
                        Log.e(TAG, "onException: TYPE_HD_VIDEO " + msg);
                    }

                    @Override
                    public void onMessage(int conv, byte[] bytes) {
                        if (state > 1
                                && state <= 3) {
                            if (isWaiting() || !isPlaying()) {
                                setState(3);
                            }
                            MsctLog.i(TAG, "hd rec:" + bytes.length);
                            if (isFirstKeyFrame && !keyFrameSeen) {
                                if (isKeyFrame(bytes)) {
                                    keyFrameSeen = true;
                                    decodePipeline.feed(bytes, DecodePipeline.KIND_VIDEO);
                                } else {
                                    DDLog.i("video", "not key frame drop");
                                }
                            } else {
                                decodePipeline.feed(bytes, DecodePipeline.KIND_VIDEO);
                            }
                            if (videoMonitor != null) {
                                videoMonitor.lastDataTime = System.currentTimeMillis();
                            }
                        }

                    }

                    @Override
                    public void onClose() {
                        Log.e(TAG, "onClose: TYPE_HD_VIDEO ");
                        if (videoTimeoutListener != null) videoTimeoutListener.onVideoDataTimeOut();
                    }
                });
                hdVideoClient.connect();
                hdVideoClient.sendString(ChannelRequest.build());
                setState(2);
                if (back != null) {
                    back.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                MsctLog.i(TAG, "create hd video fail:" + code + " msg:" + msg);
                setState(5);
                if (back != null) {
                    back.onError(code, msg);
                }
            }
        });
        if (videoMonitor != null) {
            videoMonitor.start();
        }
    }


    /**
     * Unchanged values return before locking, so repeated calls fire no callback. The new value is
     * stored under the lock and mapped to one listener method: 0 onStarted, 1 onPrepared, 2
     * onWaiting, 3 onPlaying, 4 onPaused, 5 onRelease; with no listener it is still stored.
     */
    public final void setState(int state) {
        //状态未变化
        if (this.state == state) return;
        synchronized (this) {
            this.state = state;
            if (statusListener == null) return;
            if (state == 1) {
                statusListener.onPrepared();
            } else if (state == 0) {
                statusListener.onStarted();
            } else if (state == 3) {
                statusListener.onPlaying();
            } else if (state == 4) {
                statusListener.onPaused();
            } else if (state == 5) {
                statusListener.onRelease();
            } else if (state == 2) {
                statusListener.onWaiting();
            }
        }
    }

    public final boolean isWaiting() {
        synchronized (this) {
            return state == 2;
        }
    }

    /**
     * True only after the audio channel is created; stopListen or a failed creation clears it, and
     * it decides whether audio packets reach the decoder.
     */
    public boolean listening = false;

    @Override
    public void startListen(final IDefaultCallBack back) {
        // Any previous audio channel is closed first, so repeated calls keep a single audio
        // channel.
        if (audioClient != null) {
            audioClient.close();
            device.removeKcp(audioClient.getConv());
        }
        audioSessionId = RandomStringUtils.getSessionID();
        device.createKcp(KcpClientImpl.TYPE_AUDIO, audioSessionId, new IKcpCreateCallBack() {
            @Override
            public void onCreate(KcpClientImpl kcpClient) {
                audioClient = kcpClient;
                audioClient.setCallBack(new IKcpCallBack() {

                    @Override
                    public void onException(String msg) {

                    }

                    @Override
                    public void onMessage(int conv, byte[] bytes) {
                        // Audio packets pass the same state gate as video, so they are dropped
                        // while paused and can also move waiting to playing.
                        if (state > 1
                                && state <= 3) {
                            if (isWaiting() || !isPlaying()) {
                                setState(3);
                            }
                            if (listening) {
                                decodePipeline.feed(bytes, DecodePipeline.KIND_AUDIO);
                            } else {
                                MsctLog.d(TAG, "rec audio and but not feed:" + bytes.length);
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                        // Closing the audio channel disconnects the whole device connection rather
                        // than just reopening audio.
                        device.disconnect();
                    }
                });
                audioClient.connect();
                audioClient.sendString(ChannelRequest.build());
                listening = true;
                if (back != null) {
                    back.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                MsctLog.w(TAG, "create audio fail:" + code + " msg:" + msg);
                listening = false;
                if (back != null) {
                    back.onError(code, msg);
                }
            }
        });

    }

    @Override
    public void stopListen() {
        // Clearing listening first makes late packets be logged instead of fed; the decode queue
        // is then emptied so queued audio is discarded. decodePipeline must exist whenever an
        // audio channel does.
        listening = false;
        if (audioClient != null) {
            audioClient.close();
            AudioDecodeThread audioDecodeThread = decodePipeline.audioDecodeThread;
            try {
                audioDecodeThread.dataQueue.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            device.removeKcp(audioClient.getConv());
        }
    }

    @Override
    public SurfaceTexture getSurface() {
        return savedSurface;
    }

    /**
     * build throws unless withDevice got an AddressAwareDevice; isFirstKeyFrame defaults to false,
     * and loadData and getSnapshot need the view.
     */
    @Keep
    public static final class Builder {
        private Context context;
        private Device device;
        private boolean isFirstKeyFrame;
        private KRealTimePlayView kRealTimePlayView;

        public DsCamPlayer build() throws Exception {
            return new DsCamPlayer(this);
        }

        public Builder kRealTimePlayView(KRealTimePlayView kRealTimePlayView) {
            this.kRealTimePlayView = kRealTimePlayView;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withDevice(Device device) {
            this.device = device;
            return this;
        }

        public Builder withKeyFrame(boolean isFirstKeyFrame) {
            this.isFirstKeyFrame = isFirstKeyFrame;
            return this;
        }
    }


}
