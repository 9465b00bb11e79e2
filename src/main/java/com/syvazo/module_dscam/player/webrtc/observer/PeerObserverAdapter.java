/*
 * Empty handlers for ICE candidates, ICE connection state, added streams and data channels, so a
 * subclass overrides only the events it acts on.
 */
package com.syvazo.module_dscam.player.webrtc.observer;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/** PeerConnection.Observer that ignores every event; subclasses override what they need. */
public class PeerObserverAdapter implements PeerConnection.Observer {
    @Override
    public void onIceCandidate(IceCandidate candidate) {
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
    }

    @Override
    public void onAddStream(MediaStream stream) {
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
    }
}
