/*
 * Raises or lowers the music stream one step at a time through AudioManager, using the application
 * context that SdkInitializer holds.
 */
package com.syvazo.util;

import android.content.Context;
import android.media.AudioManager;

/** Media volume steps for the volume keys of the full-screen players (shows the system slider). */
public class VolumeController {

    private static final VolumeController instance = new VolumeController();

    public static VolumeController get() {
        return instance;
    }

    private void adjust(int direction) {
        // Before SdkInitializer.init there is no context, so the key press is ignored rather than
        // failing.
        Context context = SdkInitializer.getContext();
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        }
    }

    public void adjustUp() {
        adjust(AudioManager.ADJUST_RAISE);
    }

    public void adjustDown() {
        adjust(AudioManager.ADJUST_LOWER);
    }
}
