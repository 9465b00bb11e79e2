/*
 * Plays one recorded video, named by the "url" intent extra, in an IjkVideoView, with play/pause
 * on tap, a progress bar and time label refreshed every second, and a landscape full-screen mode.
 * onCreate binds the views, then initData registers with EventBus, loads the ijk libraries,
 * installs the touch and prepared listeners and starts playback. The first prepare hides the
 * spinning loader. Full screen is switched both by the fullscreen button and by orientation
 * changes, which share isFullScreen and originalLayoutParams. Either of two EventBus events closes
 * the screen, and onStop and onDestroy release the player.
 */
package com.syvazo.module.settting.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.statusbar.util.StatusBarHelper;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.syvazo.model.PlayMotionDetectedRecordEvent;
import com.syvazo.model.event.SosCloseActivityEvent;
import com.syvazo.module.main.view.BaseActivity;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.video.IjkVideoView;

public class IPCZaltaTecMotionRecordIJKPlayerActivity extends BaseActivity {

    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.common_bar)
    RelativeLayout commonbar;
    @BindView(R.id.video_view)
    IjkVideoView videoView;
    @BindView(R.id.img_loading)
    ImageView imgLoading;
    @BindView(R.id.resume_pause)
    ImageView resumePause;
    @BindView(R.id.control_view)
    LinearLayout controlView;
    @BindView(R.id.seekBar)
    NumberProgressBar seekBar;
    @BindView(R.id.seekbar_time)
    TextView seekbarTime;
    @BindView(R.id.glview_fullscreen)
    ImageView glviewFullscreen;
    @BindView(R.id.fullscreen_control)
    LinearLayout fullscreenControl;
    @BindView(R.id.seekBar_fullscreen)
    NumberProgressBar seekBarFullscreen;
    @BindView(R.id.volume_fullscreen)
    ImageView volumeFullscreen;
    @BindView(R.id.seekBar_fullscreen_time)
    TextView seekBarFullscreenTime;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.resume_pause_btn)
    ImageView resumePauseBtn;
    private String TAG = "ZaltaTec";
    private String ipcName;

    private String url;

    /**
     * True while the landscape layout is shown; toFullScreen flips it and onConfigurationChanged
     * sets it directly.
     */
    private boolean isFullScreen = false;


    private int originalOrientation;
    /**
     * Layout params of videoView from before full screen, put back when leaving it; set by
     * enterFullScreen or by a landscape change.
     */
    private RelativeLayout.LayoutParams originalLayoutParams;
    /**
     * Formats a millisecond offset as minutes and seconds: with the UTC zone set in initData,
     * 75000 ms becomes 01:15. Hours are not shown, so 3700000 ms appears as 01:40.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    /**
     * Left empty; all setup runs in onCreate through initData.
     */
    @Override
    protected void initVariables() {

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {


    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and ButterKnife.bind must come before initData, which reads the bound
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipc_sos_record_ijkplayer);
        ButterKnife.bind(this);
        initData();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.black), false);
    }

    @OnClick(R.id.fullscreen)
    public void toFullScreen() {
        // isFullScreen is flipped only after the call, so each branch sees the mode it is leaving.
        if (!isFullScreen) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
        isFullScreen = !isFullScreen;
    }


    /**
     * Created during activity construction, so it posts to the main thread; it drives
     * progressUpdater.
     */
    private Handler handler = new Handler();


    /**
     * Same view as videoView, found again in initData; playback start and onStop go through this
     * reference.
     */
    private IjkVideoView playerView;

    private void initData() {
        EventBus.getDefault().register(this);
        // The native ijkplayer libraries have to be loaded before the video view creates a player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // UTC stops timeFormat from adding the device's zone offset to positions; in a +05:30
        // zone, 0 ms would otherwise print as 30:00.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        url = getIntent().getStringExtra("url");
        ipcName = getIntent().getStringExtra("ipcname");
        commonBarTitle.setLocalText(ipcName);
        playerView = (IjkVideoView) findViewById(R.id.video_view);

        // Consumes every touch by returning true and toggles playback only on ACTION_UP, so one
        // tap toggles once.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clickPlay();
                }
                return true;
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {

                // Only the first prepare hides the loader and reveals the fullscreen button.
                if (isFirstPrepare) {
                    isFirstPrepare = false;
                    imgLoading.setVisibility(View.GONE);
                    imgLoading.clearAnimation();
                    glviewFullscreen.setVisibility(View.VISIBLE);

                }
                // Starts the once-a-second refresh once the player can report position and
                // duration.
                handler.post(progressUpdater);

                // On completion both bars go back to 0, the pause overlay shows, and the video is
                // rewound and paused so the next tap replays it from the start.
                iMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        seekBar.setProgress(0);
                        seekBarFullscreen.setProgress(0);
                        resumePause.setVisibility(View.VISIBLE);
                        videoView.seekTo(0);
                        videoView.pause();
                    }
                });
            }


        });


        // The loader spins until the first onPrepared; the linear interpolator keeps the rotation
        // speed even.
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotation);
        rotation.setInterpolator(new LinearInterpolator());
        imgLoading.startAnimation(rotation);
        // The fullscreen button stays hidden until the video is prepared.
        glviewFullscreen.setVisibility(View.GONE);


        playerView.setVideoPath(url);

        playerView.start();


    }

    private boolean isFirstPrepare = true;

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            // Position and duration are in milliseconds and are used directly as progress and max:
            // at 30000 of 120000 the bar is a quarter full and the label reads 00:30/02:00.
            final int currentPosition = videoView.getCurrentPosition();

            final int duration = videoView.getDuration();

            seekBar.setProgress(currentPosition);
            seekBar.setMax(duration);
            seekBarFullscreen.setProgress(currentPosition);
            seekbarTime.setText(timeFormat.format(currentPosition) + "/" + timeFormat.format(duration));
            seekBarFullscreenTime.setText(timeFormat.format(currentPosition)
                    + "/" + timeFormat.format(duration));
            seekBarFullscreen.setMax(duration);
            // Reschedules itself every 1000 ms until onDestroy removes it.
            handler.postDelayed(progressUpdater, 1000);

        }
    };

    private void enterFullScreen() {
        // The current params are saved before they are replaced, so exitFullScreen can restore
        // them.
        originalOrientation = getResources().getConfiguration().orientation;
        originalLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        controlView.setVisibility(View.GONE);
        fullscreenControl.setVisibility(View.VISIBLE);
        commonbar.setVisibility(View.GONE);

        glviewFullscreen.setImageResource(R.drawable.icon_ipc_small_screen);
        // The resize to fill the parent runs 100 ms later on the view's queue, after the
        // orientation request and the visibility changes.
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams myLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(myLayoutParams);
                videoView.layout(10, 10, 10, 10);
            }
        }, 100);
    }

    @OnClick(R.id.resume_pause_btn)
    public void clickPlay() {
        // Decides from the player's actual state rather than a flag, so the resumePause overlay is
        // visible exactly while paused.
        if (videoView.isPlaying()) {
            resumePause.setVisibility(View.VISIBLE);
            videoView.pause();
        } else {
            resumePause.setVisibility(View.GONE);
            videoView.start();
        }
    }


    @OnClick(R.id.common_bar_back)
    public void toBack() {
        finish();
    }

    private void exitFullScreen() {
        // Mirrors enterFullScreen in reverse and also resets the title text.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        controlView.setVisibility(View.VISIBLE);
        fullscreenControl.setVisibility(View.GONE);
        commonbar.setVisibility(View.VISIBLE);
        commonBarTitle.setLocalText(ipcName);
        glviewFullscreen.setImageResource(R.drawable.icon_ipc_full_screen);
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Restores the params saved by enterFullScreen or by a landscape configuration
                // change.
                videoView.setLayoutParams(originalLayoutParams);
                videoView.layout(10, 10, 10, 10);
            }
        }, 100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 切换到横屏时进入全屏，隐藏标题栏和控制栏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            originalOrientation = getResources().getConfiguration().orientation;
            // Saves the params only when not already full screen, so params saved by an earlier
            // full-screen switch are kept.
            if (!isFullScreen) {
                originalLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            }
            isFullScreen = true;
            controlView.setVisibility(View.GONE);
            fullscreenControl.setVisibility(View.VISIBLE);
            commonbar.setVisibility(View.GONE);
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams myLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    videoView.setLayoutParams(myLayoutParams);
                    videoView.layout(10, 10, 10, 10);
                }
            }, 100);
        }
        // 切换回竖屏时退出全屏，显示标题栏和控制栏
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores originalLayoutParams however full screen was entered.
            isFullScreen = false;
            controlView.setVisibility(View.VISIBLE);
            fullscreenControl.setVisibility(View.GONE);
            commonbar.setVisibility(View.VISIBLE);
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.setLayoutParams(originalLayoutParams);
                    videoView.layout(10, 10, 10, 10);
                }
            }, 100);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is released as soon as the activity stops, not only in onDestroy.
        playerView.release(true);
        playerView.stopBackgroundPlay();


        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initData, so the finished activity receives no further events.
        EventBus.getDefault().unregister(this);
        videoView.setOnPreparedListener(null);
        videoView.release(true);
        videoView.stopBackgroundPlay();


        IjkMediaPlayer.native_profileEnd();
        // Removing progressUpdater ends its self-rescheduling loop, which would otherwise keep the
        // activity referenced.
        handler.removeCallbacks(progressUpdater);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMotionDetectedRecordEvent(PlayMotionDetectedRecordEvent event) {
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SosCloseActivityEvent event) {
        finish();
    }

}
