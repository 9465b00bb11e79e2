/*
 * Checks the password fallback that the class comment describes, through XiaoHeiCameraManager and
 * CameraManager. First a MyCamera for pid XH-CAM-1 is connected and then disconnected, before any
 * model exists. The model is then added and connected with the password "wrong". After the main
 * looper idles, both the managed camera and the model hold "admin", the model is offline with
 * status 1, and the last status update names the model id "ipc-1". tearDown clears the singleton
 * so the camera and the callback do not carry over to other tests.
 */
package com.syvazo.module.settting.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.syvazo.model.XiaoHeiIPCModel;
import com.syvazo.player.MyCamera;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A refused password is replaced by the default "admin" once; when that is refused too the camera is marked (status 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XiaoHeiCameraManagerTest {
    @After
    public void tearDown() {
        // The manager is a singleton, so the camera and callback added in the test are removed
        // here.
        XiaoHeiCameraManager.getInstance().clear();
    }

    @Test
    public void wrongPasswordRetriesWithDefaultThenMarksCamera() {
        MyCamera own = new MyCamera(null, "XH-CAM-1", "admin", "pw");
        own.connect();
        shadowOf(Looper.getMainLooper()).idle();
        own.disconnect(1);

        XiaoHeiIPCModel model = XiaoHeiIPCModel.newXiaoHeiBuilder().id("ipc-1").pid("XH-CAM-1").accountUid("admin")
                .password("wrong").provider("DERICAM").sourceData("{\"password\":\"wrong\"}").build();
        final List<String> updates = new ArrayList<>();
        XiaoHeiCameraManager.getInstance().addCameraStatusCallBack(new ICameraStatusCallBack() {
            public void onCameraUpdata(String targetId) { updates.add(targetId); }
            public void onCameraPasswordModify(String targetId, boolean success) { }
        });
        CameraManager.getInstance().addCamera(model);
        CameraManager.getInstance().connectCamera(model);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("admin", XiaoHeiCameraManager.getInstance().findCameraById("XH-CAM-1").getPassword());
        assertEquals("admin", model.getPassword());
        assertEquals(1, model.getStatus());
        assertFalse(model.isConnect());
        // The update names the model's id rather than the camera pid.
        assertEquals("ipc-1", updates.get(updates.size() - 1));
    }
}
