// Stand-in for the HiChip P2P camera SDK: HiSinVoiceData, Wi-Fi setup by sound (no sound is played here;
// what is being sent can be read back).
package com.hichip.tools;

import android.content.Context;

public class HiSinVoiceData {
    private String ssid;
    private String password;
    private boolean playing;
    private static volatile HiSinVoiceData sounding;

    public HiSinVoiceData(Context context) {
    }

    public void setValue(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public void startSinVoice() {
        playing = true;
        sounding = this;
    }

    /** For tests: the SSID and password being sent as sound now, or null. */
    public static String[] sounding() {
        HiSinVoiceData d = sounding;
        return d == null || !d.playing ? null : new String[]{d.ssid, d.password};
    }

    public void stopSinVoice() {
        playing = false;
    }
}
