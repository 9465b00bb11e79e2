// Stand-in for the IJK media player (no decoder): IjkMediaPlayer. It opens the file, reports prepared, and plays by the clock up to the file duration (when the platform can read it), then reports completion.
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class IjkMediaPlayer implements IMediaPlayer {
    private static boolean loaded;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private String path;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long position;
    private long startedAt;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /**
     * The loader is ignored and no native library is loaded, unlike the IJK player, which loads
     * its native libraries through it.
     */
    public static void loadLibrariesOnce(IjkLibLoader loader) {
        loaded = true;
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void prepareAsync() {
        duration = 0;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Playback here only advances a clock and fires completion after the remaining duration, with
     * no decoding or sound, unlike the IJK player; when the duration could not be read, completion
     * never fires.
     */
    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            if (duration > 0) {
                handler.postDelayed(complete, Math.max(0, duration - position));
            }
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    public void seekTo(long msec) {
        boolean was = playing;
        pause();
        position = duration > 0 ? Math.min(Math.max(0, msec), duration) : Math.max(0, msec);
        if (was) {
            start();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        long p = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(p, duration) : p;
    }

    public long getDuration() {
        return duration;
    }

    public void release() {
        playing = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
    }
}
