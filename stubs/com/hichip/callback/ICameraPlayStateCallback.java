// Stand-in for the HiChip P2P camera SDK: playback state callback.
package com.hichip.callback;

import com.hichip.control.HiCamera;

public interface ICameraPlayStateCallback {
    void callbackState(HiCamera camera, int what, int arg1, int arg2);

    void callbackPlayUTC(HiCamera camera, int utc);
}
