/*
 * Checks HiChipPlayer, driven by a PlayerController, against a camera named by an IPCData key. The
 * key is JSON holding pid, user and password. Each play builds a fresh builder, player and
 * controller, then starts play and idles the main looper. That way the posted callbacks have
 * appended to events before the caller asserts. The tests cover a successful connect-then-play, a
 * wrong password after a good session on the same uid, and destory disconnecting the camera.
 */
package com.syvazo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hichip.control.HiCamera;
import com.syvazo.model.IPCData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A HiChipPlayer connects the camera named by the data's key and plays it; a refused password ends in onConnectFailed(3). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HiChipPlayerTest {
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private HiChipPlayer play(String uid, String password) {
        IPCData data = new IPCData();
        // For example, ("HICHIP-PLAY-1", "secret1") gives
        // {"pid":"HICHIP-PLAY-1","user":"admin","password":"secret1"}.
        data.setKey("{\"pid\":\"" + uid + "\",\"user\":\"admin\",\"password\":\"" + password + "\"}");
        return play(data);
    }

    private HiChipPlayer play(IPCData data) {
        // Only connecting, connected, failed, playing and destroyed are recorded; the other
        // callbacks do nothing, so the asserted lists hold only these.
        PlayerBuilder builder = new PlayerBuilder().setData(data).setPlayerCallBack(new PlayerCallback() {
            public void onPrePlay(boolean isPreviewStage) { }
            public void onConnecting() { events.add("connecting"); }
            public void onConnectSuccess() { events.add("connected"); }
            public void onConnectFailed(int code) { events.add("failed " + code); }
            public void onResumePlay() { }
            public void onPlaying() { events.add("playing"); }
            public void onPausePlay() { }
            public void onDestory() { events.add("destroyed"); }
        }).bindPlayView(new MyLiveViewGLMonitor(RuntimeEnvironment.getApplication()));
        PlayerController controller = new PlayerController();
        HiChipPlayer player = new HiChipPlayer(builder);
        controller.setPlayer(player);
        controller.startPlay();
        // Runs the tasks posted to the main looper, so events already holds the callbacks when
        // play returns.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    @Test
    public void connectsCameraFromKeyAndPlays() {
        HiChipPlayer player = play("HICHIP-PLAY-1", "secret1");
        assertEquals("[connecting, connected, playing]", events.toString());
        assertTrue(player.isConnect());
        // The camera's uid is the pid taken from the key.
        assertEquals("HICHIP-PLAY-1", player.getCamera().getUid());
    }

    @Test
    public void wrongPasswordEndsInConnectFailed() {
        // A correct-password session on the same uid is played and destroyed first. events.clear()
        // then drops its events, so the assertion sees only the wrong-password run.
        play("HICHIP-PLAY-2", "secret2").destory();
        events.clear();
        HiChipPlayer player = play("HICHIP-PLAY-2", "wrong");
        // The wrong password yields code 3 with neither connected nor playing recorded.
        assertEquals("[connecting, failed 3]", events.toString());
        assertFalse(player.isConnect());
        assertFalse(player.isPlaying());
    }

    @Test
    public void aLaterPlayerOfTheSameDataEndsItsSessionToo() {
        IPCData data = new IPCData();
        data.setKey("{\"pid\":\"HICHIP-PLAY-3\",\"user\":\"admin\",\"password\":\"secret3\"}");
        // The same IPCData object serves both players.
        play(data).destory();
        HiChipPlayer second = play(data);
        assertTrue(second.isConnect());
        second.destory();
        // After destory, the second player's camera reports the disconnected state.
        assertEquals(HiCamera.CAMERA_CONNECTION_STATE_DISCONNECTED, second.getCamera().getConnectState());
    }
}
