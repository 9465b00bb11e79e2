// Stand-in for the Kinesis Video WebRTC signalling client the camera player uses (no network here):
// a temporary key pair with its session token.
package com.amazonaws.kinesisvideo.credentials;

public class SessionCredentials extends Credentials {
    private final String sessionToken;

    public SessionCredentials(String accessKeyId, String secretKey, String sessionToken) {
        super(accessKeyId, secretKey);
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
