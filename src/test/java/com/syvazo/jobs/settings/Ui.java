package com.syvazo.jobs.settings;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;

import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.lang.reflect.Field;
import java.util.Map;

/** What the settings job tests share: tapping what is shown, and the stand-in's panel "Home". */
final class Ui {
    static CloudStandIn cloud;

    private Ui() {
    }

    /** The stand-in's panel-1 (its "settings" object holds what SET_ commands wrote). */
    @SuppressWarnings("unchecked")
    static JsonObject panel() throws Exception {
        Field f = CloudState.class.getDeclaredField("panels");
        f.setAccessible(true);
        return ((Map<String, JsonObject>) f.get(cloud.state)).get("panel-1");
    }

    static JsonObject settings() throws Exception {
        return panel().getAsJsonObject("settings");
    }

    static MainActivity main;

    /** The signed-in app on its settings page (the first, cold login may take longer than StartHost waits). */
    static MainActivity settingsPage() {
        main = StartHost.loggedIn();
        for (int i = 0; i < 20 && page(main, "LoginFragment"); i++) {
            StartHost.settle(1000);
        }
        return openSettings();
    }

    /** The app started again (its account kept), on its settings page. */
    static MainActivity settingsPageAfterRestart() {
        release();
        main = StartHost.launch();
        return openSettings();
    }

    /** The home title bar's settings button, tapped; the page slides in as the screen draws its frames. */
    private static MainActivity openSettings() {
        main.findViewById(R.id.main_bar_settting).performClick();
        StartHost.settle(1000);
        StartHost.frames(main.getWindow().getDecorView());
        return main;
    }

    /** The settings page's app tab (the app's own settings), as a user opens it. */
    static MainActivity appSettingsPage() {
        MainActivity main = settingsPage();
        tap(main, "App Setting");
        return main;
    }

    /** Takes the test's screens off the app-wide event bus, so a later test's events don't reach them. */
    static void release() {
        if (main != null) {
            release(main.getSupportFragmentManager());
            if (EventBus.getDefault().isRegistered(main)) {
                EventBus.getDefault().unregister(main);
            }
            main = null;
        }
    }

    private static void release(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (EventBus.getDefault().isRegistered(f)) {
                EventBus.getDefault().unregister(f);
            }
            if (f.getHost() != null) {
                release(f.getChildFragmentManager());
            }
        }
    }

    /** Taps the last shown view with this text (the topmost page's), or the clickable row holding it. */
    static void tap(MainActivity main, String text) {
        View v = find(main.getWindow().getDecorView(), text, null);
        for (int i = 0; v == null && i < 10; i++) {
            scroll(main.getWindow().getDecorView());   // a user swipes the list up to a row below the screen
            StartHost.settle(300);
            v = find(main.getWindow().getDecorView(), text, null);
        }
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" shown: " + StartHost.describe(main));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tapShown(v);
        StartHost.settle(1500);
    }

    /** Taps the last shown view with this id. */
    static void tap(MainActivity main, int id) {
        View v = byId(main.getWindow().getDecorView(), id, null);
        if (v == null) {
            throw new AssertionError("no view " + id + " shown: " + StartHost.describe(main));
        }
        tapShown(v);
        StartHost.settle(1500);
    }

    /** A user's tap on a view that shows inside the screen (StartHost.tap), clicks enabled again first as in click. */
    static void tapShown(View v) {
        enableClicks();
        StartHost.tap(v);
        StartHost.frames(v.getRootView());
    }

    /**
     * A click as a finger gives it. ButterKnife drops a click that follows another before the main
     * looper re-enables clicks from the clicked view, which never happens once that view left the
     * screen; a user's next tap comes frames later, so the flag is set again first.
     */
    static void click(View v) {
        enableClicks();
        v.performClick();
    }

    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void scroll(View v) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown()) {
            v.scrollBy(0, 200);
        }
        if (v instanceof android.widget.AbsListView && v.isShown()) {
            ((android.widget.AbsListView) v).scrollListBy(100);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    static View byId(View view, int id, View found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view.getId() == id) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = byId(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    static View find(View view, String text, View found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
        return found;
    }

    /** A finger down and up on a view that listens to touches. */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        StartHost.settle(1500);
    }

    /** The dialog on top, with its view of this id clicked. */
    static void dialogTap(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        click(d.findViewById(id));
        StartHost.settle(1500);
    }

    static boolean page(MainActivity main, String name) {
        return main.getFragmentNameList().contains(name);
    }
}
