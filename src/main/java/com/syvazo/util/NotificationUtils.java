/*
 * Requests the notification permission from the activity that ActivityTracker reports as current,
 * when one exists and lacks it.
 */
package com.syvazo.util;

import android.app.Activity;
import android.os.Build;

/** After login: asks for the notification permission (Android 13+) when it is not granted. */
public class NotificationUtils {

    private static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    public static void checkNotificationPermission() {
        Activity activity = ActivityTracker.getInstance().currentActivity();
        // Below API 33 the permission is granted at install, so there is nothing to request.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || LocationPermissionUtil.hasPermission(activity, POST_NOTIFICATIONS)) {
            return;
        }
        // The answer arrives in that activity's onRequestPermissionsResult with request code 1001.
        activity.requestPermissions(new String[]{POST_NOTIFICATIONS}, 1001);
    }
}
