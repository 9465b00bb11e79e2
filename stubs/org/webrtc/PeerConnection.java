// Stand-in for the WebRTC library (no media engine, no network): PeerConnection. Descriptions are created and kept, candidates are kept; with no network no remote media ever arrives.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnection {
    /** The signalling thread the observers are called on. */
    static final ExecutorService SIGNALING = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "webrtc-signaling");
        t.setDaemon(true);
        return t;
    });

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState state);

        void onAddStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public SdpSemantics sdpSemantics = SdpSemantics.PLAN_B;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private final RTCConfiguration config;
    private final Observer observer;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final List<MediaStreamTrack> senders = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean disposed;

    PeerConnection(RTCConfiguration config, Observer observer) {
        this.config = config;
        this.observer = observer;
    }

    private String sdp(String type) {
        StringBuilder s = new StringBuilder("v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (!senders.isEmpty()) {
            s.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=sendrecv\r\n");
        }
        s.append("m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=recvonly\r\n");
        return s.toString();
    }

    /**
     * The offer is a fixed minimal SDP that gains an audio section only once a track was added and
     * ignores the constraints, unlike WebRTC, which builds it from the real media and codecs.
     */
    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        final SessionDescription d = new SessionDescription(SessionDescription.Type.OFFER, sdp("offer"));
        SIGNALING.execute(() -> sdpObserver.onCreateSuccess(d));
    }

    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            SIGNALING.execute(() -> sdpObserver.onCreateFailure("no remote offer"));
            return;
        }
        final SessionDescription d = new SessionDescription(SessionDescription.Type.ANSWER, sdp("answer"));
        SIGNALING.execute(() -> sdpObserver.onCreateSuccess(d));
    }

    /**
     * Any description is stored and reported as set, unlike WebRTC, which parses it and calls
     * onSetFailure when it is invalid; no ICE candidates follow either, though WebRTC gathers them
     * and reports each through onIceCandidate.
     */
    public void setLocalDescription(final SdpObserver sdpObserver, SessionDescription description) {
        localDescription = description;
        SIGNALING.execute(sdpObserver::onSetSuccess);
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, SessionDescription description) {
        remoteDescription = description;
        SIGNALING.execute(sdpObserver::onSetSuccess);
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (disposed || remoteDescription == null) {
            return false;
        }
        remoteCandidates.add(candidate);
        return true;
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        return new DataChannel(label);
    }

    public void addTrack(MediaStreamTrack track, List<String> streamIds) {
        senders.add(track);
    }

    /**
     * The report delivered here is always empty, unlike WebRTC, which fills it with the
     * connection's stats.
     */
    public void getStats(final RTCStatsCollectorCallback callback) {
        SIGNALING.execute(() -> callback.onStatsDelivered(new RTCStatsReport(new HashMap<String, Object>())));
    }

    /**
     * Only sets a flag so that addIceCandidate refuses later candidates, unlike WebRTC, where
     * dispose closes and frees the connection.
     */
    public void dispose() {
        disposed = true;
    }
}
