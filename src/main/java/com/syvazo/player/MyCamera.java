package com.syvazo.player;

import android.content.Context;

import com.hichip.control.HiCamera;

/**
 * The app's HiChip camera: the SDK camera plus the stream quality the app chose for it
 * (0 high definition, 1 normal).
 */
public class MyCamera extends HiCamera {
    private int videoQuality = 0;

    public MyCamera(Context context, String uid, String username, String password) {
        super(context, uid, username, password);
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    /** The camera's IP address on the given interface; the SDK reports none, so null. */
    public String getAddr(int index) {
        return null;
    }
}
