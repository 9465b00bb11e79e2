package com.syvazo.dscam.video;

import android.os.Handler;
import android.os.Looper;

import com.syvazo.dscam.video.download.DownloadProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A recording played as numbered segments. Segment urls come in pages from the source
 * (onLoadMoreVideo: list index = segment index, null = not known yet); the segment to play is
 * downloaded through the download queue and handed to onPlay with its local file. When no url can
 * be had for the segment asked for, the playlist is complete. All source callbacks run on the
 * main thread.
 */
public class RecordPlaylist {
    public interface PlaylistCallback {
        void onDownLoad();

        /** true: skip the failed segment and go on; false: stop there. */
        boolean onDownloadFail(String url, String msg);

        DownloadTask createDownLoadTask(int index, String url, DownloadProgressListener progressListener);

        void onLoadMoreVideo(int preVideoCount, int totalVideoCount, PlaylistListCallback callback);

        void onPlay(int index, String url, String storePath);

        void onCompletion();
    }

    public interface PlaylistListCallback {
        void onFinish(List list);
    }

    private final PlaylistCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> urls = new ArrayList<>();
    private VideoDownloadQueue queue;
    private volatile boolean running;
    private int totalVideoCount;
    private int currentPlayIndex;

    public RecordPlaylist(PlaylistCallback callback) {
        this.callback = callback;
    }

    public void start() {
        running = true;
        queue = new VideoDownloadQueue();
        queue.start();
        playAt(0);
    }

    public void stop() {
        running = false;
        if (queue != null) queue.stop();
    }

    /** Back to the first segment, without playing it. */
    public void reset() {
        currentPlayIndex = 0;
    }

    public void seekTo(int index) {
        if (index >= 0) playAt(index);
    }

    /** Plays the following segment; false when the current one is the last. */
    public boolean next() {
        if (currentPlayIndex + 1 >= totalVideoCount) return false;
        playAt(currentPlayIndex + 1);
        return true;
    }

    public int getCurrentPlayIndex() {
        return currentPlayIndex;
    }

    public int getTotalVideoCount() {
        return totalVideoCount;
    }

    public void setTotalVideoCount(int totalVideoCount) {
        this.totalVideoCount = totalVideoCount;
    }

    public ArrayList createNullElementArrayList(ArrayList list, int size) {
        list.clear();
        for (int i = 0; i < size; i++) list.add(null);
        return list;
    }

    private String urlAt(int index) {
        return index < urls.size() ? urls.get(index) : null;
    }

    private int knownCount() {
        int n = 0;
        for (String url : urls) if (url != null) n++;
        return n;
    }

    private void playAt(final int index) {
        if (!running) return;
        currentPlayIndex = index;
        if (urlAt(index) != null) {
            download(index, urlAt(index));
            return;
        }
        callback.onLoadMoreVideo(knownCount(), totalVideoCount, list -> handler.post(() -> {
            if (!running || index != currentPlayIndex) return;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == null) continue;
                    while (urls.size() <= i) urls.add(null);
                    urls.set(i, String.valueOf(list.get(i)));
                }
            }
            if (urlAt(index) != null) {
                download(index, urlAt(index));
            } else {
                callback.onCompletion();
            }
        }));
    }

    private void download(final int index, final String url) {
        callback.onDownLoad();
        DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void onSuccess(String u, final String savePath) {
                handler.post(() -> {
                    if (running && index == currentPlayIndex) callback.onPlay(index, url, savePath);
                });
            }

            @Override
            public void onFail(String u, final String msg) {
                handler.post(() -> {
                    if (!running || index != currentPlayIndex) return;
                    if (callback.onDownloadFail(url, msg) && !next()) callback.onCompletion();
                });
            }
        };
        DownloadTask task = callback.createDownLoadTask(index, url, listener);
        if (task == null) return;
        task.listener = listener;
        queue.add(task);
    }
}
