/*
 * Receiver interface with five callbacks, each passed the Context. One carries a token with its
 * command and one carries a command alone. The other three carry a message for plain delivery, for
 * notification arrival and for a notification click.
 */
package com.syvazo.dinsaferpush.receiver;

import android.content.Context;

import com.syvazo.dinsaferpush.annotation.DontProguard;
import com.syvazo.dinsaferpush.entity.SyvazoPushCommand;
import com.syvazo.dinsaferpush.entity.SyvazoPushMessage;

@DontProguard
public interface ISyvazoPushReceiver {

    void onToken(Context context, SyvazoPushCommand command, String token);

    void onCommandReceive(Context context, SyvazoPushCommand command);

    void onMessageReceive(Context context, SyvazoPushMessage message);

    void onNotificationReceive(Context context, SyvazoPushMessage message);

    void onNotificationClick(Context context, SyvazoPushMessage message);
}
