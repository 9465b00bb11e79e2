/*
 * Receives camera updates and password-change outcomes for a target camera.
 */
package com.syvazo.module.settting.camera;

import java.io.Serializable;

public interface ICameraStatusCallBack extends Serializable {
    void onCameraUpdata(String targetId);
    void onCameraPasswordModify(String targetId, boolean success);
}
