package com.syvazo.util;

import android.os.Build;

/** DeviceUtils under the name AndroidVersionUtils, with the extra checks its callers use. */
public class AndroidVersionUtils extends DeviceUtils {

    public static boolean aboveAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static String timeStamp2Date(long millis, String pattern) {
        return DateFormatUtils.formatDate(new java.util.Date(millis), pattern);
    }
}
