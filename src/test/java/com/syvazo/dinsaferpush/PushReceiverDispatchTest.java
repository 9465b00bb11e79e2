/*
 * Registers a BaseSyvazoPushReceiver subclass for the token, message and notification-click
 * actions. It then drives SyvazoPushManager.onToken and onMessage and checks that each broadcast
 * reaches the matching callback, with its channel and payload intact, in the order sent. The
 * command and notification-receive callbacks must not appear in the list.
 */
package com.syvazo.dinsaferpush;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.IntentFilter;

import com.syvazo.dinsaferpush.core.SyvazoPushManager;
import com.syvazo.dinsaferpush.entity.SyvazoPushCommand;
import com.syvazo.dinsaferpush.entity.SyvazoPushMessage;
import com.syvazo.dinsaferpush.receiver.BaseSyvazoPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverDispatchTest {

    /** Records which callback each broadcast reached. */
    static class Recorder extends BaseSyvazoPushReceiver {
        /**
         * Callback names with their key arguments, in arrival order, compared whole at the end.
         */
        final List<String> calls = new ArrayList<>();

        public void onToken(Context c, SyvazoPushCommand command, String token) {
            calls.add("token " + command.getPushChannel() + " " + token);
        }

        public void onCommandReceive(Context c, SyvazoPushCommand command) {
            calls.add("command");
        }

        public void onMessageReceive(Context c, SyvazoPushMessage m) {
            // Reads the cmdtype extra, so the broadcast must carry the map that was given to the
            // message.
            calls.add("message " + m.getPushChannel() + " " + m.getTitle() + " " + m.getExtra().get("cmdtype"));
        }

        public void onNotificationReceive(Context c, SyvazoPushMessage m) {
            calls.add("notification");
        }

        public void onNotificationClick(Context c, SyvazoPushMessage m) {
            // Only the click message has null extras, and this callback does not read them.
            calls.add("click " + m.getPushChannel() + " " + m.getDescription());
        }
    }

    @Test
    public void broadcastsReachTheMatchingCallback() {
        Context ctx = RuntimeEnvironment.getApplication();
        new com.syvazo.util.PreferenceUtil(ctx);   // opened by the splash, as at the start
        Recorder recorder = new Recorder();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Const.ACTION_ON_RECEIVE_TOKEN);
        filter.addAction(Const.ACTION_ON_RECEIVE_MESSAGE);
        filter.addAction(Const.ACTION_ON_NOTIFICATION_CLICK);
        // Only these three actions are registered, so nothing else reaches the recorder.
        ctx.registerReceiver(recorder, filter, Context.RECEIVER_NOT_EXPORTED);

        // XIAOMI must reach onToken as the command's push channel, together with the token.
        SyvazoPushManager.onToken(ctx, PushChannel.XIAOMI, "tok1");
        // The action given here decides which callback fires: the same message type goes to
        // onMessageReceive here and to onNotificationClick below.
        SyvazoPushManager.onMessage(ctx, Const.ACTION_ON_RECEIVE_MESSAGE, new SyvazoPushMessage(PushChannel.FCM,
                "Alarm", "door open", Collections.singletonMap("cmdtype", "TASK_ARM")));
        SyvazoPushManager.onMessage(ctx, Const.ACTION_ON_NOTIFICATION_CLICK, new SyvazoPushMessage(PushChannel.XIAOMI,
                "Alarm", "door open", null));
        // Broadcasts are delivered on the main looper, so they reach the recorder only once it is
        // idled.
        ShadowLooper.idleMainLooper();

        // The channels differ between messages, FCM then XIAOMI, so a channel mixed up in dispatch
        // would show here.
        assertEquals(List.of("token XIAOMI tok1", "message FCM Alarm TASK_ARM", "click XIAOMI door open"), recorder.calls);
    }
}
