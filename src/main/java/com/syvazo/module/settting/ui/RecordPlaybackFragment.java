/*
 * Plays back one recorded clip from the camera found by the "pid" argument, drawing it into a GL
 * monitor view that has a portrait layout and a fullscreen layout. onCreateView reads the clip's
 * start bytes and times, registers a PlaybackCallback on the camera and starts playback. The
 * callback then feeds progress, end-of-clip and time-zone replies from camera threads back into
 * the fragment's fields, posting UI work to the main thread. Play state is shared through
 * isPlaying, paused and playbackData. togglePlayback and pausePlayback send the same control
 * request and flip isPlaying, while an end of clip sets paused so the next toggle starts a fresh
 * session.
 */
package com.syvazo.module.settting.ui;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.syvazo.model.CloseActivityEvent;
import com.syvazo.model.IPCStatueEvent;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.settting.camera.XiaoHeiCameraManager;
import com.syvazo.player.MyCamera;
import com.syvazo.player.PlayerConstants;
import com.syvazo.util.StringUtils;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.callback.ICameraPlayStateCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.hichip.control.HiGLMonitor;
import com.iget.m4app.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordPlaybackFragment extends BaseFragment {

    MyCamera camera;
    ImageView resumePauseButton, fullscreenButton, volumeButton, pauseButton;
    int progress = 0;
    /**
     * isPlaying starts true because playback begins in onCreateView; muted only drives the two
     * volume icons here.
     */
    boolean muted = false, isPlaying = true, fullscreen = false;
    HiGLMonitor monitor;
    NumberProgressBar seekBar, fullscreenSeekBar;
    RelativeLayout commonBar;
    LinearLayout fullscreenControlLayout, controlView;
    private TextView titleView;
    int fileSize;
    ProgressDialog progressDialog;
    private RelativeLayout playerLayout;
    /**
     * utc of the first playback progress report, used as the zero point for both seek bars;
     * nothing resets it.
     */
    long baseTime;
    /**
     * startData is an 8-byte copy of the "st" argument; playbackData is the time actually sent to
     * the camera, either startData itself or a shifted copy when summer time is on.
     */
    private byte[] startData,playbackData;
    private long startTime, endTime, pbTime;
    /**
     * endTime minus startTime, used as the maximum of both seek bars so that utc offsets from
     * baseTime fill them.
     */
    private int duration;
	/**
	 * Kept so the same listener instance can be unregistered in onDestroyView.
	 */
	private PlaybackCallback callback;
	private final int stateIdle = 0;
	private final int statePlaying = 1;
	private final int statePaused = 2;
	/**
	 * Set once a playback session has been started; togglePlayback does nothing until then, for
	 * example when no camera was found.
	 */
	private boolean isConnect;
	private int playState = stateIdle;
	/**
	 * Set when the camera reports the clip has ended and playback was stopped, so togglePlayback
	 * starts a new session instead of sending a resume request.
	 */
	private boolean paused;

    public RecordPlaybackFragment() {
    }
    
    /**
     * The bundle must hold "pid", "st" (at least 8 bytes), "fileSize", "pb_time", "start_time" and
     * "end_time", all of which onCreateView reads.
     */
    public static RecordPlaybackFragment newInstance(Bundle bd) {
    	RecordPlaybackFragment f = new RecordPlaybackFragment();
    	f.setArguments(bd);
    	return f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
		// Dismisses any loading dialog left from an event of type 11 so it does not outlive the
		// view.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Stops both playback and live show before unregistering, then detaches the playback
		// monitor so the camera keeps no reference to this view; camera is null here when
		// onCreateView returned early.
		if (camera != null) {
			camera.stopPlayback();
			camera.stopLiveShow();
	        camera.unregisterIOSessionListener(callback);
	        camera.unregisterPlayStateListener(callback);
			camera.setPlaybackMonitor(null);
			camera = null;
			monitor = null;
		}
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	View layout = inflater.inflate(R.layout.activity_xiaohei_record_play, container, false);

        commonBar = (RelativeLayout) layout.findViewById(R.id.common_bar);
        controlView = (LinearLayout) layout.findViewById(R.id.control_view);
        fullscreenControlLayout = (LinearLayout) layout.findViewById(R.id.fullscreen_control);
        playerLayout = (RelativeLayout)layout.findViewById(R.id.rlPlayer);
        titleView = (TextView) layout.findViewById(R.id.common_bar_title);
        titleView.setText(StringUtils.localize("Play Record"));
        monitor = (HiGLMonitor) layout.findViewById(R.id.glview);
        Bundle arguments = getArguments();
        fileSize = arguments.getInt("fileSize");
        camera = XiaoHeiCameraManager.getInstance().findCameraById(arguments.getString("pid"));
        // With no matching camera the fragment removes itself and returns early, leaving isConnect
        // false and playbackData null, so onStart and onStop skip all playback control.
        if (camera == null) {
            removeSelf();
            return layout;
        }
        camera.setLiveShowMonitor(monitor);
		byte[] st = arguments.getByteArray("st");
		startData = new byte[8];
		// Copies exactly 8 bytes; a null or shorter "st" array throws here.
		System.arraycopy(st, 0, startData, 0, 8);
		pbTime = arguments.getLong("pb_time");
		startTime = arguments.getLong("start_time");
		endTime = arguments.getLong("end_time");
		callback = new PlaybackCallback(this);
        camera.registerIOSessionListener(callback);
        camera.registerPlayStateListener(callback);

        ((ImageView) layout.findViewById(R.id.common_bar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts CloseActivityEvent before handling back, so subscribers are told to close
                // as well.
                EventBus.getDefault().post(new CloseActivityEvent());
                onBackPressed();
            }
        });
        resumePauseButton = (ImageView) layout.findViewById(R.id.resume_pause);
        volumeButton = (ImageView) layout.findViewById(R.id.volume_fullscreen);
        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips muted and swaps the icon on both volume buttons so they stay matched; only
                // the flag and the icons change.
                if(muted){
                    volumeButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                    pauseButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                }else{
                    volumeButton.setImageResource(R.drawable.icon_ipc_video_mute);
                    pauseButton.setImageResource(R.drawable.icon_ipc_video_mute);
                }
                muted=!muted;
            }
        });
        resumePauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
        fullscreenButton = (ImageView) layout.findViewById(R.id.glview_fullscreen);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fullscreen) {
                    enterFullScreen();
                } else {
                    exitFullScreen();
                }
            }
        });
        // Tapping the video pauses; resuming goes through resumePauseButton, which pausePlayback
        // makes visible.
        monitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayback();
            }
        });
        pauseButton = (ImageView) layout.findViewById(R.id.resume_pause_btn);
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pauseButton shares the mute toggle with volumeButton and updates both icons.
                if(muted){
                    pauseButton.setImageResource(R.drawable.icon_ipc_video_mute);
                    volumeButton.setImageResource(R.drawable.icon_ipc_video_mute);
                }else{
                    pauseButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                    volumeButton.setImageResource(R.drawable.icon_ipc_video_sounds);
                }
                muted=!muted;
            }
        });
        pauseButton.setImageResource(R.drawable.icon_ipc_video_mute);
        volumeButton.setImageResource(R.drawable.icon_ipc_video_mute);
        // Cast to int; for example start_time 1000 and end_time 1600 give both seek bars a maximum
        // of 600.
        duration = (int) (endTime - startTime);
        seekBar = (NumberProgressBar) layout.findViewById(R.id.seekBar);
        fullscreenSeekBar = (NumberProgressBar) layout.findViewById(R.id.seekBar_fullscreen);
        seekBar.setMax(duration);
        seekBar.setReachedBarColor(getResources().getColor(R.color.text_blue_1));
        fullscreenSeekBar.setMax(duration);
        seekBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        fullscreenSeekBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        fullscreenSeekBar.setReachedBarColor(getResources().getColor(R.color.text_blue_1));
        startPlaybackSession();
        return layout;
    }

	/**
	 * The summer timer flag is cleared first. The 28951 reply handled in PlaybackCallback later
	 * sets it from the device's DST mode, recomputes playbackData with the same three-way choice
	 * and restarts playback.
	 */
	private void startPlaybackSession() {
		camera.setSummerTimer(false);
		if (camera.getCommandFunction(16729)) {
			playbackData = startData;
		} else if (camera.getSummerTimer()) {
		    HiChipDefines.STimeDay sTimeDay = new HiChipDefines.STimeDay(startData, 0);
		    // For summer time the start time is shifted with resetData(-1) and serialised again;
		    // startData itself is left unchanged.
		    sTimeDay.resetData(-1);
			playbackData = sTimeDay.parseContent();
		} else {
			playbackData = startData;
		}
		isConnect = true;
        camera.startPlayback(new HiChipDefines.STimeDay(playbackData, 0),monitor);
	}

    @Override
    public void onStart() {
        super.onStart();
        // onStop nulls monitor, so a restart finds the GL view again.
        if (monitor == null && getView() != null) {
            monitor = (HiGLMonitor) getView().findViewById(R.id.glview);
        }
        // Subscribed only between onStart and onStop, so IPCStatueEvents that arrive while the
        // fragment is stopped are not handled.
        EventBus.getDefault().register(this);
        // On the first start isPlaying is already true and paused false, so this does nothing;
        // after onStop has paused the stream, it sends the resume request.
        togglePlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().post(new CloseActivityEvent());
        monitor=null;
        EventBus.getDefault().unregister(this);
        pausePlayback();
    }
    
    /**
     * Resumes from one of two states: after an end of clip (paused) it starts a new session from
     * playbackData; after a pause (isPlaying false) it sends request 8195 with the same payload
     * that pausePlayback uses. When already playing it does nothing.
     */
    private void togglePlayback() {
    	if (!isConnect) {
    		return;
    	}
    	
    	if (paused) {
    		paused = false;
    		isPlaying = true;
    		resumePauseButton.setVisibility(View.GONE);
    		camera.startPlayback(new HiChipDefines.STimeDay(playbackData, 0), monitor);
    	} else if (!isPlaying){
    		isPlaying = true;
        	camera.sendIOCtrl(8195, HiChipDefines.HI_P2P_S_PB_PLAY_REQ.parseContent(0, (short)3, playbackData));
    		resumePauseButton.setVisibility(View.GONE);
    	}
    }

    private void pausePlayback() {
        // playbackData is null when no camera was found, so this check also keeps camera from
        // being used while null.
        if(isPlaying && playbackData != null) {
            isPlaying = false;
            camera.sendIOCtrl(8195, HiChipDefines.HI_P2P_S_PB_PLAY_REQ.parseContent(0, (short) 3, playbackData));
            resumePauseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when it actually switched to landscape: it pins the fullscreen button to
     * the top, hides the portrait bars and shows the fullscreen control strip.
     */
    private boolean enterFullScreen() {
        if (getDelegateActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getDelegateActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullscreen = true;
            RelativeLayout.LayoutParams fullscreenLayoutParams = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
            fullscreenLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            fullscreenLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            commonBar.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            controlView.setVisibility(View.GONE);
            resumePauseButton.setImageResource(R.drawable.icon_ipc_play_fullscreen);
            fullscreenControlLayout.setVisibility(View.VISIBLE);
            fullscreenButton.setImageResource(R.drawable.icon_ipc_small_screen);

            return true;
        }
        return false;
    }

    private boolean exitFullScreen() {
        // Returns true whenever the requested orientation was not portrait, including an
        // unspecified one, and onBackPressed counts that as leaving fullscreen.
        if (getDelegateActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getDelegateActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullscreen = false;
            RelativeLayout.LayoutParams fullscreenLayoutParams = (RelativeLayout.LayoutParams) fullscreenButton.getLayoutParams();
            fullscreenLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            fullscreenLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            commonBar.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            controlView.setVisibility(View.VISIBLE);
            fullscreenControlLayout.setVisibility(View.GONE);
            resumePauseButton.setImageResource(R.drawable.icon_ipc_play);

            fullscreenButton.setImageResource(R.drawable.icon_ipc_full_screen);

            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves fullscreen and consumes the press; only a press while already in
        // portrait removes the fragment.
        if (exitFullScreen()) {
            return true;
        }
        removeSelf();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IPCStatueEvent event) {
        int type = event.getType();
        if (type == 11) {
            getDelegateActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = ProgressDialog.show(getDelegateActivity(), null, StringUtils.localize(getResources().getString(R.string.loading)), true, false);
                }
            });
        } else if (type == 100) {
            getDelegateActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    progress = 0;
                    seekBar.setProgress(progress);
                    fullscreenSeekBar.setProgress(progress);
                    resumePauseButton.setVisibility(View.VISIBLE);
                    resumePauseButton.setClickable(true);
                    isPlaying = false;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed and nothing is done.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

	/**
	 * Static and holding the fragment only weakly, so the listener the camera keeps does not hold
	 * a destroyed fragment; each callback returns at once after the fragment has been collected.
	 */
	private static class PlaybackCallback implements ICameraIOSessionCallback, ICameraPlayStateCallback {

        private WeakReference<RecordPlaybackFragment> mFragment;

        public PlaybackCallback(RecordPlaybackFragment fragment) {
            mFragment = new WeakReference<RecordPlaybackFragment>(fragment);
        }

		@Override
		public void receiveSessionState(HiCamera camera, int resultCode) {
            RecordPlaybackFragment fragment = mFragment.get();
            if(fragment==null) return;
		}

		@Override
		public void receiveIOCtrlData(HiCamera camera, int type,
				byte[] data, int result) {
            RecordPlaybackFragment fragment = mFragment.get();
            if(fragment==null) return;
			try {
				MyCamera myCamera = fragment.camera;
				// Replies for other cameras are ignored, and only successful replies (result 0)
				// are handled.
				if (camera != myCamera) {
		            return;
				}
				if (result == 0) {
					switch (type) {
					case 28951:
						HiChipDefines.HI_P2P_S_TIME_ZONE st = new HiChipDefines.HI_P2P_S_TIME_ZONE(data);
						// DST mode 1 turns the summer timer on and any other value turns it off,
						// before playbackData is recomputed as in startPlaybackSession.
						if (st.u32DstMode == 1) {
							myCamera.setSummerTimer(true);
						} else {
							myCamera.setSummerTimer(false);
						}
						if (myCamera.getCommandFunction(16729)) {
							fragment.playbackData = fragment.startData;
						} else if (myCamera.getSummerTimer()) {
						    HiChipDefines.STimeDay sTimeDay = new HiChipDefines.STimeDay(fragment.startData, 0);
						    sTimeDay.resetData(-1);
						    fragment.playbackData = sTimeDay.parseContent();
						} else {
							fragment.playbackData = fragment.startData;
						}
						fragment.isConnect = true;
				        myCamera.startPlayback(new HiChipDefines.STimeDay(fragment.playbackData, 0),fragment.monitor);
						break;
                    }
                }
			} catch (Exception e) {
				// An exception while parsing the reply or restarting playback is printed and
				// dropped, so it is not thrown back into the camera's callback.
				e.printStackTrace();
			}
		}

		@Override
		public void callbackState(HiCamera camera, int what, int arg1, int arg2) {
            RecordPlaybackFragment fragment = mFragment.get();
            if(fragment==null) return;
			// what 1 is treated as the end of the clip: the UI reset and stopPlayback run on the
			// main thread, and paused makes the next toggle start a new session.
			if (what == 1) {
				fragment.getDelegateActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.seekBar.setProgress(0);
                        fragment.fullscreenSeekBar.setProgress(0);
                        fragment.resumePauseButton.setVisibility(View.VISIBLE);
                        fragment.isPlaying = false;
                        fragment.paused = true;
                        fragment.camera.stopPlayback();
                    }
                });
			}
		}

		@Override
		public void callbackPlayUTC(HiCamera camera, final int utc) {
            RecordPlaybackFragment fragment = mFragment.get();
            if(fragment==null) return;
			if (camera == fragment.camera) {
				// Progress reports are ignored while the global PlayerConstants.playMode is 3.
				if (PlayerConstants.playMode == 3) {
					return;
				}
				// The first report sets the zero point; for example reports of 5000 then 5030 give
				// baseTime 5000 and progress 30. A first report of 0 leaves baseTime at 0, so the
				// next report becomes the zero point.
				if (fragment.baseTime == 0) {
					fragment.baseTime = utc;
				}
				final long elapsed = utc - fragment.baseTime;
				fragment.getDelegateActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragment.seekBar.setProgress((int) (elapsed));
						fragment.fullscreenSeekBar.setProgress((int) (elapsed));
					}
				});
			}
		}
        
    }

}
