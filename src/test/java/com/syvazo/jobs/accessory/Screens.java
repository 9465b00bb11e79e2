package com.syvazo.jobs.accessory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iget.m4app.R;
import com.syvazo.WebSocketService;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudState;
import com.syvazo.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

/** Steps the accessory tests share: the settings page of the signed-in app, taps by text, the top page. */
final class Screens {
    private Screens() {
    }

    /** The app signed in, on its device settings page (the home toolbar's settings button). */
    static MainActivity settings() {
        // The system binds MainActivity to its WebSocketService, which brings the panel's results.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WebSocketService.class);
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);   // the platform's default check
        new PreferenceUtil(app);
        WebSocketService service = Robolectric.setupService(WebSocketService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, WebSocketService.class), service.onBind(intent));
        MainActivity main = StartHost.loggedIn();
        main.findViewById(R.id.main_bar_settting).performClick();
        StartHost.settle(1500);
        return main;
    }

    /** Taps the clickable view that holds the text (or starts with it, for a text ending in "("); fails if none shows. */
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

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
