// Stand-in for the older P2P camera SDK (hsl.p2pipcam): BridgeService, which hands the SDK's callbacks to the listeners set here.
package hsl.p2pipcam.activity;

public class BridgeService {
    static PlayListener playListener;
    static SettingsListener settingsListener;
    static RecorderListener recorderListener;

    public static void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    public static void setSettingsListener(SettingsListener listener) {
        settingsListener = listener;
    }

    public static void setRecorderListener(RecorderListener listener) {
        recorderListener = listener;
    }

    public static PlayListener getPlayListener() {
        return playListener;
    }

    public static SettingsListener getSettingsListener() {
        return settingsListener;
    }

    public static RecorderListener getRecorderListener() {
        return recorderListener;
    }
}
