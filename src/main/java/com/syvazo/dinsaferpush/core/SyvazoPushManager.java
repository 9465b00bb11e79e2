/*
 * Holds the push layer's configuration and state in static fields and links the app, the device's
 * push provider and the app's receivers. The setters for the third-party flag, service URLs and
 * API mode must run before init, which reads the third-party flag once and then creates and
 * registers the provider. checkAlias rereads the API flag and URL on every alias call. onToken and
 * onMessage, called by the provider, become package-local broadcasts built by createIntent.
 */
package com.syvazo.dinsaferpush.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.syvazo.dinsaferpush.Const;
import com.syvazo.dinsaferpush.PushChannel;
import com.syvazo.dinsaferpush.annotation.DontProguard;
import com.syvazo.dinsaferpush.entity.SyvazoPushMessage;
import com.syvazo.dinsaferpush.interf.ISyvazoPushInterface;
import com.syvazo.dinsaferpush.interf.IThirdPartyPushInterface;
import com.syvazo.dinsaferpush.provider.LocalPushProvider;
import com.syvazo.dinsaferpush.utils.MenifestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the push layer: configured and started by the application, it registers the
 * provider of this device (Xiaomi on Xiaomi phones, else FCM), keeps the user alias, and passes
 * what the provider reports to the app as Const.ACTION_ON_* broadcasts.
 */
@DontProguard
public class SyvazoPushManager {
    private static boolean isThirdPartyEnable;
    private static boolean isApiService;
    private static String serviceUrl;
    private static String backupServiceUrl;
    private static Context appContext;
    private static IThirdPartyPushInterface pushProvider;
    private static String alias;

    public static void enableDebug(boolean debug) {
        DLog.setDebug(debug);
    }

    public static void setIsThirdPartyEnable(boolean enable) {
        isThirdPartyEnable = enable;
    }

    public static void setServiceUrl(String url, String backupUrl) {
        serviceUrl = url;
        backupServiceUrl = backupUrl;
    }

    public static void setIsApiService(boolean apiService) {
        isApiService = apiService;
    }

    public static void init(Application application) {
        // Stored before the third-party check. Even with third party off, checkAlias no longer
        // reports the manager as uninitialized.
        appContext = application.getApplicationContext();
        DLog.d(Const.TAG, "SyvazoPushManager --> init, serviceUrl: " + serviceUrl + ", " + backupServiceUrl);
        // With third party off no provider exists, so setAlias then records the alias locally and
        // reports success at once.
        if (!isThirdPartyEnable) {
            return;
        }
        // Matches the manufacturer against Const.BRAND_XIAOMI, ignoring case; every other brand
        // gets FCM.
        PushChannel channel = Const.BRAND_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER) ? PushChannel.XIAOMI : PushChannel.FCM;
        pushProvider = new LocalPushProvider(appContext, channel);
        Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        // Class name of the launcher activity, or null when the package has no launch intent or
        // the intent has no component.
        String badgeClass = launch == null || launch.getComponent() == null ? null : launch.getComponent().getClassName();
        // The id, key and secret come from the application meta-data in the manifest, under the
        // Const names.
        pushProvider.registerPush(MenifestUtil.getApplicationMetaData(appContext, Const.APP_ID),
                MenifestUtil.getApplicationMetaData(appContext, Const.APP_KEY),
                MenifestUtil.getApplicationMetaData(appContext, Const.SECRET_KEY), badgeClass);
    }

    /**
     * Binds the user's alias to this device's push registration.
     */
    public static void setAlias(final String newAlias, final AliasCallback callback) {
        String error = checkAlias(newAlias);
        if (error != null) {
            callback.onFail(error);
        } else if (pushProvider instanceof ISyvazoPushInterface) {
            ((ISyvazoPushInterface) pushProvider).setAlias(newAlias, new AliasCallback() {
                @Override
                public void onSuccess() {
                    alias = newAlias;
                    callback.onSuccess();
                }

                @Override
                public void onFail(String message) {
                    callback.onFail(message);
                }
            });
        } else {
            alias = newAlias;
            callback.onSuccess();
        }
    }

    /**
     * Removes the alias set before; an alias that is not the current one fails.
     */
    public static void unSetAlias(String oldAlias, AliasCallback callback) {
        String error = checkAlias(oldAlias);
        // error == null guarantees oldAlias is non-empty, so equals is never called on null. With
        // alias "a" stored, unSetAlias("b") fails with "alias is not set: b".
        if (error == null && !oldAlias.equals(alias)) {
            error = "alias is not set: " + oldAlias;
        }
        if (error != null) {
            callback.onFail(error);
        } else {
            // Only the stored alias is cleared; the provider is not called.
            alias = null;
            callback.onSuccess();
        }
    }

    private static String checkAlias(String value) {
        // The checks run in this order, so an uninitialized manager reports that even for an empty
        // alias. A null value counts as empty.
        if (appContext == null) {
            return "SyvazoPushManager is not initialized";
        }
        if (TextUtils.isEmpty(value)) {
            return "alias is empty";
        }
        if (isApiService && TextUtils.isEmpty(serviceUrl)) {
            return "service url is empty";
        }
        return null;
    }

    /**
     * Called by a provider when it has a registration token.
     */
    public static void onToken(Context context, PushChannel channel, String token) {
        // A token broadcast carries an empty extras map rather than null.
        Intent intent = createIntent(context, Const.ACTION_ON_RECEIVE_TOKEN, channel, new HashMap<String, String>());
        intent.putExtra(Const.EXTRA_TOKEN, token);
        context.sendBroadcast(intent);
    }

    /**
     * Called by a provider for a message; action is one of the message Const.ACTION_ON_* actions.
     */
    public static void onMessage(Context context, String action, SyvazoPushMessage message) {
        Intent intent = createIntent(context, action, message.getPushChannel(), message.getExtra());
        intent.putExtra(Const.EXTRA_TITLE, message.getTitle());
        intent.putExtra(Const.EXTRA_DESCRIPTION, message.getDescription());
        context.sendBroadcast(intent);
    }

    /**
     * The broadcast that BaseSyvazoPushReceiver reads; it stays inside this app's package.
     */
    public static Intent createIntent(Context context, String action, PushChannel channel, Map<String, String> extra) {
        Intent intent = new Intent(action);
        // setPackage restricts delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        // The channel travels as its enum name, "FCM" or "XIAOMI", so a receiver can use
        // PushChannel.valueOf.
        intent.putExtra(Const.PUSH_CHANNEL_NAME, channel.name());
        // Copied into a new HashMap, which is Serializable, so later changes to the caller's map
        // do not reach the intent. A null map stays null.
        intent.putExtra(Const.EXTRA_EXTRA, extra == null ? null : new HashMap<String, String>(extra));
        return intent;
    }
}
