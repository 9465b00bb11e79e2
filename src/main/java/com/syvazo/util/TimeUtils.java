package com.syvazo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/** Time conversions used by the record lists, the SOS timer and the camera settings. */
public class TimeUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** Parses text in the given pattern (local time zone) to epoch milliseconds. */
    public static long stringToLong(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
    }

    /** A server time stamp (seconds, ms, µs or ns since the epoch, UTC) in epoch milliseconds. */
    public static long getUTCTime(long time) {
        while (time > 100000000000000L) {
            time /= 1000;
        }
        return time < 100000000000L ? time * 1000 : time;
    }

    /** Epoch milliseconds as local "yyyy-MM-dd HH:mm". */
    public static String getLocalTimeText(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(getUTCTime(time)));
    }

    /** The phone's current offset from UTC in whole hours. */
    public static int getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(System.currentTimeMillis()) / 3600000;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
