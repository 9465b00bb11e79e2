/*
 * A process-wide singleton that follows activities through weak references, so tracking does not
 * keep a finished screen in memory. Creation adds an activity, resuming marks it as the one in
 * front, and destruction drops it. All list access goes through synchronized methods.
 */
package com.syvazo.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows the activity in front. SdkInitializer registers it for the app's activity lifecycle;
 * addActivity/removeActivity let a screen register itself as well.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker instance = new ActivityTracker();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Last resumed activity; pausing does not clear it, only removing that activity does.
     */
    private WeakReference<Activity> resumed;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // Removing first keeps each activity listed once, moves a re-added one to the end, and
        // prunes collected entries.
        removeActivity(activity);
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void removeActivity(Activity activity) {
        // Walking backwards lets entries be removed by index without skipping the next one.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) activities.remove(i);
        }
        if (resumed != null && resumed.get() == activity) resumed = null;
    }

    /** The resumed activity, else the one added last, else null. */
    public synchronized Activity currentActivity() {
        Activity a = resumed == null ? null : resumed.get();
        // Searches from the newest entry down, skipping entries already collected.
        for (int i = activities.size() - 1; a == null && i >= 0; i--) {
            a = activities.get(i).get();
        }
        return a;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
