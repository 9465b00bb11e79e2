// Stand-in for the outside push providers (FCM, Xiaomi push): no provider is contacted. On
// registration it only reports a token, kept in the app's preferences so it stays the same.
package com.syvazo.dinsaferpush.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.core.SyvazoPushManager;
import com.syvazo.dinsaferpush.interf.IThirdPartyPushInterface;

import java.util.UUID;

public class LocalPushProvider implements IThirdPartyPushInterface {
    private final Context context;
    private final PushChannel channel;

    public LocalPushProvider(Context context, PushChannel channel) {
        this.context = context;
        this.channel = channel;
    }

    @Override
    public PushChannel getPushChannel() {
        return channel;
    }

    @Override
    public void registerPush(String appId, String appKey, String secretKey, String badgeClass) {
        SharedPreferences sp = context.getSharedPreferences("local_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            sp.edit().putString("token", token).apply();
        }
        SyvazoPushManager.onToken(context, channel, token);
    }

    @Override
    public void unregisterPush(String appId, String appKey, String secretKey, String badgeClass) {
        context.getSharedPreferences("local_push", Context.MODE_PRIVATE).edit().remove("token").apply();
    }
}
