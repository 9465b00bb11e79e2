package com.syvazo.jobs.tuya;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.iget.m4app.R;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudState;

import java.util.List;

/** Steps the Tuya tests share (copied from the accessory tests' Screens): the started app, taps by text, the top page. */
final class Steps {
    private Steps() {
    }

    /** The app signed in (its Tuya account logged in). */
    static MainActivity loggedIn() {
        MainActivity main = StartHost.loggedIn();
        StartHost.settle(1500);
        return main;
    }

    static void settings(MainActivity main) {
        main.findViewById(R.id.main_bar_settting).performClick();
        StartHost.settle(1500);
        StartHost.frames(main.getWindow().getDecorView());
    }

    /** Taps the clickable view holding the text; fails if none shows. */
    static void tap(View root, String text) {
        if (!tapIn(root, text)) {
            throw new AssertionError("no \"" + text + "\" to tap");
        }
        StartHost.settle(1500);
    }

    private static boolean tapIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            View p = v;
            while (p != null && !p.isClickable()) {
                p = p.getParent() instanceof View ? (View) p.getParent() : null;
            }
            if (p != null) {
                p.performClick();
                return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                if (tapIn(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(View page, int listId, String text) {
        AbsListView list = (AbsListView) page.findViewById(listId);
        for (int scrolled = 0; scrolled < 20 && !shows(list, text); scrolled++) {
            list.scrollListBy(100);   // the row lies below the list's end on the screen: the user scrolls to it
            StartHost.settle(200);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                StartHost.settle(1500);
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view of the topmost open page of that class. */
    static View page(MainActivity main, String simpleName) {
        List<BaseFragment> list = main.getFragmentList();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getClass().getSimpleName().equals(simpleName)) {
                return list.get(i).getView();
            }
        }
        throw new AssertionError(simpleName + " is not open: " + main.getFragmentNameList());
    }

    /** The switch reports the server holds for the panel, as "cmd name" lines. */
    static String reports(CloudState state) {
        StringBuilder sb = new StringBuilder();
        synchronized (state) {
            JsonArray events = state.panel("panel-1").getAsJsonArray("tuyaevents");
            for (int i = 0; i < events.size(); i++) {
                sb.append(events.get(i).getAsJsonObject().get("cmd").getAsString()).append(' ')
                        .append(events.get(i).getAsJsonObject().get("name").getAsString()).append('\n');
            }
        }
        return sb.toString();
    }
}
