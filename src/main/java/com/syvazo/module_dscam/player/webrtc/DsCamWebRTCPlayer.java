/*
 * Plays a camera's live stream as a WebRTC viewer, using Kinesis Video signaling to exchange SDP
 * and ICE candidates. loadData saves the audio settings. play then fetches the signaling
 * configuration asynchronously and, on success, builds the ICE servers, the peer connection
 * factory, the local audio track, the render surface and the signaling socket, which sends an SDP
 * offer. Signaling callbacks apply the answer and queue remote ICE candidates until it arrives.
 * The remote video goes to the bound SurfaceViewRenderer and the remote audio is kept for
 * listening. Talk and listen toggle the local and remote audio tracks, and destory undoes the
 * setup and restores the saved audio state.
 */
package com.syvazo.module_dscam.player.webrtc;

import android.content.Context;
import android.media.AudioManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;

import com.amazonaws.services.kinesisvideo.model.ChannelRole;
import com.amazonaws.services.kinesisvideo.model.ResourceEndpointListItem;
import com.amazonaws.services.kinesisvideosignaling.model.IceServer;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.dssupport.msctlib.MsctLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.syvazo.module_dscam.player.BasePlayer;
import com.syvazo.module_dscam.player.SignalingConfig;

import com.amazonaws.kinesisvideo.auth.CredentialsProvider;

import com.amazonaws.kinesisvideo.credentials.Credentials;
import com.amazonaws.kinesisvideo.credentials.SessionCredentials;

import com.amazonaws.kinesisvideo.listener.SignalingListener;

import com.amazonaws.kinesisvideo.message.SignalingEvent;
import com.amazonaws.kinesisvideo.message.SignalingMessage;

import com.amazonaws.kinesisvideo.client.SignalingClient;

import com.amazonaws.kinesisvideo.signer.UriSigner;

import com.syvazo.module_dscam.player.webrtc.observer.PeerObserverAdapter;
import com.syvazo.module_dscam.player.webrtc.observer.SdpObserverAdapter;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoTrack;

@Keep
public class DsCamWebRTCPlayer extends BasePlayer {

    /**
     * Fluent builder whose build copies all three fields into a new player, so any field not set
     * stays null. That includes channelName, whose field default is overwritten with null when
     * withChannelName is not called.
     */
    @Keep
    public static final class Builder {
        private Context context;
        private String channelName;
        private Device device;

        private Builder() {
        }

        public static Builder newPlayer() {
            return new Builder();
        }

        public DsCamWebRTCPlayer build() {
            DsCamWebRTCPlayer player = new DsCamWebRTCPlayer();
            player.channelName = channelName;
            player.context = context;
            player.device = device;
            return player;
        }

        public Builder withChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withDevice(Device device) {
            this.device = device;
            return this;
        }
    }

    /**
     * Package-visible so SnapshotFrameListener can log under the same tag.
     */
    String TAG = "webrtc";
    public String clazz = "DsCamWebRTCPlayer-->";
    private static final String LOCAL_MEDIA_STREAM_LABEL = "KvsLocalMediaStream";
    private static final String AudioTrackID = "KvsAudioTrack";
    /**
     * This flag and the next are passed to DefaultVideoEncoderFactory in initPeerConnectionFactory
     * as its H.264 high-profile and VP8 options.
     */
    private static final boolean ENABLE_H264_HIGH_PROFILE = true;
    private static final boolean ENABLE_INTEL_VP8_ENCODER = true;
    /**
     * Chooses the signing URI in getSignedUri and the sender id in createIceCandidateMessage, and
     * decides whether initWsConnection sends an offer; when false the player acts as viewer.
     */
    private boolean master = false;

    private Context context;
    private Device device;
    /**
     * Builder.build always assigns this field, so the default only lasts until build runs.
     */
    private String channelName = "test-ipc-signaling-channel222";
    /**
     * Region used for the signaling configuration request, the STUN host name and URI signing.
     */
    private String mRegion = "ap-southeast-1";
    /**
     * Static, so one signaling client is shared by every instance of this player; destory on any
     * instance disconnects it and sets it to null.
     */
    private static volatile SignalingClient client;
    private PeerConnectionFactory peerConnectionFactory;
    private PeerConnection localPeer;
    private DataChannel localDataChannel;
    private AudioTrack localAudioTrack;
    private AudioTrack remoteAudioTrack;
    private AudioManager audioManager;
    /**
     * Package-visible so the snapshot classes can reach the renderer; it is set by bindView or
     * changeBindView.
     */
    SurfaceViewRenderer playView;

