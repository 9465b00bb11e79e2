/*
 * Feeds push messages into SyvazoPushManager.onMessage and checks their effects: the notification
 * manager, the signed-in user's data, or the activities that open. push() builds each message with
 * the same title and text and settles the looper, so the handling finishes before the asserts. The
 * tap tests follow the route a tap takes: a notification's saved intent, or an intent to
 * FCMPushActivity, is passed to StartHost.launch, and the resulting MainActivity is then read. The
 * server is reset once for the whole class, so all tests share its account and panel-1.
 */
package com.syvazo.jobs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.dinsaferpush.Const;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.core.SyvazoPushManager;
import com.syvazo.dinsaferpush.entity.SyvazoPushMessage;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.push.FCMPushActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.CommonDataUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Push messages reach the app's receiver, and a tap on a notification opens the app with its payload. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudStandIn.fresh();
    }

    private static void push(String action, PushChannel channel, Map<String, String> extra) {
        // Every message carries the title "Alarm" and the text "Front door opened". Only the
        // action, channel and extra map change per test. The application context is passed, so no
        // activity has to be showing.
        SyvazoPushManager.onMessage(RuntimeEnvironment.getApplication(), action,
                new SyvazoPushMessage(channel, "Alarm", "Front door opened", extra));
        // Gives the handling 300 ms of looper time before the callers look for its effects.
        StartHost.settle(300);
    }

    @Test
    public void anFcmMessageIsNotifiedInTheChannelOfItsSound() {
        StartHost.launch();
        Map<String, String> extra = new HashMap<>();
        // The sound value names the notification channel: sos here, so a channel with id sos must
        // exist and the notification must be posted in it.
        extra.put("sound", "sos");
        extra.put("cmdtype", "TASK_SOS");
        push(Const.ACTION_ON_RECEIVE_MESSAGE, PushChannel.FCM, extra);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("sos"));
        // get(0) takes the first notification posted in this test's application.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("sos", shown.getChannelId());
        assertEquals("Alarm", shadowOf(shown).getContentTitle().toString());
    }

    @Test
    public void aResetPushDropsThePanelFromTheAccount() {
        StartHost.loggedIn();
        Map<String, String> extra = new HashMap<>();
        extra.put("cmdtype", "RESET_DEVICE");
        // A RESET_DEVICE command for panel-1, the account's panel, which leaves the user's device
        // list empty.
        extra.put("deviceid", "panel-1");
        push(Const.ACTION_ON_RECEIVE_MESSAGE, PushChannel.FCM, extra);

        assertTrue(CommonDataUtil.getInstance().getUser().getResult().getDevice().isEmpty());
    }

    @Test
    public void tappingAnArmNotificationOpensTheAppWithItsCommand() {
        StartHost.loggedIn();
        // Builds the intent a tap on an arm notification delivers: command type, code, panel id
        // and the name of the accessory that armed.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), FCMPushActivity.class);
        tap.putExtra("cmdtype", "TASK_ARM");
        tap.putExtra("code", 1);
        tap.putExtra("deviceid", "panel-1");
        tap.putExtra("pluginname", "Key fob");
        // setup() takes the activity through create, start and resume. The activity passes the
        // payload on by starting another activity, whose intent getNextStartedActivity captures.
        FCMPushActivity fcm = Robolectric.buildActivity(FCMPushActivity.class, tap).setup().get();
        Intent splash = shadowOf(fcm).getNextStartedActivity();

        // Launching MainActivity from that captured intent carries the command type and plugin
        // name into its fields.
        MainActivity main = StartHost.launch(splash);
        // The arm that the panel reports as pending shows its ready-to-arm page once the panel's data is in.
        assertEquals("TASK_ARM", main.commandType);
        assertEquals("Key fob", main.pluginName);
        // describe(main) supplies the failure text if the ready-to-arm page is not on top.
        assertTrue(StartHost.describe(main), main.isFragmentInTop("ReadyToArmDialogFragment"));
    }

    /** A camera's motion notification, tapped: the app opens with the motion dialog for that camera. */
    @Test
    public void tappingAMotionNotificationShowsTheMotionDialog() {
        StartHost.loggedIn();
        Map<String, String> extra = new HashMap<>();
        extra.put("cmdtype", "IPC_MOTION_DETECTED");
        extra.put("deviceid", "panel-1");
        extra.put("id", "rec-1");
        // ipc_id and ipcname name the camera. description is the text the dialog has to show.
        extra.put("ipc_id", "ipc-zt-1");
        extra.put("ipcname", "Porch");
        extra.put("description", "Porch: motion detected");
        push(Const.ACTION_ON_RECEIVE_MESSAGE, PushChannel.FCM, extra);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);

        // Opens the app with the intent saved in the notification's PendingIntent, as a tap on it
        // would.
        StartHost.launch(shadowOf(shown.contentIntent).getSavedIntent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must exist and be showing, with the push's description as its content.
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Porch: motion detected", ((TextView) dialog.findViewById(R.id.alert_dialog_content)).getText().toString());
    }
}
