package com.syvazo.jobs.addpanel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** What the add-panel job tests share: the phone's Wi-Fi, the panel met over its access point, the top page. */
final class AddPanelSteps {
    private AddPanelSteps() {
    }

    static CloudState state() throws Exception {
        return CloudStandIn.start(false).state;
    }

    /** The phone joins the Wi-Fi network with this SSID. */
    static void joinWifi(String ssid) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** A new, unbound panel "panel-ap" behind its access point, on a network already (online) or not. */
    static JsonObject newApPanel(boolean online) throws Exception {
        JsonObject panel = state().addPanel("panel-ap", "aptoken-1", "New panel");
        panel.addProperty("wifi", online ? "HomeWifi" : "");
        return panel;
    }

    /** Location (GPS) is switched on, as the AP steps ask. */
    static void gpsOn() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Taps the index-th button of the action sheet on the screen. */
    static void sheet(MainActivity main, int index) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        ViewGroup sheet = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(index).performClick();
    }

    /** Taps the row of a list showing this text. */
    static void tapRow(MainActivity main, int listId, String text) {
        ListView list = (ListView) view(main, listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    /**
     * StartHost.settle, but a socket the app keeps open does not count as a request under way, and
     * the wait is bounded by rounds (the clock the app sees stands still while it waits).
     */
    static void settle(long ms) {
        int quiet = 0;
        for (long t = 0, round = 0; t < ms || (quiet < 3 && round < 1500); round++) {
            if (t < ms) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                t += 100;
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            quiet = requestUnderWay() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requestUnderWay() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().startsWith("OkHttp http") && !Arrays.toString(e.getValue()).contains("okhttp3.internal.ws")) {
                return true;
            }
        }
        return false;
    }

    static BaseFragment top(MainActivity main) {
        List<BaseFragment> list = main.getFragmentList();
        return list.get(list.size() - 1);
    }

    static String topName(MainActivity main) {
        return top(main).getClass().getSimpleName();
    }

    static View view(MainActivity main, int id) {
        return top(main).getView().findViewById(id);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }
}
