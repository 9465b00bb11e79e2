// Stand-in for the WebRTC library (no media engine, no network): the default video decoder factory.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
