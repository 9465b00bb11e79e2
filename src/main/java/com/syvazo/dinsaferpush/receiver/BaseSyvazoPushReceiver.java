/*
 * Decodes the broadcasts sent by the push manager into typed callbacks. onReceive reads the
 * channel name, payload map, token, title and description from the intent. It wraps them in a
 * SyvazoPushCommand or a SyvazoPushMessage and dispatches on the action to the ISyvazoPushReceiver
 * methods the subclass implements. Token and command actions get a command object, and the three
 * message actions share one message object built before dispatch.
 */
package com.syvazo.dinsaferpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvazo.dinsaferpush.Const;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.annotation.DontProguard;
import com.syvazo.dinsaferpush.core.DLog;
import com.syvazo.dinsaferpush.entity.SyvazoPushCommand;
import com.syvazo.dinsaferpush.entity.SyvazoPushMessage;

import java.util.Map;

/**
 * Turns the Const.ACTION_ON_* broadcasts sent by SyvazoPushManager into ISyvazoPushReceiver calls.
 * The app subclasses it and declares the subclass in its manifest with these actions.
 */
@DontProguard
public abstract class BaseSyvazoPushReceiver extends BroadcastReceiver implements ISyvazoPushReceiver {

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DLog.d(Const.TAG, "BaseSyvazoPushReceiver --> onReceive: " + action);
        String channelName = intent.getStringExtra(Const.PUSH_CHANNEL_NAME);
        // A missing name gives a null channel; a name that matches no PushChannel constant makes
        // valueOf throw IllegalArgumentException out of onReceive.
        PushChannel channel = channelName == null ? null : PushChannel.valueOf(channelName);
        // The unchecked cast holds only if the sender stored a Map of strings; when the extra is
        // absent getSerializableExtra returns null, so extra may be null.
        Map<String, String> extra = (Map<String, String>) intent.getSerializableExtra(Const.EXTRA_EXTRA);
        if (Const.ACTION_ON_RECEIVE_TOKEN.equals(action)) {
            onToken(context, new SyvazoPushCommand(channel, extra), intent.getStringExtra(Const.EXTRA_TOKEN));
        } else if (Const.ACTION_ON_RECEIVE_COMMAND.equals(action)) {
            onCommandReceive(context, new SyvazoPushCommand(channel, extra));
        } else {
            // Any other action, including unknown ones, builds a message first; if it matches none
            // of the three message actions it is dropped without a callback.
            SyvazoPushMessage message = new SyvazoPushMessage(channel, intent.getStringExtra(Const.EXTRA_TITLE),
                    intent.getStringExtra(Const.EXTRA_DESCRIPTION), extra);
            if (Const.ACTION_ON_RECEIVE_NOTIFICATION.equals(action)) {
                onNotificationReceive(context, message);
            } else if (Const.ACTION_ON_RECEIVE_MESSAGE.equals(action)) {
                onMessageReceive(context, message);
            } else if (Const.ACTION_ON_NOTIFICATION_CLICK.equals(action)) {
                onNotificationClick(context, message);
            }
        }
    }
}
