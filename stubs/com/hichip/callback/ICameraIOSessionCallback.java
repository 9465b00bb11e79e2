// Stand-in for the HiChip P2P camera SDK: session-state and IO-control reply callback.
package com.hichip.callback;

import com.hichip.control.HiCamera;

public interface ICameraIOSessionCallback {
    void receiveSessionState(HiCamera camera, int state);

    void receiveIOCtrlData(HiCamera camera, int type, byte[] data, int result);
}
