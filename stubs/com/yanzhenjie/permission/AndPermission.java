// Replaces the permission library's AndPermission entry point: with(...) starts a runtime
// permission request from an Activity, a support Fragment or a Context; hasAlwaysDeniedPermission
// tells whether a denied permission may no longer be asked for (the system shows no rationale).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class AndPermission {
    public static Options with(Activity activity) {
        return new Options(activity, activity);
    }

    public static Options with(Fragment fragment) {
        return new Options(fragment.getContext(), fragment.getActivity());
    }

    public static Options with(Context context) {
        return new Options(context, context instanceof Activity ? (Activity) context : null);
    }

    public static boolean hasAlwaysDeniedPermission(Fragment fragment, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!granted(fragment.getContext(), permission) && !fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!granted(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        return context instanceof Activity && hasAlwaysDeniedPermission((Activity) context, deniedPermissions);
    }

    static boolean granted(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
