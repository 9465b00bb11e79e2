/*
 * Plays the video named by the intent's url extra, with the ipcname extra as the title, a
 * tap-to-pause control, progress bars with time readouts and a landscape full-screen mode.
 * onCreate binds views with ButterKnife and registers on the default EventBus. initData then
 * passes the url through ByteUtils.privateDownloadUrlWithDeadline, starts playback and spins a
 * loading image until the player is prepared. After that, a Runnable on the main Handler refreshes
 * both progress bars and both time labels every second until onDestroy removes it. Full screen can
 * be switched by the button (toFullScreen) or by rotating the device (onConfigurationChanged), and
 * both paths share isFullScreen and originalLayoutParams.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.syvazo.http.ByteUtils;
import com.syvazo.model.event.SosCloseActivityEvent;
import com.syvazo.ui.FullScreenVideo;
import com.syvazo.ui.LocalTextView;
import com.iget.m4app.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IPCSosRecordActivity extends Activity {
    @BindView(R.id.common_bar_back)
    ImageView commonBarBack;
    @BindView(R.id.common_bar_title)
    LocalTextView commonBarTitle;
    @BindView(R.id.video_view)
    FullScreenVideo videoView;
    @BindView(R.id.resume_pause)
    ImageView resumePause;
    @BindView(R.id.glview_fullscreen)
    ImageView glviewFullscreen;
    @BindView(R.id.volume_fullscreen)
    ImageView volumeFullscreen;
    @BindView(R.id.seekBar_fullscreen)
    NumberProgressBar seekBarFullscreen;
    @BindView(R.id.fullscreen_control)
    LinearLayout fullscreenControl;
    @BindView(R.id.seekBar)
    NumberProgressBar seekBar;
    @BindView(R.id.resume_pause_btn)
    ImageView resumePauseBtn;
    @BindView(R.id.control_view)
    LinearLayout controlView;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.common_bar)
    RelativeLayout commonbar;
    @BindView(R.id.seekBar_fullscreen_time)
    TextView seekBarFullscreenTime;
    @BindView(R.id.seekbar_time)
    TextView seekbarTime;
    @BindView(R.id.img_loading)
    ImageView imgLoading;
    private int originalOrientation;
    /**
     * Layout params the video had before full screen; exitFullScreen and the portrait branch of
     * onConfigurationChanged put them back.
     */
    private RelativeLayout.LayoutParams originalLayoutParams;
    /**
     * Written by both full-screen paths: toFullScreen toggles it, and onConfigurationChanged sets
     * it on each rotation.
     */
    private boolean isFullScreen = false;

    private String url;
    private String ipcName;

    /**
     * Formats a millisecond count as minutes:seconds; with the UTC zone set in onCreate, 75000 ms
     * shows as 01:15.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

    /**
     * Lets only the first onPrepared hide the loader and reveal the full-screen button.
     */
    private boolean isFirstPlay = true;

    /**
     * Created on the activity's thread, so the posted progressUpdater runs where it may touch
     * views.
     */
    private Handler handler = new Handler();

    /**
     * Copies the video's current position and duration into both the normal and the full-screen
     * bars and labels, then reposts itself.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int currentPosition = videoView.getCurrentPosition();
            int totalDuration = videoView.getDuration();
            seekBar.setProgress(currentPosition);
            seekBar.setMax(totalDuration);
            seekBarFullscreen.setProgress(currentPosition);
            seekbarTime.setText(timeFormat.format(currentPosition) + "/" + timeFormat.format(totalDuration));
            seekBarFullscreenTime.setText(timeFormat.format(currentPosition) + "/" + timeFormat.format(totalDuration));
            seekBarFullscreen.setMax(totalDuration);
            // Reposting from inside run keeps the one-second refresh going until onDestroy removes
            // the callback.
            handler.postDelayed(progressUpdater, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ipc_sos_record);
        ButterKnife.bind(this);
        // UTC keeps the device's zone offset from being added when a duration in milliseconds is
        // formatted as a time.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Needed for onEventMainThread to receive SosCloseActivityEvent; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        initData();
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.black), false);
    }

    /**
     * The flag flips only after the helper runs, so each helper is chosen from the old mode.
     */
    @OnClick(R.id.glview_fullscreen)
    public void toFullScreen() {
        if (!isFullScreen) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
        isFullScreen = !isFullScreen;
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        ipcName = getIntent().getStringExtra("ipcname");
        commonBarTitle.setLocalText(ipcName);
        // The raw url extra is replaced by the result of privateDownloadUrlWithDeadline before it
        // reaches the player.
        url = ByteUtils.privateDownloadUrlWithDeadline(url);
        videoView.setVideoPath(url);
        // VideoView begins playback once preparation finishes, so calling start before the
        // prepared listener is set only records the request.
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (isFirstPlay) {
                    isFirstPlay = false;
                    imgLoading.setVisibility(View.GONE);
                    imgLoading.clearAnimation();
                    glviewFullscreen.setVisibility(View.VISIBLE);
                }
                handler.post(progressUpdater);
                // At the end of the video both bars return to zero, the play overlay appears, and
                // the video is rewound and paused, so the next tap replays it from the start.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        seekBar.setProgress(0);
                        seekBarFullscreen.setProgress(0);
                        resumePause.setVisibility(View.VISIBLE);
                        videoView.seekTo(0);
                        videoView.pause();
                    }
                });
            }
        });

        // A finger lift anywhere on the video toggles playback through clickPlay. Returning true
        // consumes every touch event, so the view's own touch handling is skipped.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clickPlay();
                }
                return true;
            }
        });

        // Spins the loading image with a steady linear speed until the first onPrepared clears it.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imgLoading.startAnimation(operatingAnim);

        // The full-screen button stays hidden until the first onPrepared, so full screen cannot be
        // entered before the video is ready.
        glviewFullscreen.setVisibility(View.GONE);
    }

    /**
     * Saves the current params before requesting landscape, swaps the portrait controls for the
     * full-screen ones and hides the title bar. The MATCH_PARENT params are applied only after a
     * 100 ms delay.
     */
    private void enterFullScreen() {
        originalOrientation = getResources().getConfiguration().orientation;
        originalLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        controlView.setVisibility(View.GONE);
        fullscreenControl.setVisibility(View.VISIBLE);
        commonbar.setVisibility(View.GONE);
        glviewFullscreen.setImageResource(R.drawable.icon_ipc_small_screen);
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(layoutParams);
                videoView.layout(10, 10, 10, 10);
            }
        }, 100);
    }

    /**
     * Chooses from the player's live state rather than a flag: playing means pause and show the
     * overlay, otherwise hide the overlay and resume. Reached from the overlay click and from a
     * finger lift on the video.
     */
    @OnClick(R.id.resume_pause)
    public void clickPlay() {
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

    /**
     * Forces portrait, restores the portrait controls and title bar, and after 100 ms puts back
     * the params saved by enterFullScreen or by the landscape branch of onConfigurationChanged.
     */
    private void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        controlView.setVisibility(View.VISIBLE);
        fullscreenControl.setVisibility(View.GONE);
        commonbar.setVisibility(View.VISIBLE);
        commonBarTitle.setLocalText(ipcName);
        glviewFullscreen.setImageResource(R.drawable.icon_ipc_full_screen);
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setLayoutParams(originalLayoutParams);
                videoView.layout(10, 10, 10, 10);
            }
        }, 100);
    }

    /**
     * Keeps the layout in step with rotations as well as with button presses. The landscape branch
     * mirrors enterFullScreen and the portrait branch mirrors exitFullScreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换到横屏
            originalOrientation = getResources().getConfiguration().orientation;
            // Saves the params only when not already full screen, so params saved by an earlier
            // full-screen switch are kept.
            if (!isFullScreen) {
                originalLayoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            }
            // Set rather than toggled, so the next toFullScreen call exits full screen whatever
            // state the button last left.
            isFullScreen = true;
            controlView.setVisibility(View.GONE);
            fullscreenControl.setVisibility(View.VISIBLE);
            commonbar.setVisibility(View.GONE);
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    videoView.setLayoutParams(layoutParams);
                    videoView.layout(10, 10, 10, 10);
                }
            }, 100);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换到竖屏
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

    /**
     * Removing the prepared listener and the updater callback stops the one-second chain from
     * touching views after destruction; unregistering ends close-event delivery.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.setOnPreparedListener(null);
        handler.removeCallbacks(progressUpdater);
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so finish runs there whichever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SosCloseActivityEvent event) {
        finish();
    }

}
