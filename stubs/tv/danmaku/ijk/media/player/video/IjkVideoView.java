// Stand-in for the IJK player sample video view: IjkVideoView, a plain view over the stand-in IjkMediaPlayer (the picture stays blank).
package tv.danmaku.ijk.media.player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private IjkMediaPlayer player;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private String path;
    private boolean startWhenPrepared;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setVideoPath(String path) {
        this.path = path;
        release(false);
        startWhenPrepared = false;
        player = new IjkMediaPlayer();
        player.setDataSource(path);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    player.start();
                }
            }
        });
        player.prepareAsync();
    }

    public void start() {
        if (player == null) {
            return;
        }
        if (player.isPrepared()) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    /**
     * This returns the player's duration even before preparation ends, unlike the IJK sample view,
     * which gives -1 until the player is prepared.
     */
    public int getDuration() {
        return player == null ? -1 : (int) player.getDuration();
    }

    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (clearTargetState) {
            startWhenPrepared = false;
        }
    }

    public void stopBackgroundPlay() {
    }
}