    /**
     * Parallel lists filled by initParms, in which index i of each list holds the username,
     * password, TTL and URIs of the same ICE server.
     */
    public ArrayList<String> mUserNames = null;
    public ArrayList<String> mPasswords = null;
    public ArrayList<Integer> mTTLs = null;
    public ArrayList<List<String>> mUrisList = null;

    private String mClientId;
    private String mChannelArn;
    private String mWssEndpoint;
    private final List<PeerConnection.IceServer> peerIceServers = new ArrayList<>();
    /**
     * Taken from the sender of a received offer and used as the recipient of answers and outgoing
     * ICE candidate messages.
     */
    private String recipientClientId;
    /**
     * Its EGL context is shared by the video decoder, the encoder and the renderer, and it is
     * created in initPeerConnectionFactory.
     */
    private EglBase rootEglBase = null;
    private Credentials mCreds = null;
    private VideoCapturer videoCapturer;
    /**
     * Maps a remote client id to the peer connection once that client's SDP answer has been
     * applied; checkAndAddIceCandidate uses presence here to choose between adding a candidate and
     * queueing it.
     */
    private HashMap<String, PeerConnection> peerConnectionFoundMap = new HashMap<>();
    /**
     * FIFO queues, keyed by sender id, of remote candidates that arrived before that sender's
     * answer; handlePendingIceCandidates drains them.
     */
    private HashMap<String, Queue<IceCandidate>> pendingIceCandidatesMap = new HashMap<>();

    private boolean isTalking = false;
    private boolean isListening = false;

    /**
     * Audio settings saved in loadData and restored in destory.
     */
    private int originalAudioMode;
    private boolean originalSpeakerphoneOn;


