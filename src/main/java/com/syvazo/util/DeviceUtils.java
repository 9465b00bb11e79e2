/*
 * Static helpers that read phone and app state and hand work to the system or the server. Most
 * methods stand alone. VersionComparison, through leadingNumber, is used by checkUpdate to compare
 * the server's version with getVersion's result, and downloadFileAsync writes its files through
 * the private write helper. The network methods return at once: downloadFileAsync works on a
 * thread of its own, while getAdList and checkUpdate enqueue Retrofit calls whose callbacks later
 * save to PreferenceUtil or show a dialog. The only state shared between calls is the "ad_list"
 * preference, which getAdList's refresh callback writes and its return reads.
 */
package com.syvazo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.iget.m4app.R;
import com.syvazo.common.ApiProvider;
import com.syvazo.config.StoragePaths;
import com.syvazo.model.AdEntry;
import com.syvazo.model.SystemResponseEntry;
import com.syvazo.module.settting.ui.AlertDialog2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/** Phone and app facts (Wi-Fi, screen, version, foreground) and a few system hand-offs. */
public class DeviceUtils {

    /** The SSID of the current Wi-Fi without quotes, or "" when there is none. */
    public static String getWIFISSID(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // "<unknown ssid>" is the placeholder Android reports when the network name is not
            // known, so it is treated the same as having no Wi-Fi.
            if (ssid == null || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            // The system wraps names it can read as UTF-8 in double quotes, so "\"Home\"" becomes
            // "Home". The length check stops a lone quote character from giving the invalid range
            // substring(1, 0).
            if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (Exception e) {
            // Any exception thrown while reading ends in "", the same result as having no network.
            return "";
        }
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isOpenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS provider or the network provider is enabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** The app's version name, e.g. "1.2.0". */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // When the package info cannot be read, "" is returned; VersionComparison then reads
            // it as version 0.
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"; missing parts count as 0):
     * 1 when v1 is newer, -1 when older, 0 when equal.
     */
    public static int VersionComparison(String v1, String v2) {
        // A null version gives no parts, so every part compares as 0 and null ties with "0".
        // Example: "1.10" against "1.9" ties at 1, then 10 > 9 returns 1.
        String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        // The loop runs to the longer list, and missing parts count as 0, so "1.2" against "1.2.0"
        // returns 0.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? leadingNumber(a[i]) : 0;
            long y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) end++;
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    /** Opens the system SMS composer for phone with body filled in. */
    public static void goSystemSendSmsPage(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", body);
        // Starting an activity from a context that is not an activity needs a new task; without
        // one, startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Makes a saved picture show up in the gallery. */
    public static void updatePhoto(Context context, File file) {
        // The scan runs in the background with no completion callback, so the picture can reach
        // the gallery after this method returns.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void updatePhoto(Fragment fragment, File file) {
        updatePhoto(fragment.getContext(), file);
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only the process named exactly like the package counts, so processes named
            // "package:suffix" are ignored. Visible states below IMPORTANCE_FOREGROUND give false.
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** Ends the app process. */
    public static void exit(int code) {
        Process.killProcess(Process.myPid());
    }

    /**
     * Downloads the plugin bundle in the background into StoragePaths' plugin folder: a zip is
     * unpacked there (it holds main.jsbundle), anything else is saved as main.jsbundle.
     */
    public static void downloadFileAsync(final String url) {
        // execute() blocks until the response arrives, and network calls are refused on the main
        // thread, so the work runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    // A non-2xx status is logged and the response closed; nothing is written.
                    if (!response.isSuccessful()) {
                        Logger.e("DeviceUtils", "download " + url + ": " + response.code());
                        response.close();
                        return;
                    }
                    // The whole body is held in memory, which lets its first two bytes choose
                    // between unzipping it and saving it as-is.
                    byte[] data = response.body().bytes();
                    String folder = StoragePaths.getInstance().getDinnetRnFolder();
                    // "PK" starts every zip local file header; any other content is saved whole as
                    // main.jsbundle.
                    if (data.length > 1 && data[0] == 'P' && data[1] == 'K') {
                        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
                        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                            // Entries whose names contain ".." are skipped; every other entry is
                            // written under the folder with its inner path.
                            if (entry.getName().contains("..")) continue;
                            File out = new File(folder, entry.getName());
                            if (entry.isDirectory()) {
                                out.mkdirs();
                            } else {
                                // Parent folders are created first because a zip may list a file
                                // before its directory entry, or without one at all.
                                out.getParentFile().mkdirs();
                                // ZipInputStream's read stops at the end of the current entry, so
                                // each file gets only its own bytes. write leaves zip open for the
                                // next getNextEntry.
                                write(out, zip);
                            }
                        }
                        zip.close();
                    } else {
                        write(new File(folder, "main.jsbundle"), new ByteArrayInputStream(data));
                    }
                } catch (Exception e) {
                    // Every failure is only logged. Files already unpacked before an error stay on
                    // disk.
                    Logger.e("DeviceUtils", "download " + url + ": " + e.getMessage());
                }
            }
        }).start();
    }

    private static void write(File file, InputStream in) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            // The loop copies until read returns -1. out is closed in finally even on failure; in
            // stays open and belongs to the caller.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            out.close();
        }
    }

    /**
     * The ads saved in pref "ad_list" (as AdFragment reads them), or null when none are saved. With
     * refresh the list is fetched again from the news endpoint and saved for the next read.
     */
    public static AdEntry getAdList(boolean refresh) {
        if (refresh) {
            // The callback runs later, so the value this call returns is the list saved before it,
            // not the one being fetched.
            ApiProvider.getApi().getAdListCall().enqueue(new Callback<AdEntry>() {
                @Override
                public void onResponse(Call<AdEntry> call, retrofit2.Response<AdEntry> response) {
                    AdEntry entry = response.body();
                    // Only a reply with status 1 and a non-empty result is saved, so a failed or
                    // empty reply keeps the previous list.
                    if (entry != null && entry.getStatus() == 1 && entry.getResult() != null && entry.getResult().size() > 0) {
                        PreferenceUtil.Put("ad_list", JSON.toJSONString(entry));
                    }
                }

                @Override
                public void onFailure(Call<AdEntry> call, Throwable t) {
                    Logger.e("DeviceUtils", "ad list: " + t.getMessage());
                }
            });
        }
        // Until a list has been saved, null is returned, even on the first call with refresh.
        if (!PreferenceUtil.Exists("ad_list")) {
            return null;
        }
        return JSON.parseObject(PreferenceUtil.Str("ad_list"), AdEntry.class);
    }

    /**
     * Asks the server for the latest app version; when it is newer than this one, a dialog offers
     * the app's page in the app store.
     */
    public static void checkUpdate(final Activity activity) {
        // The version is read once, and that same value is sent to the server and compared with
        // its reply.
        final String version = getVersion(activity);
        ApiProvider.getApi().getAppUpdataCall(version).enqueue(new Callback<SystemResponseEntry>() {
            @Override
            public void onResponse(Call<SystemResponseEntry> call, retrofit2.Response<SystemResponseEntry> response) {
                SystemResponseEntry entry = response.body();
                // The dialog shows only when the server's version is strictly newer: "1.3" against
                // "1.2.5" gives 1 and shows it, while an equal version gives 0 and returns. A
                // finishing activity gets no dialog.
                if (entry == null || entry.getStatus() != 1 || entry.getResult() == null
                        || VersionComparison(entry.getResult(), version) <= 0 || activity.isFinishing()) {
                    return;
                }
                AlertDialog2.createBuilder(activity)
                        .setContent(activity.getString(R.string.update_hint))
                        .setOk(activity.getString(R.string.update))
                        .setCancel(activity.getString(R.string.Cancel))
                        .setOKListener(new AlertDialog2.OnOkClickListener() {
                            @Override
                            public void onOkClick() {
                                try {
                                    // The market: URI opens the app's store page. When no app
                                    // handles it, startActivity throws, and the error is caught
                                    // and logged.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                                } catch (Exception e) {
                                    Logger.e("DeviceUtils", "no app store: " + e.getMessage());
                                }
                            }
                        }).preBuilder().show();
            }

            @Override
            public void onFailure(Call<SystemResponseEntry> call, Throwable t) {
                Logger.e("DeviceUtils", "update check: " + t.getMessage());
            }
        });
    }
}
