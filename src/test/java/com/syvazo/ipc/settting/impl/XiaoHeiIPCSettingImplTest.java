/*
 * Registers and connects a camera model through CameraManager, then drives XiaoHeiIPCSettingImpl
 * to turn vertical flip on. It then clears the model's display parameters and asks the camera
 * again, so they are rebuilt from its reply. An idle of the main looper after each step runs the
 * callbacks posted to it. tearDown clears XiaoHeiCameraManager so the camera does not carry into
 * later tests.
 */
package com.syvazo.ipc.settting.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.syvazo.model.XiaoHeiIPCModel;
import com.syvazo.module.settting.camera.CameraManager;
import com.syvazo.module.settting.camera.XiaoHeiCameraManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Turning the vertical flip on reaches the camera, and the display parameters read back from it carry it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XiaoHeiIPCSettingImplTest {
    @After
    public void tearDown() {
        XiaoHeiCameraManager.getInstance().clear();
    }

    @Test
    public void flipRoundTripsThroughCamera() {
        // findCameraById below looks the camera up by the pid XH-CAM-2, not by the id ipc-2.
        XiaoHeiIPCModel model = XiaoHeiIPCModel.newXiaoHeiBuilder().id("ipc-2").pid("XH-CAM-2").accountUid("admin")
                .password("pw").provider("DERICAM").sourceData("{\"password\":\"pw\"}").build();
        CameraManager.getInstance().addCamera(model);
        CameraManager.getInstance().connectCamera(model);
        // Runs everything posted to the main looper, so the connection finishes before any setting
        // is sent.
        shadowOf(Looper.getMainLooper()).idle();

        XiaoHeiIPCSettingImpl impl = new XiaoHeiIPCSettingImpl();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ipcdata", model);
        // The impl gets the model from the bundle under the key ipcdata.
        impl.setConfigParms(RuntimeEnvironment.getApplication(), bundle);
        impl.setVideoVerticalStatus(true, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Clearing first means the values asserted below can only come from the reply to the
        // request that follows, not from the flip call.
        model.setDisplayParma(null);
        // Sent with no payload; the asserts show that its reply fills in the display parameters
        // again.
        XiaoHeiCameraManager.getInstance().findCameraById("XH-CAM-2").sendIOCtrl(12549, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Flip is 1 from the earlier call, and mirror, never set, stays 0.
        assertEquals(1, model.getDisplayParma().u32Flip);
        assertEquals(0, model.getDisplayParma().u32Mirror);
    }
}
