// Stand-in for the HiChip P2P camera SDK: HiSinVoiceData, Wi-Fi setup by sound (no sound is played here).
package com.hichip.tools;

import android.content.Context;

public class HiSinVoiceData {
    private String ssid;
    private String password;
    private boolean playing;

    public HiSinVoiceData(Context context) {
    }

    public void setValue(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public void startSinVoice() {
        playing = true;
    }

    public void stopSinVoice() {
        playing = false;
    }
}
