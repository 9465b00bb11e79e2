package com.syvazo.module.settting.camera;

import java.io.Serializable;

/**
 * Listener for raw JSON replies from a camera. ZaltatecCameraManager passes the camera pid as
 * targetId.
 */
public interface ICameraMessageCallBack extends Serializable {
    void onMessage(String targetId, String message);
}
