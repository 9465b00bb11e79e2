package com.syvazo.jobs.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;

import org.robolectric.shadows.ShadowDialog;

/** What the account job tests share: an own account on the stand-in, the top page, taps and typing. */
final class Acct {
    static CloudStandIn cloud;

    private Acct() {
    }

    /** A new account on the stand-in, owner (30) of panel-1 unless deviceId is null. */
    static JsonObject account(String uid, String password, String phone, String deviceId) {
        JsonObject a = cloud.state.addAccount(uid, password);
        // The phone is set on the object that addAccount returns.
        a.addProperty("phone", phone);
        if (deviceId != null) {
            cloud.state.addMember(uid, deviceId, 30);
        }
        return a;
    }

    /** The topmost overlay page. */
    static BaseFragment top(MainActivity main) {
        // Throws when no overlay page is open, since index -1 is out of range.
        return main.getFragmentList().get(main.getFragmentList().size() - 1);
    }

    static String topName(MainActivity main) {
        return top(main).getClass().getSimpleName();
    }

    /** Taps a view of the topmost page. */
    static void tap(MainActivity main, int id) {
        // Null when the id is not part of the top page's views.
        View v = top(main).getView().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " on " + StartHost.describe(main));
        }
        StartHost.tap(v);
        StartHost.settle(1000);
    }

    static void type(MainActivity main, int id, String text) {
        // Fails before typing if the field is not shown, so a hidden input is never filled in.
        StartHost.assertShown(top(main).getView().findViewById(id));
        ((EditText) top(main).getView().findViewById(id)).setText(text);
    }

    /** Taps the last shown view whose text is the given one (dialogs and sheets included). */
    static void tapText(View root, String text) {
        // find keeps the last match in depth-first order, so later children (such as a dialog
        // drawn over a page) win over earlier ones.
        View v = find(root, text, null);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        // Climbs to the nearest clickable ancestor; if none exists, the outermost view is clicked
        // instead.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        StartHost.settle(1500);
    }

    /**
     * found is carried through the recursion and returned unchanged when nothing matches. A hidden
     * view prunes its whole subtree, and contentEquals compares the text with any CharSequence
     * kind, styled text included.
     */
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

    /** The app signed in with an own account, on its user page once the page's entrance has played. */
    static MainActivity userPage(String uid, String password) {
        MainActivity main = StartHost.launch();
        // StartHost.login signs in on the freshly launched app before the user tab is tapped.
        StartHost.login(main, uid, password);
        StartHost.tap(main.findViewById(R.id.main_bar_user));
        StartHost.frames(main.getWindow().getDecorView());
        StartHost.settle(4000);
        return main;
    }

    /** Taps the user page's round icon that shows the given drawable. */
    static void tapIcon(MainActivity main, int drawable) {
        // Searches only under user_zone, so icons elsewhere on the screen are not matched.
        View v = icon(main.findViewById(R.id.user_zone), drawable);
        if (v == null) {
            throw new AssertionError("no icon " + drawable + " on " + StartHost.describe(main));
        }
        // Climbs to the first view with a click listener, which may differ from the first view
        // marked clickable.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        StartHost.settle(1500);
    }

    private static View icon(View view, int drawable) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = icon(((ViewGroup) view).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown dialog's view, or null. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only a showing one yields a view.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        // A null root is accepted, so the result of dialog() can be passed in directly.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, keeping failure messages short.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
