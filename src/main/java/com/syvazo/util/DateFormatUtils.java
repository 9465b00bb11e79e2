package com.syvazo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** TimeUtils under the name DateFormatUtils, with formatDate. */
public class DateFormatUtils extends TimeUtils {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
