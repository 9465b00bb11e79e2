/*
 * Streams the body of an HTTP(S) GET of url into the given file and fails on any non-2xx status.
 * The connection is released whether the copy succeeds or throws.
 */
package com.syvazo.dscam.video.local;

import com.syvazo.dscam.video.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A cloud recording segment fetched over HTTP(S) from its url. */
public class LocalDownloadTask extends DownloadTask {
    public LocalDownloadTask(String url, String savePath) {
        super(url, savePath);
    }

    @Override
    protected void fetch(File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        try {
            // Integer division groups statuses by class: 206 / 100 is 2 and passes, 404 / 100 is 4
            // and throws before the file is opened for writing.
            if (conn.getResponseCode() / 100 != 2) throw new java.io.IOException("http " + conn.getResponseCode());
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16384];
                // Copies in 16 KB chunks until read returns -1 at end of stream; a count of 0 also
                // ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
        } finally {
            conn.disconnect();
        }
    }
}
