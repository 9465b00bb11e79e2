/*
 * Plays a camera's motion-detection recording as a chain of segments: either cloud records for an
 * event, fetched page by page from DinHome, or one file named in the intent (keep mode), while
 * keeping c0, d0 and the text of f0 and e0 in step with playback. loadData chooses one of two
 * RecordPlaylist.PlaylistCallback sources and starts the playlist; the source supplies URL lists
 * and download tasks, and in onPlay passes the stored file to g0. Progress counts seconds across
 * all segments, each seekInterval long, so seekToTime splits a position into a segment index for
 * the playlist and an offset that onPlayerPrepared applies once. A self-reposting progressTask
 * refreshes progress every second while g0 plays, and the ended flag decides whether the next tap
 * resumes or restarts from segment 0. Rotation and the full-screen button share fullScreen,
 * savedOrientation and portraitLayoutParams, which are saved on entering full screen so that
 * portrait can be restored.
 */
package com.syvazo.dscam.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import android.databinding.DataBindingUtil;

import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dscam.DsCamMultiFullPlayActivity;
import com.syvazo.dscam.DsCamUtils;
import com.syvazo.model.PlayMotionDetectedRecordEvent;
import com.syvazo.model.SOSevent;
import com.syvazo.module.ModuleBaseActivity;
import com.syvazo.module.settting.ui.ConfirmDialog;
import com.syvazo.module.settting.ui.IPCSosRecordListFragment;
import com.syvazo.module_home.DinHome;
import com.syvazo.module_home.bean.IPCEventMotionRecordsResponse;
import com.iget.m4app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.syvazo.dinnet.databinding.ActivityIpcSosRecordBinding;
import com.syvazo.dscam.manager.DeviceManager;
import com.syvazo.dscam.video.download.DownloadProgressListener;
import com.syvazo.dscam.event.SosListRefreshEvent;
import com.syvazo.dscam.video.local.LocalDownloadTask;
import com.syvazo.dscam.video.remote.RemoteDownloadTask;
import com.syvazo.dscam.storage.LocalStorageConfig;
import com.syvazo.util.FragmentRouter;
import com.syvazo.util.LogUtil;
import com.zaltatec.ipc.utils.ScreenUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IPCZaltaTecMotionRecordIJKPlayerActivity2 extends ModuleBaseActivity {
    /**
     * Assigned in initViews from activity_ipc_sos_record_ijkplayer2; every view access below goes
     * through it, so nothing may use it before initViews runs.
     */
    private ActivityIpcSosRecordBinding binding;
    // 日志标签
    private String tag = "Video";

    /**
     * Intent 传入的参数
     */
    private String homeId;
    /**
     * Read from the intent in initVariables; only the cloud start path puts eventId, homeId and
     * provider, so in keep mode they are null.
     */
    private String eventId;
    private String ipcId;
    private String provider;
    private String ipcName;

    /**
     * Length of one segment in seconds; progress p maps to segment p / seekInterval, e.g. 37 / 15
     * = 2 with 7 s left over.
     */
    private int seekInterval = 15;
    /**
     * Created in loadData and null until then, which is why onDestroy checks it.
     */
    private RecordPlaylist playlist;
    /**
     * Makes loadData pick keepRecordSource instead of cloudRecordSource; read from the "kepMode"
     * extra, the key both start paths write.
     */
    private boolean keepMode = false;
    /**
     * file名称
     */
    private String fileName;

    // 是否全屏
    private boolean fullScreen = false;

    // 屏幕原来方向
    private int savedOrientation;

    // 原始视频布局参数
    private LinearLayout.LayoutParams portraitLayoutParams;
    /**
     * Looked up as a cam first and as a doorbell second; stays null if neither lookup finds ipcId,
     * and openFullPlayer acts only when isDsCamDevice accepts it.
     */
    private Device device;

    // 时间格式
    private SimpleDateFormat timeFormat=new SimpleDateFormat("mm:ss");
    // seekBar指向
    private int seekTime=0;
    // 是否播放结束
    private boolean ended=false;
    // 是否有播放错误，错误整个云记录列表都播放不了
    private boolean hasError =false;
    /**
     * Created without a looper argument on the thread that constructs the activity; it carries
     * progressTask and the deferred keep-mode finish calls, and onDestroy clears all its
     * callbacks.
     */
    private Handler handler=new Handler();
    /**
     * Kept so showErrorDialog can dismiss an earlier dialog before showing a new one, and so
     * onDestroy can dismiss it.
     */
    private  ConfirmDialog errorDialog;

    /**
     * 启动
     */
    public static void start(Context context, String eventId, String ipcId, String provider, String ipcName) {
        // Dereferences getCurrentHome() directly, so a current home must exist before this is
        // called.
        start(context, DinHome.getInstance().getCurrentHome().getHomeID(), eventId, ipcId, provider, ipcName);
    }
    /**
     * kcp录像文件跳转
     */
    public static void startKcpRecord(Context context, String ipcId, String ipcName,String fileName) {
        // Keep-mode entry: no homeId, eventId or provider is put, and fileName becomes the single
        // entry that keepRecordSource gives the playlist.
        Intent intent = new Intent(context, IPCZaltaTecMotionRecordIJKPlayerActivity2.class);
        intent.putExtra("ipcId", ipcId);
        intent.putExtra("ipcname", ipcName);
        intent.putExtra("fileName", fileName);
        intent.putExtra("kepMode", true);
        context.startActivity(intent);
    }

    /**
     * 启动
     */
    public static void start(Context context, String homeId, String eventId, String ipcId, String provider, String ipcName) {
        // Cloud entry: no fileName is put, and "kepMode" false makes loadData pick
        // cloudRecordSource.
        Intent intent = new Intent(context, IPCZaltaTecMotionRecordIJKPlayerActivity2.class);
        intent.putExtra("homeId", homeId);
        intent.putExtra("eventId", eventId);
        intent.putExtra("ipcId", ipcId);
        intent.putExtra("provider", provider);
        intent.putExtra("ipcname", ipcName);
        intent.putExtra("kepMode", false);


        context.startActivity(intent);
    }

    /**
     * Shared by the play button, replay, retry and taps on g0, with three cases: while playing it
     * pauses and shows a0; when paused before the end it resumes by re-seeking to c0's position;
     * after the end it clears ended and restarts from segment 0.
     */
    public void clickPlay() {
        // 如果playbtn是显示状态,
        // 播放结束点击播放，要加载数据，要从头开始播放，无论是播放状态和暂停状态都只要显示btn，ijk播放器
        if (binding.g0.isPlaying()) {
            binding.a0.setVisibility(View.VISIBLE);
            binding.g0.pause();
        } else {


            // Resuming goes through seekToTime instead of g0.start(), so a position dragged while
            // paused lands on the right segment and offset.
            if (!ended) {
                binding.a0.setVisibility(View.GONE);

                // 快进的时候，进度条显示要处理好
                seekToTime(binding.c0.getProgress());


            } else {
                // 要设置结束
                showLoadingState();
                // Cleared here so that once the restart plays, the next tap takes the pause or
                // resume path again.
                ended = false;
                // 需要重新加载列表
                // 处理第一个视频出错的情况
                playlist.seekTo(0);
            }

        }

    }

    /**
     * Reads every intent extra before the views exist, and returns true unconditionally, even when
     * no device is found.
     */
    @Override
    protected boolean initVariables() {
        homeId = getIntent().getStringExtra("homeId");
        // 所属列表的id
        eventId = getIntent().getStringExtra("eventId");
        // ipcId
        ipcId = getIntent().getStringExtra("ipcId");
        // 提供商
        provider = getIntent().getStringExtra("provider");
        // 头部的name
        ipcName = getIntent().getStringExtra("ipcname");
        // 是否是keepModel
        keepMode = getIntent().getBooleanExtra("kepMode",false);
        // filename
        fileName=getIntent().getStringExtra("fileName");
        device = DeviceManager.getInstance().getDsCamDeviceByID(ipcId);
        if (device == null) {
            device = DeviceManager.getInstance().getDsDoorbellDeviceByID(ipcId);
        }

        return true;
    }

    @Override
    protected void initViews(Bundle bundle) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ipc_sos_record_ijkplayer2);
        // timeFormat formats millisecond counts as dates; with UTC no local offset shifts the
        // minutes, so 75000 ms shows as "01:15".
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 头部的名字不是标题
        binding.Q.J.setLocalText(ipcName);
        // 返回
        binding.Q.H.setOnClickListener(v->onBackClick(v));
        // 中间关闭，没有
        binding.J.setOnClickListener(v->onCloseClick(v));
        // 关闭整个模块
        binding.K.setOnClickListener(v->onExitClick(v));
        //点击播放，重新加载
        binding.a0.setOnClickListener(v->onPlayButtonClick(v));
        binding.N.setOnClickListener(v->onReplayClick(v));
        // 横竖屏切换
        binding.U.setOnClickListener(v->onFullScreenClick(v));
        // 让播放器的点击纯粹为显示播放按钮和点击事件
        binding.g0.setOnTouchListener((view, event)->onPlayerTouch(view, event));
        binding.P.setLocalText(getString(R.string.ipc_motion_detect_go_live));
        binding.P.setOnClickListener(view->onGoLiveClick(view));
        binding.O.setLocalText(getString(R.string.ipc_motion_detect_go_live));
        binding.O.setOnClickListener(view->onGoLiveBottomClick(view));
        binding.I.setLocalText(getString(R.string.contact_push_all));
        binding.I.setOnClickListener(view->onPushClick(view));
        binding.H.setLocalText(getString(R.string.contact_push_all));
        binding.H.setOnClickListener(view->onFinishClick(view));
        binding.M.setLocalText(getString(R.string.Retry));
        binding.X.setVisibility(View.GONE);
        binding.M.setOnClickListener(view->onRetryClick(view));
        binding.I.setVisibility(View.GONE);
        binding.H.setVisibility(View.GONE);
        binding.P.setVisibility(View.GONE);
        binding.O.setVisibility(View.GONE);

        //设置播放器大小
        LinearLayout.LayoutParams cLayout = (LinearLayout.LayoutParams) binding.b0.getLayoutParams();
        // Height follows the screen width at a fixed ratio; on a screen 1080 px wide, 1080 ×
        // 0.53625 = 579.15, which the cast truncates to 579.
        cLayout.height = (int) (ScreenUtil.getScreenWidth(this) * 0.53625F);
        binding.b0.setLayoutParams(cLayout);
        // 集成播放器
        binding.g0.setOnPreparedListener(this::onPlayerPrepared);
        // c0 and d0 get identical listeners, and updateTimeText writes both f0 and e0, so either
        // control drives the same position.
        binding.c0.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags react here: updatePlayProgress calls setProgress every second,
                // and without this check each tick would pause g0.
                if (fromUser) {
                    // 在拖动进度条时更新播放时间
                    if (binding.g0.isPlaying()) {
                        binding.g0.pause();
                    }
                    updateTimeText(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.d(tag, "onStartTrackingTouch: ");
                binding.g0.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.d(tag, "onStopTrackingTouch: "+seekBar.getProgress()+"/"+seekBar.getSecondaryProgress());
                // The seek happens only on release, so a drag costs one playlist.seekTo instead of
                // one per progress step.
                seekToTime(seekBar.getProgress());
            }
        });
        binding.d0.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // 在拖动进度条时更新播放时间
                    if (binding.g0.isPlaying()) {
                        binding.g0.pause();
                    }
                    updateTimeText(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.d(tag, "onStartTrackingTouch: ");
                binding.g0.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.d(tag, "onStopTrackingTouch: "+seekBar.getProgress()+"/"+seekBar.getSecondaryProgress());
                seekToTime(seekBar.getProgress());
            }
        });
        // The maximum is 0 until a source sets one, so updateTimeText(0) shows a zero position and
        // a zero duration.
        binding.c0.setMax(0);
        binding.d0.setMax(0);
        updateTimeText(0);
    }

    /**
     * 跟随进度条更新进度
     * 修改进度条时播放产生的问题
     */
    private void updateTimeText(int progress) {

        // Converts seconds to milliseconds and caps the result at c0's maximum, which also applies
        // to e0; with maximum 60 and progress 75, both labels read "01:00/01:00".
        int currentPosition = (progress)*1000;
        // 跳到指定时间
        int duration=binding.c0.getMax()*1000;
        // 当时间修改大于最大时间时：
        if(currentPosition>duration){
            currentPosition=duration;
        }


        LogUtil.d(tag, "updateTime-->currentPosition:"+currentPosition + " /duration:"+duration);
        // "00:00/00:00"
        binding.f0.setText(timeFormat.format(currentPosition) + "/" + timeFormat.format( duration ));
        binding.e0.setText(timeFormat.format(currentPosition) + "/" + timeFormat.format( duration ));
    }


    /**
     * 跳到指定进度
     */
    private void seekToTime(int seekProgress) {
        /**
         * 分段播放的实现
         */
        int videoIndex= seekProgress/seekInterval;
        // Splits whole-run seconds into a segment and an offset: progress 37 gives videoIndex 2
        // and seekTime 7, which onPlayerPrepared applies as 7000 ms once segment 2 is prepared.
        seekTime=seekProgress-videoIndex*seekInterval;
        LogUtil.d(tag, "seekTo-->index:"+videoIndex +" /seekTime:"+seekTime);

        // seekTime is set before this call because onPlayerPrepared reads it later and then clears
        // it.
        playlist.seekTo(videoIndex);

    }




    /**
     * Runs after the views exist: the EventBus registration made here is undone in onDestroy, and
     * playlist exists only from this point on.
     */
    @Override
    protected void loadData() {


        EventBus.getDefault().register(this);
        // Loads the native IJK libraries before any playback; native_profileBegin is paired with
        // native_profileEnd in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        if(keepMode){
            playlist = new RecordPlaylist(keepRecordSource);
        }else {
            playlist = new RecordPlaylist(cloudRecordSource);
        }
        // The loading state locks c0 and d0 until a source's onPlay calls resetSeekBars.
        showLoadingState();
        playlist.start();

    }

    /**
     * Cloud source: it pages record URLs for eventId from DinHome ten at a time, downloads each
     * segment to a local .avi file and plays the stored file. It holds an explicit activity
     * reference and reaches the activity's private fields through it.
     */
    class CloudRecordSource implements RecordPlaylist.PlaylistCallback {


        /**
         * URL of the last segment given to g0; onPlay compares it to skip a repeat call for a file
         * that is already playing.
         */
        private String lastPlayedUrl;
        final IPCZaltaTecMotionRecordIJKPlayerActivity2 activity;

        CloudRecordSource(IPCZaltaTecMotionRecordIJKPlayerActivity2 activity) {
            this.activity = activity;
            lastPlayedUrl = "";
        }

        /**
         * Clears hasError so a new download starts without an earlier failure, which also keeps
         * onStop from reopening the error dialog.
         */
        @Override
        public void onDownLoad() {
            activity.showLoadingState();
            activity.hasError = false;
        }

        @Override
        public boolean onDownloadFail(String url, String msg) {
            // Unlike keepRecordSource, a cloud failure changes no UI and returns true.
            return true;
        }

        @Override
        public DownloadTask createDownLoadTask(int index, String url, DownloadProgressListener progressListener) {
            // Files are named by segment index under the event's folder, so eventId "e1" and index
            // 3 give <record folder>e1/3.avi; progressListener is not passed on.
            String saveName=LocalStorageConfig.getInstance().getRecordEventFolder()+activity.eventId+File.separator+  index+ ".avi";
            return new LocalDownloadTask(url, saveName);
        }

        /**
         * When preVideoCount equals totalVideoCount, every known record is loaded, so the total is
         * fetched again first to check whether it changed; otherwise the next page starts at
         * preVideoCount.
         */
        @Override
        public void onLoadMoreVideo(int preVideoCount, int totalVideoCount, RecordPlaylist.PlaylistListCallback callback) {
            activity.showLoadingState();
            if(preVideoCount==totalVideoCount){
                DinHome.getInstance().getTotalMotionRecordCount(activity.homeId, activity.eventId,

                        new TotalCountCallback(this, preVideoCount, callback)

                );
            }else{
                fetchRecordPage(preVideoCount, callback);
            }
        }

        /**
         * Requests up to 10 records starting at index; RecordPageCallback merges the page.
         */
        private void fetchRecordPage(int index, RecordPlaylist.PlaylistListCallback callback) {
            // 正常加载去请求数据即可，
            DinHome.getInstance().listEventMotionRecords(activity.homeId, activity.eventId, index, 10,

                    new RecordPageCallback(this, callback));
        }

        /**
         * Unlocks c0 and d0, then starts storePath unless g0 is already playing the same url; url
         * must not be null for the equals check.
         */
        @Override
        public void onPlay(int index, String url, String storePath) {
            // 一切准备就绪的时候初始化seekBar
            activity.resetSeekBars();
            // 播放什么视频可能根据索引来判断
            if (activity.binding.g0.isPlaying() && url.equals(lastPlayedUrl)) {
                LogUtil.d(activity.tag, "\u5f53\u524durl\u5df2\u7ecf\u5728\u64ad\u653e\u4e2d ");
                return;
            }
            // Removing before posting keeps a single progressTask chain, because the task reposts
            // itself every second and each extra post would add another update per second.
            activity.handler.removeCallbacks(activity.progressTask);
            activity.handler.post(activity.progressTask);
            lastPlayedUrl = url;

            activity.binding.g0.setVideoPath(storePath);
            activity.binding.g0.start();

        }

        /**
         * Shows the end state without an error; showEndState stores false into hasError.
         */
        @Override
        public void onCompletion() {
            LogUtil.d(activity.tag, "onCompletion: "+activity.playlist.getCurrentPlayIndex());
            activity.showEndState(false);
        }

        /**
         * Handles the total-count reply: a changed count resizes the playlist and then fetches the
         * page at index, while an unchanged count ends the load with a null list.
         */
        class TotalCountCallback implements IDefaultCallBack2<Integer> {
            final CloudRecordSource source;
            final int index;

            final RecordPlaylist.PlaylistListCallback callback;

            TotalCountCallback(CloudRecordSource source, int index, RecordPlaylist.PlaylistListCallback callback) {
                this.source = source;
                this.index = index;
                this.callback = callback;
            }

            @Override
            public void onSuccess(Integer totalCount) {
                if (!"zaltatec".equals(source.activity.provider)) {
                    // For providers other than "zaltatec", the bar maximum is records ×
                    // seekInterval seconds. For example, 4 records give 60. The zaltatec bar keeps
                    // its previous maximum.
                    source.activity.binding.c0
                            .setMax(totalCount * source.activity.seekInterval);
                    source.activity.binding.d0.setMax(source.activity.binding.c0.getMax());
                    source.activity.updatePlayProgress();
                }

                // The playlist total is updated before the fetch because RecordPageCallback sizes
                // its list from getTotalVideoCount().
                if (totalCount != source.activity.playlist.getTotalVideoCount()) {
                    source.activity.playlist.setTotalVideoCount(totalCount);
                    source.fetchRecordPage(index, callback);
                } else {
                    callback.onFinish(null);
                }
            }

            /**
             * An error ends the load with null, the same result as an unchanged total.
             */
            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onFinish(null);
            }

        }

        /**
         * Turns one page of records into a list sized to the playlist's total, putting each url at
         * its record's own index rather than in arrival order.
         */
        class RecordPageCallback implements IDefaultCallBack2<IPCEventMotionRecordsResponse> {
            final CloudRecordSource source;
            final RecordPlaylist.PlaylistListCallback callback;

            RecordPageCallback(CloudRecordSource source, RecordPlaylist.PlaylistListCallback callback) {
                this.source = source;
                this.callback = callback;
            }

            @Override
            public void onSuccess(IPCEventMotionRecordsResponse response) {
                List<IPCEventMotionRecordsResponse.RecordsBean> result = response.getResult();
                // 把total赋值给ArrayList
                ArrayList list = source.activity.playlist.createNullElementArrayList(new ArrayList(), source.activity.playlist.getTotalVideoCount());
                // A null or empty result still calls onFinish, with the sized list unchanged.
                if (result != null && result.size() > 0 ) {
                    for (IPCEventMotionRecordsResponse.RecordsBean recordsBean : result) {
                        // Each getIndex() must be below the list's size, or ArrayList.set throws
                        // IndexOutOfBoundsException.
                        list.set(recordsBean.getIndex(), recordsBean.getUrl());
                    }
                }
                callback.onFinish(list);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onFinish(null);
            }
        }
    }

    /**
     * Built during construction with this activity; both sources exist for every instance, and
     * loadData picks one of them by keepMode.
     */
    private RecordPlaylist.PlaylistCallback cloudRecordSource = new CloudRecordSource(this);

    /**
     * Keep source: a single remote file named fileName, fetched through RemoteDownloadTask for
     * ipcId, with progress spanning one seekInterval.
     */
    private final RecordPlaylist.PlaylistCallback keepRecordSource=new RecordPlaylist.PlaylistCallback() {
        @Override
        public void onDownLoad() {
            LogUtil.d(tag, "onDownLoad: ");
            hasError =false;
            showLoadingState();
        }

        @Override
        public boolean onDownloadFail(String url, String msg) {
            LogUtil.e(tag, "onDownloadFail, url:"+url+", msg: "+msg);
            // Zeroing both maxima makes the end state show "00:00/00:00" with progress at zero
            // before the error dialog opens; this source returns false where the cloud source
            // returns true.
            binding.c0.setMax(0);
            binding.d0.setMax(0);
            showEndState(true);
            return false;
        }

        @Override
        public DownloadTask createDownLoadTask(int index, String url, DownloadProgressListener progressListener) {
            LogUtil.d(tag, "createDownLoadTask: "+index+", "+"url: "+url);
            // index and progressListener are not used; only ipcId and url reach the task.
            return new RemoteDownloadTask(ipcId, url);
        }

        // Unlike the cloud source, any file already playing blocks the new start without a URL
        // check, and d0's maximum is reset to seekInterval on each call.
        @Override
        public void onPlay(int index, String url, String storePath) {
            LogUtil.d(tag, "onPlay: "+index+", url: "+url+", filePath: "+storePath);
            // 一切准备就绪的时候初始化seekBar
            resetSeekBars();
            // 播放什么视频可能根据索引来判断
            if (binding.g0.isPlaying()) {
                LogUtil.d(tag, "\u5f53\u524durl\u5df2\u7ecf\u5728\u64ad\u653e\u4e2d ");
                return;
            }

            binding.d0.setMax(seekInterval);
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
            binding.g0.setVideoPath(storePath);
            binding.g0.start();
        }

        @Override
        public void onCompletion() {
            LogUtil.d(tag, "onCompletion: "+playlist.getCurrentPlayIndex());
            showEndState(false);
        }

        @Override
        public void onLoadMoreVideo(int preVideoCount, int totalVideoCount, RecordPlaylist.PlaylistListCallback callback) {
            LogUtil.d(tag, "onLoadMoreVideo: "+preVideoCount+", total: "+totalVideoCount);
            // Pins the playlist total at one segment; once a single entry has loaded, a call with
            // equal counts ends with null.
            playlist.setTotalVideoCount(1);
            if (preVideoCount == 0 || preVideoCount != totalVideoCount) {
                showLoadingState();
                binding.c0.setMax(seekInterval);
                binding.d0.setMax(seekInterval);
                // onFinish is posted, so it runs on a later pass of the handler's looper instead
                // of inside this callback; the same holds for the null branch.
                handler.post(()->finishWithFileName(callback) );
            } else {
                handler.post(()->finishWithNull(callback));
            }
        }

        private void finishWithFileName(RecordPlaylist.PlaylistListCallback callback) {
            ArrayList<String> list = new ArrayList<>();
            list.add(fileName);
            callback.onFinish(list);

        }

        private void finishWithNull(RecordPlaylist.PlaylistListCallback callback) {
            callback.onFinish(null);
        }

    };


    /**
     * 更新播放时间和播放进度
     */
    private Runnable progressTask=new Runnable() {
        // Ticks once a second for the activity's whole life: while g0 plays it hides a0 and
        // refreshes progress, and while paused it only reschedules itself; onDestroy removes it.
        @Override
        public void run() {
            // 更新播放时间和进度条
            if (binding.g0.isPlaying()) {

                binding.a0.setVisibility(View.GONE);
                updatePlayProgress();

            }
            handler.postDelayed(progressTask, 1000);
        }
    } ;

    /**
     * 更新播放进度
     * 更新进度无非两个原因，进度条拖动更新，或者正常播放更新
     *
     */
    private void updatePlayProgress() {
        // Whole-run seconds are the rounded position within the current segment plus seekInterval
        // for each earlier segment: 7400 ms into segment 2 gives 7 + 30 = 37.
        int playProgress=Math.round(binding.g0.getCurrentPosition()/1000F)+ playlist.getCurrentPlayIndex()*seekInterval;
        // 跳到指定时间
        int currentPosition=binding.g0.getCurrentPosition()+ playlist.getCurrentPlayIndex()*seekInterval*1000;
        // When c0's maximum is 0, the cap forces both parts of the label to 00:00 while progress
        // still moves.
        int duration=binding.c0.getMax()*1000;
        // 当时间修改大于最大时间时：
        if(currentPosition>duration){
            currentPosition=duration;
        }
        LogUtil.d(tag, "updatePlayProgress-->currentPosition:"+currentPosition + " /duration:"+duration);
        // "00:00/00:00"
        binding.c0.setProgress(playProgress);
        binding.d0.setProgress(playProgress);

        // The label is rounded to whole seconds so it agrees with progress: 37400 ms shows as
        // 00:37.
        binding.f0.setText(timeFormat.format(Math.round(currentPosition/1000F)*1000) + "/" + timeFormat.format( duration ));
        binding.e0.setText(timeFormat.format(Math.round(currentPosition/1000F)*1000) + "/" + timeFormat.format( duration ));
    }

    /**
     * Shows V, hides a0 and X, and locks c0 and d0 with the grey color_minor_3 thumb;
     * resetSeekBars hides V and undoes the lock and the colour.
     */
    private void showLoadingState() {
        binding.X.setVisibility(View.GONE);
        binding.V.setVisibility(View.VISIBLE);
        binding.a0.setVisibility(View.GONE);

        // 上锁
        binding.c0.setCanTouch(false);
        binding.d0.setCanTouch(false);
        binding.c0.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_minor_3)));
        binding.d0.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_minor_3)));

    }

    /**
     * 分段走时戳的显示
     * 点击播放重置视频时间
     * @param hasError 是否有错误，错误显示错误提示
     */
    private void showEndState(boolean hasError) {
        // The parameter shadows the field, hence this.; the stored value decides whether onStop
        // reopens the error dialog.
        this.hasError = hasError;

        // 播放完成
        ended=true;

        // Unlocks first and relocks below when hasError is true, so the error state ends with
        // locked, grey controls.
        resetSeekBars();
        binding.g0.pause();
        playlist.reset();
        // 显示整个开头片段的时记
        updateTimeText(binding.c0.getMax());
        // The end state parks progress at the maximum; the next clickPlay sees ended and restarts
        // from segment 0.
        binding.c0.setProgress(binding.c0.getMax());
        binding.d0.setProgress(binding.d0.getMax());

        // 重置为从头开始播放
        // 只有最后一个播放才显示最终的结束状态
        if(fullScreen){
            // Y appears in full screen and a0 otherwise; applyPortraitLayout hides Y again.
            binding.Y.setVisibility(View.VISIBLE);
        }else {
            binding.a0.setVisibility(View.VISIBLE);
        }
        if (hasError) {
            // 问题出在，这里整个无法点击，但是应该每个字节还是可以加载的，重要的是可以重试。
            binding.c0.setCanTouch(false);
            binding.d0.setCanTouch(false);
            binding.c0.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_minor_3)));
            binding.d0.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_minor_3)));

            showErrorToast();
        }
    }

    /**
     * 隐藏加载状态，恢复进度条的拖动和颜色
     */
    private void resetSeekBars() {

        binding.V.setVisibility(View.GONE);

        binding.c0.setCanTouch(true);
        binding.d0.setCanTouch(true);
        binding.c0.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_minor_1)));
        binding.d0.setThumbTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_minor_1)));

    }

    /**
     * 播放器播放完成事件
     */
    private void onPlayerCompletion(IMediaPlayer iMediaPlayer) {
        // Registered in onPlayerPrepared. When playlist.next() reports no further segment, it
        // shows Y or a0 and resets the playlist; otherwise it does nothing more here.
        LogUtil.d(tag, "OnCompletionListener: ");
        binding.g0.pause();

        // 没有下一段时显示结束状态
        if (!playlist.next()) {
            if(fullScreen){
                binding.Y.setVisibility(View.VISIBLE);
            }else {
                binding.a0.setVisibility(View.VISIBLE);
            }
            // 分段播放完成之后将进度条置回初始
            playlist.reset();
        }
    }

    /**
     * 播放器加载成功事件
     */
    private void onPlayerPrepared(IMediaPlayer iMediaPlayer) {
        // Applies the pending offset from seekToTime once and clears it so later segments start at
        // 0; the completion listener is attached to each prepared player.
        LogUtil.d(tag, "OnPreparedListener: ");
        // 获取到播放器就更新播放进度，但是播放不更新
        if( playlist.getCurrentPlayIndex()==0){
            // The progress chain restarts here only for segment 0; each onPlay also restarts it.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
        // 通过计算得到应该跳到哪里
        LogUtil.d(tag, "loadData-->seekTime:"+ seekTime);
        binding.g0.seekTo(seekTime*1000);
        seekTime=0;
        // 播放完成事件
        iMediaPlayer.setOnCompletionListener(this::onPlayerCompletion);


    }

    /**
     * The flag flips only after the layout call, because applyFullScreenLayout saves the
     * orientation and layout params only while fullScreen is still false.
     */
    public void toFullScreen() {
        // 变全屏
        if (!fullScreen) {
            applyFullScreenLayout(false);
        } else {
            applyPortraitLayout(false);
        }
        fullScreen = !fullScreen;
    }

    /**
     * Visibility and icon changes apply at once, while b0's MATCH_PARENT params are applied 100 ms
     * later through b0's postDelayed.
     */
    private void applyFullScreenLayout(boolean silentLandscape) {
        // When not already full screen, the orientation and current layout params are saved before
        // the delayed replacement, so applyPortraitLayout can restore them.
        if (!fullScreen) {
            // Skipped when already full screen, so a second landscape call cannot overwrite
            // portraitLayoutParams with the full-screen params.
            savedOrientation = getResources().getConfiguration().orientation;
            portraitLayoutParams = (LinearLayout.LayoutParams) binding.b0.getLayoutParams();
        }
        if (!silentLandscape) {
            // When called from onConfigurationChanged the rotation has already happened, so nothing
            // is requested.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        binding.S.setVisibility(View.GONE);
        binding.J.setVisibility(View.VISIBLE);
        binding.T.setVisibility(View.VISIBLE);
        binding.Q.getRoot().setVisibility(View.GONE);
        // 全屏时显示缩小图标
        binding.U.setImageResource(R.drawable.icon_ipc_small_screen);
        // 改为全屏
        binding.b0.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 充满屏幕
                LinearLayout.LayoutParams fullScreenLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                binding.b0.setLayoutParams(fullScreenLayoutParams);
                binding.g0.layout(10,10,10,10);

            }
        }, 100);
    }

    /**
     * Shows the title bar again with ipcName and puts back portraitLayoutParams on b0 after 100
     * ms.
     */
    private void applyPortraitLayout(boolean silentLandscape) {
        // After a rotation coming from configuration changes, the saved orientation is requested.
        // A button press always requests portrait.
        if (silentLandscape) {
            setRequestedOrientation(savedOrientation);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        binding.S.setVisibility(View.VISIBLE);
        binding.J.setVisibility(View.GONE);
        binding.T.setVisibility(View.GONE);
        binding.Y.setVisibility( View.GONE);
        binding.Q.getRoot().setVisibility(View.VISIBLE);
        binding.Q.J.setLocalText(ipcName);
        binding.U.setImageResource(R.drawable.icon_ipc_full_screen);
        binding.b0.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.b0.setLayoutParams(portraitLayoutParams);
                binding.g0.layout(10,10,10,10);

            }
        }, 100);

    }

    /**
     * Runs from the dialog's OK button: it dismisses the dialog and finishes the activity, so a
     * playback error closes the screen once it is acknowledged.
     */
    private void closeErrorDialog(){
        // 关闭dialog事件
        errorDialog.dismiss();
        finish();
    }
    private void showErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog=ConfirmDialog.createBuilder(this).setOk(getResources().getString(R.string.ok))
                        .setContent(getResources().getString(R.string.failed_try_again))
                        .setOKListener(()->closeErrorDialog()).preBuilder();
        errorDialog.show();
    }

    private void onReplayClick(View view) {
        binding.Y.setVisibility(View.GONE);
        clickPlay();
    }

    /**
     * Consumes every touch on g0 and acts only on ACTION_UP, so one tap toggles once instead of on
     * both press and release.
     */
    private boolean onPlayerTouch(View v, MotionEvent event) {
        if (event.getAction() == (MotionEvent.ACTION_UP)) {
            clickPlay();
        }
        return true;
    }

    /**
     * Landscape calls applyFullScreenLayout before setting the flag, so a rotation from portrait
     * still saves the portrait state; orientations other than landscape and portrait change
     * nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.d(tag, "onConfigurationChanged: ");
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: // 横屏
                // 直接跳到全屏状态
                applyFullScreenLayout(true);
                fullScreen = true;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                fullScreen = false;

                // 恢复成竖屏的状态
                applyPortraitLayout(true);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown so its window is not left attached to a
        // destroyed activity.
        if(errorDialog!=null&&errorDialog.isShowing()){
            errorDialog.dismiss();
        }
        super.onDestroy();
        Log.d(tag, "onDestroy: ");
        // Undoes the registration made in loadData.
        EventBus.getDefault().unregister(this);

        // The prepared listener is cleared before release(true), so no prepare callback reaches
        // the activity during teardown.
        binding.g0.setOnPreparedListener(null);
        binding.g0.release(true);

        binding.g0.stopBackgroundPlay();
        IjkMediaPlayer.native_profileEnd();
        // Drops progressTask and any pending keep-mode finish posts.
        handler.removeCallbacksAndMessages(null);
        // playlist is null if loadData never ran.
        if (playlist != null) {
            playlist.stop();
        }
    }

    /**
     * Every stop pauses g0, shows a0 and hides X; when hasError is set, it also reopens the error
     * dialog.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d(tag, "onStop: ");

        binding.g0.pause();
        if (hasError) {
            // 显示最后帧和报错toast
            binding.a0.setVisibility(View.VISIBLE);
            binding.X.setVisibility(View.GONE);
            showErrorToast();
        } else {
            binding.a0.setVisibility(View.VISIBLE);
            binding.X.setVisibility(View.GONE);
        }


    }


    // region 布局关闭按钮逻辑
    private void onCloseClick(View v) {
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void onFinishClick(View view) {
        leaveSosRecord();
    }

    private void onRetryClick(View view) {
        clickPlay();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onExitClick(View v) {
        finish();
    }

    private void onPlayButtonClick(View v) {
        clickPlay();
    }

    private void onFullScreenClick(View v) {
        toFullScreen();
    }

    // endregion

    // region 布局点击跳转逻辑
    private void onGoLiveClick(View v) {
        openFullPlayer();
    }

    private void onGoLiveBottomClick(View v) {
        openFullPlayer();
    }

    private void onPushClick(View v) {
        leaveSosRecord();
    }

    // endregion

    // region 实时全屏入口
    private void openFullPlayer() {
        if (DsCamUtils.isDsCamDevice(device)) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(ipcId);
            DsCamMultiFullPlayActivity.start(this, ids);
        }
    }

    /**
     * Both subscribed events arrive on the main thread and close this player; they are delivered
     * only between the register in loadData and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMotionDetectedRecordEvent(PlayMotionDetectedRecordEvent event) {
        finish();
    }

    private void leaveSosRecord() {
        // 记录列表页存在时直接关闭自己，否则发送刷新事件后再关闭
        if (FragmentRouter.getInstance().getFragment(IPCSosRecordListFragment.class) != null) {
            finish();
        }else {
            EventBus.getDefault().post(new SosListRefreshEvent());
            finish();
        }

    }

    // endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSOSevent(SOSevent sosEvent) {
        finish();
    }

    /**
     * 在主线程显示错误弹窗
     */
    public final void showErrorToast() {
        // Opens the confirm dialog through showErrorDialog; runOnUiThread lets callers on any
        // thread use it.
        runOnUiThread(this::showErrorDialog);
    }

}
