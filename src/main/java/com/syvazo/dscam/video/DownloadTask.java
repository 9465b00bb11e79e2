package com.syvazo.dscam.video;

import com.syvazo.dscam.video.download.DownloadProgressListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One recording segment to fetch into savePath. Tasks are taken oldest first; two tasks for the
 * same url and file are the same task. The file is fetched once: an existing non-empty file counts
 * as done.
 */
public abstract class DownloadTask implements Comparable<DownloadTask> {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();
    protected final String url;
    protected final String savePath;
    private final int sequence = SEQUENCE.incrementAndGet();
    public DownloadProgressListener listener;

    protected DownloadTask(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public int getSequence() {
        return sequence;
    }

    public String getSavePath() {
        return savePath;
    }

    public void download() {
        File file = new File(savePath);
        try {
            if (!(file.isFile() && file.length() > 0)) {
                File parent = file.getParentFile();
                if (parent != null) parent.mkdirs();
                File part = new File(savePath + ".part");
                fetch(part);
                if (part.length() == 0 || !part.renameTo(file)) throw new java.io.IOException("empty download");
            }
            if (listener != null) listener.onSuccess(url, savePath);
        } catch (Exception e) {
            if (listener != null) listener.onFail(url, String.valueOf(e.getMessage()));
        }
    }

    /** Writes the segment's bytes into the file. */
    protected abstract void fetch(File file) throws Exception;

    @Override
    public int compareTo(DownloadTask o) {
        return Integer.compare(sequence, o.sequence);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadTask && String.valueOf(url).equals(String.valueOf(((DownloadTask) o).url))
                && savePath.equals(((DownloadTask) o).savePath);
    }

    @Override
    public int hashCode() {
        return savePath.hashCode();
    }
}
