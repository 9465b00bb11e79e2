/*
 * Plays one recorded video file from a camera device through DeviceSDK. MyRender draws the video
 * on a GLSurfaceView, and PCM audio from the RecorderListener callback is queued into a
 * CustomBuffer that was handed to an AudioPlayer. Playback starts at position zero in onCreate.
 * Tapping the video pauses it by stopping the record stream, and the play button restarts it from
 * the last reported position kept in progress. Position reports, from the bridge callback or from
 * EventBus, update both progress bars and reset playback once 85% of fileSize is reached. The
 * fullscreen button switches between portrait controls and a landscape layout that shows the
 * separate fullscreen control row.
 */
package com.syvazo.module.settting.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.IPCPlayPos;
import com.syvazo.model.IPCStatueEvent;
import com.syvazo.model.event.SosCloseActivityEvent;
import com.syvazo.util.StringUtils;
import com.iget.m4app.R;

import hsl.p2pipcam.activity.BridgeService;
import hsl.p2pipcam.activity.MyRender;
import hsl.p2pipcam.activity.RecorderListener;
import hsl.p2pipcam.nativecaller.DeviceSDK;
import hsl.p2pipcam.util.AudioPlayer;
import hsl.p2pipcam.util.CustomBuffer;
import hsl.p2pipcam.util.CustomBufferData;
import hsl.p2pipcam.util.CustomBufferHead;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordPlayActivity extends Activity implements RecorderListener {

    GLSurfaceView glView;
    MyRender render;
    /**
     * Length of the record as sent by the caller. It is the maximum of both progress bars and the
     * divisor in the 85% end check, so reported positions must use the same units.
     */
    int fileSize;
    String fileName;
    CustomBuffer audioBuffer;
    AudioPlayer audioPlayer;
    /**
     * Starts false, with both mute icons shown and the audio player not started. Each click on
     * either mute button flips it after starting or stopping the player, so both buttons share
     * this one flag.
     */
    boolean muted;
    /**
     * Starts true because onCreate begins playback at once. The pause and resume handlers each act
     * only in the opposite state, so repeated taps do nothing.
     */
    boolean isPlaying;
    boolean fullscreen;
    /**
     * Last position the device reported. Resuming restarts the record from here, and every
     * end-of-record reset sets it back to 0.
     */
    int progress;
    RelativeLayout commonBar;
    LinearLayout controlView;
    LinearLayout fullscreenControl;
    NumberProgressBar seekBar;
    NumberProgressBar fullscreenSeekBar;
    ImageView playPauseButton;
    ImageView muteButton;
    ImageView fullscreenButton;
    ImageView fullscreenMuteButton;
    private TextView titleText;
    private long userId;
    ProgressDialog loadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progress = 0;
        muted = false;
        isPlaying = true;
        fullscreen = false;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record_play);

        // Routes callBackAudioData and callBack_RecordPlayPos from the bridge to this instance.
        BridgeService.setRecorderListener(this);

        this.commonBar = (RelativeLayout) findViewById(R.id.common_bar);
        controlView = (LinearLayout) findViewById(R.id.control_view);
        fullscreenControl = (LinearLayout) findViewById(R.id.fullscreen_control);
        titleText = (TextView) findViewById(R.id.common_bar_title);
        titleText.setText(StringUtils.translate("Play Record"));

        glView = (GLSurfaceView) findViewById(R.id.glview);
        render = new MyRender(glView);
        glView.setRenderer(render);

        // Reads the extras fileName, fileSize and userID that RecordSearchActivity puts on the
        // intent. A missing int or long key reads as 0.
        Bundle bundle = getIntent().getExtras();
        this.fileName = bundle.getString("fileName");
        this.fileSize = bundle.getInt("fileSize");
        this.userId = bundle.getLong("userID");

        ImageView btnBack = (ImageView) findViewById(R.id.common_bar_back);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CloseActivityEvent());
                finish();

            }
        });

        playPauseButton = (ImageView) findViewById(R.id.resume_pause);
        fullscreenMuteButton = (ImageView) findViewById(R.id.volume_fullscreen);
        // Shares the muted flag with muteButton's handler, so muting in either layout carries over
        // when the layout is switched.
        fullscreenMuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    audioPlayer.AudioPlayStop();
                    fullscreenMuteButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                    muteButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                } else {
                    audioPlayer.AudioPlayStart();

                    fullscreenMuteButton.setImageResource(R.drawable.icon_ipc_video_mute);
                    muteButton.setImageResource(R.drawable.icon_ipc_video_mute);
                }
                muted = !muted;
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    return;
                } else {
                    isPlaying = true;
                    // Restarts the record at the saved offset, so a pause does not lose the
                    // position. After an end-of-record reset, progress is 0 and this replays from
                    // the start.
                    DeviceSDK.startPlayRecord(userId, fileName, progress);
                    // muted is true while sound is on; a pause stopped the audio, so it starts again.
                    if (muted) {
                        audioPlayer.AudioPlayStart();
                    }
                    playPauseButton.setVisibility(View.GONE);
                }
            }
        });

        fullscreenButton = (ImageView) findViewById(R.id.glview_fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fullscreen) {
                    // Asks for landscape only if it is not already requested, which avoids a
                    // redundant orientation request.
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    fullscreen = true;
                    // Moves the toggle button to the top of its RelativeLayout parent. Passing 0
                    // clears the bottom alignment, so the two alignments never apply together. The
                    // else branch does the reverse.
                    RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
                    btnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    btnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    commonBar.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                    muteButton.setVisibility(View.GONE);
                    controlView.setVisibility(View.GONE);
                    playPauseButton.setImageResource(R.drawable.icon_ipc_play_fullscreen);
                    fullscreenControl.setVisibility(View.VISIBLE);
                    fullscreenButton.setImageResource(R.drawable.icon_ipc_small_screen);
                } else {
                    fullscreen = false;
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
                    btnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    btnParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    commonBar.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.VISIBLE);
                    muteButton.setVisibility(View.VISIBLE);
                    controlView.setVisibility(View.VISIBLE);
                    fullscreenControl.setVisibility(View.GONE);
                    playPauseButton.setImageResource(R.drawable.icon_ipc_play);
                    fullscreenButton.setImageResource(R.drawable.icon_ipc_full_screen);
                }

            }
        });

        this.glView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the video pauses playback. Queued PCM is dropped together with stopping
                // the player, so stale samples do not play before new audio on resume.
                if (isPlaying) {
                    isPlaying = false;
                    DeviceSDK.stopPlayRecord(userId, fileName);
                    audioPlayer.AudioPlayStop();
                    audioBuffer.ClearAll();
                    playPauseButton.setVisibility(View.VISIBLE);
                }
            }
        });

        muteButton = (ImageView) findViewById(R.id.resume_pause_btn);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muted) {
                    audioPlayer.AudioPlayStop();
                    muteButton.setImageResource(R.drawable.icon_ipc_video_mute);
                    fullscreenMuteButton.setImageResource(R.drawable.icon_ipc_video_mute);
                } else {
                    audioPlayer.AudioPlayStart();
                    muteButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                    fullscreenMuteButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                }
                muted = !muted;
            }
        });
        // The starting icons match muted being false with the player not yet started.
        muteButton.setImageResource(R.drawable.icon_ipc_video_mute);
        fullscreenMuteButton.setImageResource(R.drawable.icon_ipc_video_mute);

        seekBar = (NumberProgressBar) findViewById(R.id.seekBar);
        fullscreenSeekBar = (NumberProgressBar) findViewById(R.id.seekBar_fullscreen);
        // Setting the maximum to fileSize lets raw device positions go into setProgress with no
        // scaling.
        seekBar.setMax(fileSize);
        seekBar.setReachedBarColor(getResources().getColor(R.color.text_blue_1));
        fullscreenSeekBar.setMax(fileSize);
        seekBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        fullscreenSeekBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        fullscreenSeekBar.setReachedBarColor(getResources().getColor(R.color.text_blue_1));

        audioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(audioBuffer);

        // The render and the audio buffer are in place before the record starts, so the first
        // frames and PCM callbacks have a target.
        DeviceSDK.setRecordRender(userId, render);
        DeviceSDK.startPlayRecord(userId, this.fileName, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister at the end of onStop, so the @Subscribe handlers receive
        // events only while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().post(new CloseActivityEvent());
        Bundle bundle = getIntent().getExtras();
        this.userId = bundle.getLong("userID");
        this.glView = null;
        this.render = null;

        // Leaving the screen stops the device stream and drops pending audio, the same way a pause
        // does.
        DeviceSDK.stopPlayRecord(userId, fileName);
        audioPlayer.AudioPlayStop();
        audioBuffer.ClearAll();
        // Stopped as a pause is, so the play button resumes from the last position.
        isPlaying = false;
        playPauseButton.setVisibility(View.VISIBLE);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles device status events. Type 0x0B shows a loading dialog. Type 100 dismisses that
     * dialog and runs the same reset as the end-of-record path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCStatueEvent event) {
        int status = event.getType();
        if (status == 0x0B) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The two flags make the dialog indeterminate and not cancelable by the user,
                    // so it stays up until a type 100 event dismisses it.
                    loadingDialog = ProgressDialog.show(RecordPlayActivity.this, null, StringUtils.translate(getResources().getString(R.string.loading)), true, false);
                }
            });
        } else if (status == 100) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    DeviceSDK.stopPlayRecord(userId, fileName);
                    audioBuffer.ClearAll();
                    audioPlayer.AudioPlayStop();
                    // Resetting to 0 means the next tap on the play button starts the record over
                    // from its beginning.
                    progress = 0;
                    seekBar.setProgress(progress);
                    fullscreenSeekBar.setProgress(progress);
                    playPauseButton.setVisibility(View.VISIBLE);
                    playPauseButton.setClickable(true);
                    isPlaying = false;
                    // The record stream is stopped above, and then the device's play stream is
                    // stopped as well.
                    DeviceSDK.stopPlayStream(userId);
                }
            });
        }
    }

    /**
     * Does the same work as callBack_RecordPlayPos, for positions delivered through EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCPlayPos pos) {
        progress = pos.getPos();
        Log.e("", "pos:=" + pos.getPos() + ",size:" + fileSize);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(progress);
                fullscreenSeekBar.setProgress(progress);
            }
        });
        // Multiplying by 1.0f forces float division. With ints, 850/1000 would give 0. With
        // fileSize 1000, position 849 gives 0.849 and playback continues, while 850 gives 0.85 and
        // playback resets. If fileSize is 0, position 0 gives NaN (no reset) and any positive
        // position gives Infinity (reset).
        if (progress * 1.0f / fileSize >= 0.85) {
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceSDK.stopPlayRecord(userId, fileName);
                    audioBuffer.ClearAll();
                    audioPlayer.AudioPlayStop();
                    progress = 0;
                    seekBar.setProgress(progress);
                    fullscreenSeekBar.setProgress(progress);
                    playPauseButton.setVisibility(View.VISIBLE);
                    playPauseButton.setClickable(true);
                    isPlaying = false;
                    DeviceSDK.stopPlayStream(userId);
                }
            });
        }
    }

    /**
     * Wraps each PCM chunk in a CustomBufferHead whose length is the chunk size and whose
     * startcode is a fixed value. It then appends the chunk to the buffer the AudioPlayer was
     * built with.
     */
    @Override
    public void callBackAudioData(long userId, byte[] pcm, int size) {
        CustomBufferHead head = new CustomBufferHead();
        CustomBufferData data = new CustomBufferData();
        head.length = size;
        head.startcode = 0x00FF00FF;
        data.head = head;
        data.data = pcm;
        audioBuffer.addData(data);
    }

    @Override
    public void callBack_RecordPlayPos(long userId, final int cur) {
        // Written on the callback's thread. The posted runnable reads the field when it runs, so
        // the bars show the latest value at that moment.
        progress = cur;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(progress);
                fullscreenSeekBar.setProgress(progress);
            }
        });
        if (progress * 1.0f / fileSize >= 0.85) {
            runOnUiThread(new Runnable() {
                public void run() {
                    DeviceSDK.stopPlayRecord(RecordPlayActivity.this.userId, fileName);
                    audioBuffer.ClearAll();
                    audioPlayer.AudioPlayStop();
                    progress = 0;
                    seekBar.setProgress(progress);
                    fullscreenSeekBar.setProgress(progress);
                    playPauseButton.setVisibility(View.VISIBLE);
                    playPauseButton.setClickable(true);
                    isPlaying = false;
                    DeviceSDK.stopPlayStream(RecordPlayActivity.this.userId);
                }
            });
        }
    }

    //////////For Screen Rotation
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_record_play, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SosCloseActivityEvent event) {
        // Any SosCloseActivityEvent closes the player, whatever its state.
        finish();
    }

}
