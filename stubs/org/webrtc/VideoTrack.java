// Stand-in for the WebRTC library (no media engine, no network): VideoTrack; its frames go to the sinks added.
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();

    public VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
        if (sink != null) {
            sinks.addIfAbsent(sink);
        }
    }
}