    @Override
    public void destory() {
        // stopTalk and stopListen run before the saved audio mode and speakerphone state are
        // restored, so the speakerphone change that stopListen makes is overwritten by the saved
        // value. audioManager is set in loadData, so loadData must have run first.
        switchStatusTo(5);
        stopTalk();
        stopListen();
        // Clearing the default handler affects the whole process, not only this player.
        Thread.setDefaultUncaughtExceptionHandler(null);
        audioManager.setMode(originalAudioMode);
        audioManager.setSpeakerphoneOn(originalSpeakerphoneOn);

        // Each resource is released only if it was created, and its field is then nulled so that a
        // second destory call skips it.
        if (rootEglBase != null) {
            rootEglBase.release();
            this.rootEglBase = null;
        }

        if (localPeer != null) {
            localPeer.dispose();
            localPeer = null;
        }

        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                MsctLog.e(TAG, "Failed to stop webrtc video capture:" + e.getLocalizedMessage());
            }
            videoCapturer = null;
        }

        // Because the client is static, disconnecting it here also cuts off any other player
        // instance that was using it.
        if (client != null) {
            client.disconnect();
            client = null;
        }

        // Clearing both maps drops any queued candidates, so nothing carries over into a later
        // session.
        peerConnectionFoundMap.clear();
        pendingIceCandidatesMap.clear();

        super.destory();
    }

    public final SignalingListener signalingListener = new SignalingListener() {
        public String simpleName = getClass().getSimpleName();

        @Override
        public void onSdpOfferReceived(SignalingEvent offerEvent) {
            MsctLog.d(TAG, clazz + "Received offer from master, Sending answer");
            // Stored so the answer and later outgoing ICE candidates are addressed to the peer
            // that sent the offer.
            recipientClientId = offerEvent.getSenderClientId();

            SessionDescription sdp = new SessionDescription(SessionDescription.Type.OFFER,
                    offerEvent.getMessagePayload());
            // The remote offer is set before createAnswer, since WebRTC can only create an answer
            // once a remote offer is in place.
            localPeer.setRemoteDescription(new SdpObserverAdapter(), sdp);

            final MediaConstraints sdpMediaConstraints = new MediaConstraints();
            localPeer.createAnswer(new SdpObserverAdapter() {
                @Override
                public void onCreateSuccess(SessionDescription sessionDescription) {
                    super.onCreateSuccess(sessionDescription);
                    Log.d(TAG, clazz + "onSdpOfferReceived localPeerCreateAnswer Create success");
                    localPeer.setLocalDescription(new SdpObserverAdapter(), sessionDescription);

                    // SDP lines end in CRLF; replacing each with a literal backslash-r backslash-n
                    // pair keeps the SDP legal inside the hand-built JSON string.
                    String answer = sessionDescription.description.replace("\r\n", "\\r\\n");
                    final String answerMessage = "{\"type\":\"answer\",\"sdp\":\"" + answer + "\"}";

                    // The payload is the JSON encoded as URL-safe Base64 with no padding and no
                    // line breaks; the answer is sent only while the shared client is connected
                    // and is otherwise dropped.
                    final SignalingMessage message = new SignalingMessage(
                            "SDP_ANSWER",
                            recipientClientId,
                            mClientId,
                            new String(Base64.encode(answerMessage.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)));
                    if (isValidClient()) {
                        client.sendSdpAnswer(message);
                    }
                }
            }, sdpMediaConstraints);
        }

        @Override
        public void onSdpAnswerReceived(SignalingEvent answerEvent) {
            MsctLog.d(TAG, clazz + "Received answer from master");

            SessionDescription sdp = new SessionDescription(SessionDescription.Type.ANSWER,
                    answerEvent.getMessagePayload());
            // The peer is registered under the sender id only after the answer is set, so later
            // candidates go straight to it, and the ones already queued are flushed next in
            // arrival order.
            localPeer.setRemoteDescription(new SdpObserverAdapter(), sdp);
            peerConnectionFoundMap.put(answerEvent.getSenderClientId(), localPeer);
            handlePendingIceCandidates(answerEvent.getSenderClientId());
        }

        @Override
        public void onIceCandidateReceived(SignalingEvent iceCandidateEvent) {
            MsctLog.d(TAG, clazz + "Received ICE candidate from master");

            // The payload must be a JSON object with sdpMid, sdpMLineIndex and candidate keys; the
            // Gson getters throw if one of them is missing.
            JsonObject jsonObject = JsonParser.parseString(iceCandidateEvent.getMessagePayload()).getAsJsonObject();
            IceCandidate iceCandidate = new IceCandidate(
                    jsonObject.get("sdpMid").getAsString(),
                    jsonObject.get("sdpMLineIndex").getAsInt(),
                    jsonObject.get("candidate").getAsString());
            checkAndAddIceCandidate(iceCandidateEvent, iceCandidate);
        }
    };

    /**
     * Rebuilds the parallel ICE lists from SignalingConfig and picks the WSS endpoint. It then
     * appends to peerIceServers a regional STUN server followed by one TURN entry per configured
     * ICE server.
     */
    private void initParms() {
        mUserNames = new ArrayList<>();
        mPasswords = new ArrayList<>();
        mTTLs = new ArrayList<>();
        mUrisList = new ArrayList<>();
        SignalingConfig signalingConfig = SignalingConfig.getInstance();
        List<IceServer> iceServers = signalingConfig.getIceServers();
        // A null or empty server list leaves the parallel lists empty, so only the STUN server
        // ends up in peerIceServers.
        if (null != iceServers && iceServers.size() > 0) {
            for (IceServer iceServer : iceServers) {
                mUserNames.add(iceServer.getUsername());
                mPasswords.add(iceServer.getPassword());
                mTTLs.add(iceServer.getTtl());
                mUrisList.add(iceServer.getUris());
            }
        }
        List<ResourceEndpointListItem> resourceEndpoints = signalingConfig.getResourceEndpoints();
        if (null != resourceEndpoints) {
            for (ResourceEndpointListItem resourceEndpoint : resourceEndpoints) {
                // If several WSS endpoints are listed, the last one wins.
                if (resourceEndpoint.getProtocol().equals("WSS")) {
                    mWssEndpoint = resourceEndpoint.getResourceEndpoint();
                }
            }
        }

        mChannelArn = signalingConfig.getChannelArn();

        // With mRegion set to ap-southeast-1 this yields
        // stun:stun.kinesisvideo.ap-southeast-1.amazonaws.com:443.
        final PeerConnection.IceServer stunCandidate = PeerConnection.IceServer.builder(
                String.format("stun:stun.kinesisvideo.%s.amazonaws.com:443", mRegion))
                .createIceServer();
        peerIceServers.add(stunCandidate);

        if (null != mUrisList) {
            for (int i = 0; i < mUrisList.size(); i++) {
                // The URI list's toString is stripped of its brackets, so a list holding only
                // turn:host:443 gives turn:host:443; entry i takes its username and password from
                // the same index of the parallel lists.
                PeerConnection.IceServer peerTurnCandidate =
                        PeerConnection.IceServer.builder(mUrisList.get(i).toString().replace("[", "").replace("]", ""))
                                .setUsername(mUserNames.get(i))
                                .setPassword(mPasswords.get(i))
                                .createIceServer();
                MsctLog.d(TAG, clazz + "initParms: add IceServer details (TURN) = " + peerTurnCandidate.toString());
                peerIceServers.add(peerTurnCandidate);
            }
        }
    }


    @Override
    public void loadData() {
        // Saves the current audio mode and speakerphone state before any listen call changes them,
        // so destory can restore them; this must run before listening and before destory, which
        // use audioManager.
        super.loadData();
        SignalingConfig.setContext(context);
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        originalAudioMode = audioManager.getMode();
        originalSpeakerphoneOn = audioManager.isSpeakerphoneOn();

        // Moves the status through 0 and then 1; play later moves it to 2 and the ICE callback to
        // 3.
        switchStatusTo(0);
        switchStatusTo(1);
    }

    @Override
    public void play(int streamType, IDefaultCallBack callBack) {
        super.play(streamType, callBack);
        // The configuration is fetched asynchronously. All setup below runs only from the success
        // callback, while an error moves the status to 5 and forwards the code and message.
        SignalingConfig.getInstance().getSignalingConfig(mRegion, channelName, ChannelRole.VIEWER, new IDefaultCallBack() {
            @Override
            public void onError(int errorCode, String msg) {
                switchStatusTo(5);
                if (callBack != null) {
                    callBack.onError(errorCode, msg);
                }
            }

            @Override
            public void onSuccess() {
                // Order matters here. initParms supplies the ICE servers and WSS endpoint, and the
                // factory and EGL context must exist before the audio track and surface init use
                // them. The socket comes last because, as viewer, it at once creates the peer
                // connection and offer, which need all the rest.
                initParms();
                initPeerConnectionFactory();
                initAudioCapturer();
                initSurfaceView();
                initWsConnection();
                switchStatusTo(2);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    /**
     * The channel label includes the client id; the observer only logs, and messages on this local
     * channel are ignored.
     */
    private void addDataChannelToLocalPeer() {
        MsctLog.d(TAG, clazz + "addDataChannelToLocalPeer");
        localDataChannel = localPeer.createDataChannel("data-channel-of-" + this.mClientId, new DataChannel.Init());
        localDataChannel.registerObserver(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long previousAmount) {
                MsctLog.d(TAG, clazz + "addDataChannelToLocalPeer DataChannel.Observer onBufferedAmountChange: Local Data Channel onBufferedAmountChange called with amount " + previousAmount);
            }

            @Override
            public void onStateChange() {
                MsctLog.d(TAG, clazz + "addDataChannelToLocalPeer DataChannel.Observer onStateChange: Local Data Channel onStateChange: state: " + localDataChannel.state().toString());
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
            }
        });
    }

    /**
     * Only the first video track and the first audio track of the stream are used. The audio track
     * is kept for startListen and stopListen, and the video track renders into playView.
     */
    private void addRemoteStreamToVideoView(MediaStream stream) {
        MsctLog.d(TAG, clazz + "addRemoteStreamToVideoView: " + stream.toString());
        final VideoTrack remoteVideoTrack = stream.videoTracks != null &&
                stream.videoTracks.size() > 0 ? stream.videoTracks.get(0) : null;
        remoteAudioTrack = stream.audioTracks != null &&
                stream.audioTracks.size() > 0 ? stream.audioTracks.get(0) : null;
        if (null != remoteAudioTrack) {
            MsctLog.d(TAG, clazz + "remoteAudioTrack received: State=" + remoteAudioTrack.state().name());
        }
        if (remoteVideoTrack != null) {
            remoteVideoTrack.addSink(playView);
        } else {
            MsctLog.e(TAG, clazz + "Error in setting remote track");
        }
    }

    /**
     * Wraps localAudioTrack in a local stream and adds it to the peer as a sender, then disables
     * it so no microphone audio is sent until startTalk enables it.
     */
    private void addStreamToLocalPeer() {
        final MediaStream stream = peerConnectionFactory.createLocalMediaStream(LOCAL_MEDIA_STREAM_LABEL);
        if (!stream.addTrack(localAudioTrack)) {
            MsctLog.e(TAG, clazz + "addStreamToLocalPeer: Add audio track failed");
        }

        if (stream.audioTracks.size() > 0) {
            localPeer.addTrack(stream.audioTracks.get(0), Collections.singletonList(stream.getId()));
            MsctLog.d(TAG, clazz + "addStreamToLocalPeer: Sending audio track ");
        }
        localAudioTrack.setEnabled(false);
    }

    /**
     * Routes a remote candidate: before the sender's answer has been applied it is queued for that
     * sender, otherwise it is added at once. For example, candidates A and B from client p1 that
     * arrive before its answer leave the queue [A, B], and onSdpAnswerReceived then adds A and B
     * in that order.
     */
    private void checkAndAddIceCandidate(final SignalingEvent event, final IceCandidate iceCandidate) {
        Queue<IceCandidate> iceCandidateQueue;
        if (!peerConnectionFoundMap.containsKey(event.getSenderClientId())) {
            MsctLog.d(TAG, clazz + "checkAndAddIceCandidate: SDP exchange is not complete. Ice candidate " + iceCandidate + " + added to pending queue");
            if (pendingIceCandidatesMap.containsKey(event.getSenderClientId())) {
                iceCandidateQueue = pendingIceCandidatesMap.get(event.getSenderClientId());
            } else {
                iceCandidateQueue = new LinkedList<>();
            }
            iceCandidateQueue.add(iceCandidate);
            pendingIceCandidatesMap.put(event.getSenderClientId(), iceCandidateQueue);
        } else {
            MsctLog.d(TAG, clazz + "checkAndAddIceCandidate: Peer connection found already");
            boolean addIceCandidate = peerConnectionFoundMap.get(event.getSenderClientId()).addIceCandidate(iceCandidate);
            MsctLog.d(TAG, clazz + "checkAndAddIceCandidate: Added ice candidate " + iceCandidate + " " + (addIceCandidate ? "Successfully" : "Failed"));
        }
    }

    /**
     * Builds the candidate JSON by hand with the keys candidate, sdpMid and sdpMLineIndex, the
     * same ones onIceCandidateReceived parses. It addresses the message to recipientClientId and
     * uses an empty sender id when acting as master.
     */
    private SignalingMessage createIceCandidateMessage(final IceCandidate iceCandidate) {
        final String sdpMid = iceCandidate.sdpMid;
        final int sdpMLineIndex = iceCandidate.sdpMLineIndex;
        final String sdp = iceCandidate.sdp;

        final String candidateJson = "{\"candidate\":\"" + sdp + "\",\"sdpMid\":\"" + sdpMid + "\",\"sdpMLineIndex\":" +
                sdpMLineIndex + "}";
        final String senderClientId = master ? "" : mClientId;
        return new SignalingMessage(
                "ICE_CANDIDATE",
                recipientClientId,
                senderClientId,
                new String(Base64.encode(candidateJson.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP))
        );
    }

    /**
     * Creates the peer with every collected ICE server, one bundled transport with required RTCP
     * mux, unified-plan SDP, continual gathering, ECDSA certificates and TCP candidates allowed.
     */
    private void createLocalPeerConnection() {
        Log.d(TAG, clazz + "createLocalPeerConnection: ");
        final PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(peerIceServers);
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;

        localPeer = peerConnectionFactory.createPeerConnection(
                rtcConfig,
                new PeerObserverAdapter() {
                    @Override
                    public void onIceCandidate(IceCandidate iceCandidate) {
                        super.onIceCandidate(iceCandidate);
                        // Each locally gathered candidate is sent to the remote peer as soon as it
                        // appears.
                        SignalingMessage iceCandidateMessage = createIceCandidateMessage(iceCandidate);
                        MsctLog.d(TAG, clazz + "createLocalPeerConnection onIceCandidate: Sending IceCandidate to remote peer " + iceCandidate.toString());
                        client.sendIceCandidate(iceCandidateMessage);
                    }

                    @Override
                    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
                        super.onIceConnectionChange(iceConnectionState);
                        // With no status listener the ICE state is ignored, so the status is set
                        // neither to 3 nor to 6.
                        if (statuslistener == null) return;
                        if (PeerConnection.IceConnectionState.CONNECTED == iceConnectionState) {
                            switchStatusTo(3);
                        } else if (PeerConnection.IceConnectionState.FAILED == iceConnectionState
                                || PeerConnection.IceConnectionState.DISCONNECTED == iceConnectionState
                                || PeerConnection.IceConnectionState.CLOSED == iceConnectionState) {
                            // FAILED, DISCONNECTED and CLOSED all set status 6 and report error
                            // code 0, with the state name appended to the message.
                            switchStatusTo(6);
                            statuslistener.onError(0, "IceConnection error:" + iceConnectionState);
                        }
                    }

                    @Override
                    public void onAddStream(MediaStream mediaStream) {
                        super.onAddStream(mediaStream);
                        MsctLog.d(TAG, clazz + "createLocalPeerConnection onAddStream: Adding remote video stream (and audio) to the view");
                        addRemoteStreamToVideoView(mediaStream);
                    }

                    @Override
                    public void onDataChannel(DataChannel dataChannel) {
                        super.onDataChannel(dataChannel);

                        dataChannel.registerObserver(new DataChannel.Observer() {
                            @Override
                            public void onBufferedAmountChange(long previousAmount) {

                            }

                            @Override
                            public void onStateChange() {
                                MsctLog.d(TAG, clazz + "createLocalPeerConnection DataChannel.Observer onStateChange: Remote Data Channel onStateChange: state: " + dataChannel.state().toString());
                            }

                            // Copies the buffer into a byte array, using its backing array when
                            // there is one, and only logs the text decoded with the default
                            // charset.
                            @Override
                            public void onMessage(DataChannel.Buffer buffer) {
                                byte[] bytes;
                                if (buffer.data.hasArray()) {
                                    bytes = buffer.data.array();
                                } else {
                                    bytes = new byte[buffer.data.remaining()];
                                    buffer.data.get(bytes);
                                }
                                MsctLog.d(TAG, clazz + "createLocalPeerConnection DataChannel.Observer onMessage: New message from peer, check notification." + new String(bytes, Charset.defaultCharset()));
                            }
                        });
                    }
                });
        // Requests a single stats report right after creation and only logs each entry.
        if (null != localPeer) {
            localPeer.getStats(new RTCStatsCollectorCallback() {
                @Override
                public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
                    for (Map.Entry entry : rtcStatsReport.getStatsMap().entrySet()) {
                        MsctLog.d(TAG, clazz + "createLocalPeerConnection RTCStatsCollectorCallback onStatsDelivered: Stats: " + entry.getKey() + " ," + entry.getValue());
                    }
                }
            });
        }

        // The data channel and audio sender are added before createSdpOffer calls createOffer, so
        // both appear in the offer.
        addDataChannelToLocalPeer();
        addStreamToLocalPeer();
    }

    /**
     * Asks to receive both video and audio, and creates the peer connection if none exists. It
     * then sets the created offer as the local description and sends it with an empty recipient
     * id, encoded like the answer in onSdpOfferReceived.
     */
    private void createSdpOffer() {
        final MediaConstraints sdpMediaConstraints = new MediaConstraints();

        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        // Lazy creation lets this run straight after the socket connects; localPeer then stays
        // set, so a later call reuses the same peer.
        if (localPeer == null) {
            Log.w(TAG, clazz + "createSdpOffer: localPeer is null,start create.");
            createLocalPeerConnection();
        }
        localPeer.createOffer(
                new SdpObserverAdapter() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        super.onCreateSuccess(sessionDescription);
                        SdpObserverAdapter sdpObserver = new SdpObserverAdapter();
                        localPeer.setLocalDescription(sdpObserver, sessionDescription);
                        final String senderClientId = mClientId;
                        final String offer = sessionDescription.description.replace("\r\n", "\\r\\n");
                        final String offerMessage = "{\"type\":\"offer\",\"sdp\":\"" + offer + "\"}";

                        final SignalingMessage message = new SignalingMessage(
                                "SDP_OFFER",
                                "",
                                senderClientId,
                                new String(Base64.encode(offerMessage.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)));
                        if (isValidClient()) {
                            client.sendSdpOffer(message);
                        }
                    }
                },
                sdpMediaConstraints);
    }

    /**
     * Signs either the master URI or the viewer URI with the current credentials, using an empty
     * session token when the credentials are not session credentials; mCreds and mWssEndpoint must
     * already be set.
     */
    private URI getSignedUri(final String masterUri, final String viewerUri) {
        final String accessKey;
        final String secretKey;
        final String sessionToken;
        final URI signedUri;
        if (master) {
            signedUri = URI.create(masterUri);
            accessKey = mCreds.getAWSAccessKeyId();
            secretKey = mCreds.getAWSSecretKey();
            sessionToken = !(mCreds instanceof SessionCredentials) ? "" :
                    ((SessionCredentials) mCreds).getSessionToken();
        } else {
            signedUri = URI.create(viewerUri);
            accessKey = mCreds.getAWSAccessKeyId();
            secretKey = mCreds.getAWSSecretKey();
            sessionToken = !(mCreds instanceof SessionCredentials) ? "" :
                    ((SessionCredentials) mCreds).getSessionToken();
        }
        final URI wsUri = URI.create(mWssEndpoint);
        return UriSigner.sign(signedUri, accessKey, secretKey, sessionToken, wsUri, mRegion);
    }

    /**
     * Adds every queued candidate for clientId to its registered peer in FIFO order, then drops
     * the queue so later candidates take the direct path in checkAndAddIceCandidate. clientId must
     * already be in peerConnectionFoundMap, which onSdpAnswerReceived ensures just before calling
     * this.
     */
    private void handlePendingIceCandidates(final String clientId) {
        MsctLog.d(TAG, clazz + "handlePendingIceCandidates: Pending ice candidates found? "
                + pendingIceCandidatesMap.get(clientId));
        Queue<IceCandidate> iceCandidateQueue = pendingIceCandidatesMap.get(clientId);
        while (iceCandidateQueue != null && !iceCandidateQueue.isEmpty()) {
            final IceCandidate iceCandidate = iceCandidateQueue.peek();
            boolean addIceCandidate = peerConnectionFoundMap.get(clientId).addIceCandidate(iceCandidate);
            MsctLog.d(TAG, clazz + "handlePendingIceCandidates: Added ice candidate after SDP exchange "
                    + iceCandidate + " " + (addIceCandidate ? "Successfully" : "Failed"));
            // A candidate leaves the queue only after its add attempt, whether that attempt
            // succeeded or not.
            iceCandidateQueue.remove();
        }
        pendingIceCandidatesMap.remove(clientId);
    }

    /**
     * Creates the local audio source and track with default constraints; addStreamToLocalPeer adds
     * the track to the peer later and disables it.
     */
    private void initAudioCapturer() {
        final AudioSource audioSource = peerConnectionFactory.createAudioSource(new MediaConstraints());
        localAudioTrack = peerConnectionFactory.createAudioTrack(AudioTrackID, audioSource);
    }

    /**
     * The EGL context is created first because the decoder, the encoder and initSurfaceView all
     * share it; PeerConnectionFactory.initialize must run before the factory is built.
     */
    private void initPeerConnectionFactory() {
        rootEglBase = EglBase.create();
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());

        peerConnectionFactory = PeerConnectionFactory.builder()
                .setVideoDecoderFactory(
                        new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext()))
                .setVideoEncoderFactory(new org.webrtc.DefaultVideoEncoderFactory(
                        rootEglBase.getEglBaseContext(),
                        ENABLE_INTEL_VP8_ENCODER,
                        ENABLE_H264_HIGH_PROFILE))
                .createPeerConnectionFactory();
    }

    /**
     * playView must be bound before play's success callback, otherwise the renderer is not
     * initialized here.
     */
    private void initSurfaceView() {
        if (null != playView) {
            playView.init(rootEglBase.getEglBaseContext(), null);
        }
    }


    /**
     * Builds two URLs on the WSS endpoint, one with only the channel ARN for master and one that
     * adds the client id for viewer. The chosen URL is signed and opened with a 10-thread
     * executor.
     */
    private void initWsConnection() {
        final String signChannelArn = mWssEndpoint + "?X-Amz-ChannelARN=" + mChannelArn;
        final String signClientId = mWssEndpoint + "?X-Amz-ChannelARN=" + mChannelArn + "&X-Amz-ClientId=" + mClientId;
        mCreds = CredentialsProvider.getInstance(context).getCredentials();
        URI signUri = getSignedUri(signChannelArn, signClientId);
        String wssUrl = signUri.toString();
        if (null != wssUrl) {
            try {
                client = new SignalingClient(
                        wssUrl, signalingListener,
                        Executors.newFixedThreadPool(10));
                MsctLog.d(TAG, clazz + "initWsConnection: Client connection " + (client.isConnected() ? "Successful" : "Failed"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a connected viewer sends the offer; otherwise the failure is just logged and no
            // peer connection is created.
            if (isValidClient()) {
                MsctLog.d(TAG, clazz + "initWsConnection: Client connected to Signaling service " + client.isConnected());
                if (!master) {
                    MsctLog.d(TAG, clazz + "initWsConnection: Signaling service is connected: Sending offer as viewer to remote peer");
                    createSdpOffer();
                }
            } else {
                MsctLog.e(TAG, clazz + "initWsConnection: Error in connecting to signaling service");
            }
        }
    }

    /**
     * Checked before each outgoing SDP message, so nothing is sent on a null or disconnected
     * shared client.
     */
    private boolean isValidClient() {
        return client != null && client.isConnected();
    }


    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Views of any other type reach the base class but are not used for rendering here.
        if (view instanceof SurfaceViewRenderer) {
            playView = (SurfaceViewRenderer) view;
        }
    }

    @Override
    public void changeBindView(View view) {
        super.changeBindView(view);
        // Replacing playView here neither initializes the new renderer nor moves the remote video
        // sink already attached to the old one.
        if (view instanceof SurfaceViewRenderer) {
            playView = (SurfaceViewRenderer) view;
        }
    }

    /**
     * Empty array used only as a lock object for getSnapshot.
     */
    private byte[] snapkcpLock = new byte[0];

    @Override
    public void getSnapshot() {
        // Registers a listener at full scale (1.0) for the next rendered frame, and its result
        // goes to the player's snapshot callbacks; playView must already be bound.
        synchronized (snapkcpLock) {
            SnapshotFrameListener snapshotFrameListener = new SnapshotFrameListener(this, null);
            playView.addFrameListener(snapshotFrameListener, 1.0f);
        }
    }

    @Override
    public boolean isConnect() {
        return super.isConnect();
    }

    @Override
    public boolean isListening() {
        return isListening;
    }

    @Override
    public boolean isPlaying() {
        synchronized (this) {
            // Status 2 is set when play finishes setup and by resumePlay, and status 3 when ICE
            // connects; both count as playing.
            return currentStatus == 3 || currentStatus == 2;
        }
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public void pausePlay() {
        // Only the status changes; the tracks and the connection keep running.
        switchStatusTo(4);
    }

    @Override
    public void play(IDefaultCallBack callBack) {
        play(0, callBack);
    }

    @Override
    public void resumePlay() {
        switchStatusTo(2);
    }

    @Override
    public void startListen(IDefaultCallBack callBack) {
        super.startListen(callBack);
        // Succeeds only after onAddStream has received a remote audio track. It enables the track
        // at volume 10, the top of WebRTC's 0 to 10 gain range, and routes audio to the
        // speakerphone. callBack must not be null, since it is called on both paths.
        if (null != remoteAudioTrack) {
            remoteAudioTrack.setEnabled(true);
            remoteAudioTrack.setVolume(10);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            isListening = true;
            callBack.onSuccess();
        } else {
            isListening = false;
            callBack.onError(0, "remoteAudioTrack is null");
        }
    }

    @Override
    public void startTalk(IDefaultCallBack callBack) {
        super.startTalk(callBack);
        // Enables the local track that addStreamToLocalPeer added in a disabled state, so
        // microphone audio starts flowing to the peer; callBack must not be null.
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(true);
            isTalking = true;
            callBack.onSuccess();
        } else {
            isTalking = false;
            callBack.onError(0, "localAudioTrack is null");
        }
    }

    @Override
    public void stopListen() {
        super.stopListen();
        // Turns the speakerphone off; isListening is cleared even when no remote track exists.
        if (null != remoteAudioTrack) {
            remoteAudioTrack.setEnabled(false);
            remoteAudioTrack.setVolume(10);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
        }
        isListening = false;
    }

    @Override
    public void stopTalk() {
        super.stopTalk();
        if (localAudioTrack != null) {
            localAudioTrack.setEnabled(false);
        }
        isTalking = false;
    }

}
