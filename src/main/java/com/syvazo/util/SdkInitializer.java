package com.syvazo.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/** Process-start set-up of the app's own helpers: log level, the online log file and the activity tracker. */
public class SdkInitializer {

    private static final SdkInitializer instance = new SdkInitializer();
    private Application application;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void init(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        Logger.setDebug((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        Logger.onlineLogPath = new File(app.getFilesDir(), "online_log.txt").getAbsolutePath();
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }

    /** The application given to init, or null before it. */
    public static Context getContext() {
        return instance.application;
    }
}
