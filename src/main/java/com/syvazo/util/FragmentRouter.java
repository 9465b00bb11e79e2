package com.syvazo.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Finds a fragment of a given class among those the front activity holds. */
public class FragmentRouter {

    private static final FragmentRouter instance = new FragmentRouter();

    public static FragmentRouter getInstance() {
        return instance;
    }

    /** The last added fragment of that class in the front activity, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getFragment(Class<T> type) {
        Activity activity = ActivityTracker.getInstance().currentActivity();
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        T found = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = (T) f;
        }
        return found;
    }
}
