package com.syvazo.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvazo.module.spash.SpashActivity;

/**
 * Pass-through screen: copies the push extras onto an intent for SpashActivity, starts it and
 * finishes at once, so it never stays on the back stack.
 */
public class FCMPushActivity extends Activity {
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        forwardToSplash();
    }

    private void forwardToSplash() {
        Intent i = getIntent();
        Intent tt = new Intent(this, SpashActivity.class);
        // With no extras the splash still starts, just without payload and without device-list
        // side effects.
        if (i.getExtras() != null) {
            for (String key : i.getExtras().keySet()) {
                Log.d(TAG, "onNewIntent: key:" + key + "/value;" + i.getExtras().get(key));
            }
            Bundle bundle = i.getExtras();
            tt.putExtra("deviceid", bundle.getString("deviceid"));
            tt.putExtra("cmdtype", bundle.getString("cmdtype"));
            tt.putExtra("sound", bundle.getString("sound"));
            tt.putExtra("devicename", bundle.getString("devicename"));
            tt.putExtra("code",getCode(bundle));
            // The "body" text goes under both "cn.jpush.android.ALERT" and "message", the same two
            // keys createIntent in the receiver fills.
            tt.putExtra("cn.jpush.android.ALERT", bundle.getString("body"));
            tt.putExtra("pluginname", bundle.getString("pluginname"));
            tt.putExtra("pluginid", bundle.getString("pluginid"));
            tt.putExtra("category", bundle.getString("category"));
            tt.putExtra("subcategory", bundle.getString("subcategory"));
            tt.putExtra("id", bundle.getString("id"));
            tt.putExtra("ipcname", bundle.getString("ipcname"));
            tt.putExtra("message", bundle.getString("body"));
            PushUtil.handleDeviceInfo(bundle.getString("cmdtype"),getCode(bundle),bundle.getString("deviceid"));
        }
        startActivity(tt);
        finish();
    }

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
