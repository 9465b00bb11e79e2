// Stand-in for the WebRTC library (no media engine, no network): RTCStatsReport.
package org.webrtc;

import java.util.Map;

public class RTCStatsReport {
    private final Map<String, Object> stats;

    public RTCStatsReport(Map<String, Object> stats) {
        this.stats = stats;
    }

    public Map<String, Object> getStatsMap() {
        return stats;
    }
}
