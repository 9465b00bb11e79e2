package com.syvazo.player;

import android.graphics.Bitmap;

/**
 * Receives a snapshot that a player delivers asynchronously.
 */
public interface SnapshotCallback {
    void onSnapshot(Bitmap bitmap);
}
