// Replaces the permission library's request options: runtime() picks runtime permissions, and
// permission(...) names them.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;

public class Options {
    private final Context context;
    private final Activity activity;

    Options(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public Options runtime() {
        return this;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(context, activity, permissions);
    }
}
