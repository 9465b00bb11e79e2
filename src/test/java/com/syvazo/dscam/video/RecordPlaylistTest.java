/*
 * Serves recording segments from a loopback HTTP server whose paths containing "missing" answer
 * 404. It drives RecordPlaylist through its callback: the url list is filled page by page through
 * onLoadMoreVideo, each segment is downloaded to a file named after its index and handed to
 * onPlay, and a failed download ends the playlist. Callbacks come from other threads and the main
 * looper, so the test waits with waitFor before each check.
 */
package com.syvazo.dscam.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.syvazo.dscam.video.download.DownloadProgressListener;
import com.syvazo.dscam.video.local.LocalDownloadTask;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A motion recording played segment by segment from a cloud url list (the server is local). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordPlaylistTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private RecordPlaylist playlist;

    @After
    public void tearDown() {
        // Stops the playlist before the server, so no download is still running when the server
        // goes away.
        if (playlist != null) playlist.stop();
        if (server != null) server.stop(0);
    }

    @Test
    public void playsDownloadedSegmentsInOrderAndEndsAfterAFailedOne() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] body = ("video of " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            boolean missing = ex.getRequestURI().getPath().contains("missing");
            // A length of -1 sends the 404 with no body; the others send the path as their body.
            ex.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
            if (!missing) ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        final String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        final List<String> events = new ArrayList<>();
        final File folder = tmp.newFolder();
        playlist = new RecordPlaylist(new RecordPlaylist.PlaylistCallback() {
            public void onDownLoad() {
            }

            public boolean onDownloadFail(String url, String msg) {
                events.add("fail " + url.substring(base.length()));
                return true;
            }

            public DownloadTask createDownLoadTask(int index, String url, DownloadProgressListener l) {
                // Each segment is saved as index.avi in the temporary folder; the progress
                // listener is not passed on.
                return new LocalDownloadTask(url, new File(folder, index + ".avi").getPath());
            }

            // Pages are built over a list of three nulls. The first call (0/0, before any total is
            // known) fills segments 0 and 1; the next call fills segment 2 with the missing url.
            public void onLoadMoreVideo(int pre, int total, RecordPlaylist.PlaylistListCallback callback) {
                events.add("load " + pre + "/" + total);
                playlist.setTotalVideoCount(3);
                ArrayList list = playlist.createNullElementArrayList(new ArrayList(), 3);
                if (pre == 0) {
                    list.set(0, base + "/s0");
                    list.set(1, base + "/s1");
                } else {
                    list.set(2, base + "/missing");
                }
                callback.onFinish(list);
            }

            public void onPlay(int index, String url, String path) {
                try {
                    // Reading the file back shows that the path handed to onPlay holds that
                    // segment's downloaded bytes.
                    events.add("play " + index + " " + new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    events.add("unreadable " + path);
                }
            }

            public void onCompletion() {
                events.add("end");
            }
        });
        playlist.start();
        // Waits for the first page load and for segment 0 to play.
        waitFor(events, 2);
        assertEquals("play 0 video of /s0", events.get(1));
        assertEquals(true, playlist.next());
        waitFor(events, 3);
        assertEquals("play 1 video of /s1", events.get(2));
        assertEquals(true, playlist.next()); // segment 2's url is not known yet: the next page is asked for
        // Waits for the second page load, the failed download and the end of the playlist, three
        // more events in that order.
        waitFor(events, 6);
        assertEquals("load 2/3", events.get(3));
        assertEquals("fail /missing", events.get(4));
        assertEquals("end", events.get(5));
        // Once the playlist has ended, next reports that nothing is left.
        assertFalse(playlist.next());
        // The very first event must be the initial page request with no total yet.
        assertEquals("load 0/0", events.get(0));
    }

    /**
     * Tries up to 500 rounds of draining the main looper and sleeping 10 ms, about five seconds. A
     * timeout returns without error, so the caller's next get or assertion fails instead.
     */
    private static void waitFor(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
