package com.syvazo.dscam.video.download;

/** Outcome of one segment download. */
public interface DownloadProgressListener {
    void onSuccess(String url, String savePath);

    void onFail(String url, String msg);
}
