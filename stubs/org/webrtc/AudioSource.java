// Stand-in for the WebRTC library (no media engine, no network): AudioSource (no microphone is opened).
package org.webrtc;

public class AudioSource {
}
