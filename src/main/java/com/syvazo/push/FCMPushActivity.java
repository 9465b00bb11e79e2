/*
 * Relays a tapped push notification into the app. It copies selected extras from the launch intent
 * onto an intent for SpashActivity and passes the command type, code and device id to
 * PushUtil.handleDeviceInfo. It then starts the splash screen and finishes itself. getCode
 * normalises the "code" extra, which may arrive as an Integer or as text.
 */
package com.syvazo.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvazo.module.spash.SpashActivity;

public class FCMPushActivity extends Activity {
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        forwardToSplash();
    }

    private void forwardToSplash() {
        Intent intent = getIntent();
        Intent splashIntent = new Intent(this, SpashActivity.class);
        // Without extras the splash screen still starts, just with none of the push fields.
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Log.d(TAG, "onNewIntent: key:" + key + "/value;" + intent.getExtras().get(key));
            }
            Bundle bundle = intent.getExtras();
            splashIntent.putExtra("deviceid", bundle.getString("deviceid"));
            splashIntent.putExtra("cmdtype", bundle.getString("cmdtype"));
            splashIntent.putExtra("sound", bundle.getString("sound"));
            splashIntent.putExtra("devicename", bundle.getString("devicename"));
            splashIntent.putExtra("code",getCode(bundle));
            // The "body" text is stored under both this alert key and "message" below.
            splashIntent.putExtra("cn.jpush.android.ALERT", bundle.getString("body"));
            splashIntent.putExtra("pluginname", bundle.getString("pluginname"));
            splashIntent.putExtra("pluginid", bundle.getString("pluginid"));
            splashIntent.putExtra("category", bundle.getString("category"));
            splashIntent.putExtra("subcategory", bundle.getString("subcategory"));
            splashIntent.putExtra("id", bundle.getString("id"));
            splashIntent.putExtra("ipcname", bundle.getString("ipcname"));
            splashIntent.putExtra("message", bundle.getString("body"));
            PushUtil.handleDeviceInfo(bundle.getString("cmdtype"),getCode(bundle),bundle.getString("deviceid"));
        }
        startActivity(splashIntent);
        // finish removes this activity, so Back from the splash screen does not return to it.
        finish();
    }

    /**
     * Returns the "code" extra as an int. An Integer is returned as is, and a String is trimmed
     * and parsed (" 7 " gives 7, "7a" gives 0). Null or any other type gives 0.
     */
    public static int getCode(Bundle bundle) {
        Object code = bundle.get("code");
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof String) {
            try {
                return Integer.parseInt(((String) code).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
