package com.syvazo.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log: logcat lines (d/i/e/log), log points, and the online log file that
 * CommonDataUtil.uploadOnlineLogFile sends to the server and then deletes.
 */
public class Logger {

    /** File of the online log; set by SdkInitializer from the app's files dir. */
    public static String onlineLogPath;

    private static boolean debug = true;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logPoint(String msg) {
        d("LogPoint", msg);
    }

    /** Appends a time-stamped line to the online log file. */
    public static synchronized void writeOnlineLog(String msg) {
        d("OnlineLog", msg);
        if (onlineLogPath == null) {
            return;
        }
        FileWriter writer = null;
        try {
            File file = new File(onlineLogPath);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + msg + "\n");
        } catch (Exception e) {
            Log.e("Logger", "writeOnlineLog: " + e.getMessage());
        } finally {
            if (writer != null) try { writer.close(); } catch (Exception ignored) { }
        }
    }
}
