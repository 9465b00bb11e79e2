// Stand-in for the Kinesis Video WebRTC signalling client the camera player uses (no network here):
// an access key pair.
package com.amazonaws.kinesisvideo.credentials;

public class Credentials {
    private final String accessKeyId, secretKey;

    public Credentials(String accessKeyId, String secretKey) {
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
    }

    public String getAWSAccessKeyId() {
        return accessKeyId;
    }

    public String getAWSSecretKey() {
        return secretKey;
    }
}
