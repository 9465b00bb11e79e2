package com.syvazo.jobs.accessory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iget.m4app.R;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudState;

import java.util.List;

/** Steps the accessory tests share: the settings page of the signed-in app, taps by text, the top page. */
final class Screens {
    private Screens() {
    }

    /** The app signed in, on its device settings page (the home toolbar's settings button). */
    static MainActivity settings() {
        MainActivity main = StartHost.loggedIn();
        main.findViewById(R.id.main_bar_settting).performClick();
        StartHost.settle(1500);
        StartHost.frames(main.getWindow().getDecorView());
        return main;
    }

    /** Taps the clickable view that holds the text (or starts with it, for a text ending in "("); fails if none shows. */
    static void tap(View root, String text) {
        for (int waited = 0; !tapIn(root, text); waited += 1000) {
            if (waited >= 10000) {
                StringBuilder shown = new StringBuilder();
                texts(root, shown);
                throw new AssertionError("no \"" + text + "\" to tap among" + shown);
            }
            scroll(root);   // the row may lie below the screen, or the page is still loading
            StartHost.settle(1000);
        }
        StartHost.settle(1500);
    }

    private static boolean tapIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && (((TextView) v).getText().toString().equals(text)
                || text.endsWith("(") && ((TextView) v).getText().toString().startsWith(text))) {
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

    /** A user's swipe up on the lists shown. */
    private static void scroll(View v) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.getVisibility() == View.VISIBLE) {
            v.scrollBy(0, 400);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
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

    /** Adds an accessory to the stand-in's panel, as if it had been paired before. */
    static void pair(CloudState state, String json) {
        synchronized (state) {
            state.panel("panel-1").getAsJsonArray("plugins").add(json(json));
        }
    }

    /** The stand-in panel's accessory with that id, or null. */
    static JsonObject pluginById(CloudState state, String id) {
        synchronized (state) {
            for (JsonElement e : state.panel("panel-1").getAsJsonArray("plugins")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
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

    /** The stand-in panel's accessory with that name, or null. */
    static JsonObject plugin(CloudState state, String name) {
        for (JsonElement e : state.panel("panel-1").getAsJsonArray("plugins")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The count N of the settings row "label (N)" (the count the app keeps), also while a page shows above it. */
    static int count(MainActivity main, int label) {
        String row = text(main.getWindow().getDecorView(), main.getString(label) + " (");
        return Integer.parseInt(row.substring(row.lastIndexOf('(') + 1, row.length() - 1));
    }

    /** The rows of a page's list. */
    static int rows(View page, int listId) {
        return ((AbsListView) page.findViewById(listId)).getCount();
    }

    private static String text(View v, String prefix) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i), prefix);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
