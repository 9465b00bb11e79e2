/*
 * Registers an ipcam client with BridgeService, starts a P2P session for CAM1 through JniClient,
 * and waits for two BSMsgNotifyData calls, which must carry param 0 and then 2.
 */
package com.zaltatec.ipc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** BridgeService hands the camera's connection status (PPPPMsgNotify) to the registered ipcam clients. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JniClientCameraTest {
    @Test
    public void connectionStatusReachesIpcamClients() throws Exception {
        // A copy-on-write list lets the callbacks add entries from another thread while the test
        // reads the list.
        final List<String> seen = new CopyOnWriteArrayList<>();
        BridgeService.addIpcamClientInterface(new BridgeService.IpcamClientInterface() {
            public void BSMsgNotifyData(String did, int type, int param) { seen.add(did + ":" + param); }
            public void BSSnapshotNotify(String did, byte[] bImage, int len) { }
            public void callBackUserParams(String did, String u1, String p1, String u2, String p2, String u3, String p3) { }
            public void callBackConnectLook(String did, int bLook, int mode) { }
        });
        JniClient.startP2p("CAM1", "admin", "pw", "zaltatec");
        // Polls at most 250 times, 20 ms apart, about 5 s in all, and stops early once two
        // statuses have arrived.
        for (int i = 0; i < 250 && seen.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals("[CAM1:0, CAM1:2]", seen.toString());
    }
}
