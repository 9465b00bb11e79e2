// Stand-in for the Tuya cloud SDK (no cloud here): INeedLoginListener.
package com.tuya.smart.sdk.api;

import android.content.Context;

public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
