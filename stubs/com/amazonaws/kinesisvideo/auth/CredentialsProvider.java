// Stand-in for the Kinesis Video WebRTC signalling client the camera player uses (no network here):
// the provider of the signed-in user's keys; this one holds none, so it gives empty keys.
package com.amazonaws.kinesisvideo.auth;

import android.content.Context;

import com.amazonaws.kinesisvideo.credentials.Credentials;

public class CredentialsProvider {
    private static CredentialsProvider instance;

    public static synchronized CredentialsProvider getInstance(Context context) {
        if (instance == null) instance = new CredentialsProvider();
        return instance;
    }

    public Credentials getCredentials() {
        return new Credentials("", "");
    }
}
