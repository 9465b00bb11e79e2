// Stand-in for the older P2P camera SDK (hsl.p2pipcam): parameter and record-list callback.
package hsl.p2pipcam.activity;

public interface SettingsListener {
    void recordFileList(long handle, int total, String fileName, String fileTime, int fileSize);

    void callBack_setParam(long handle, long paramId, int result);

    void callBack_getParam(long handle, long paramId, String value);
}
