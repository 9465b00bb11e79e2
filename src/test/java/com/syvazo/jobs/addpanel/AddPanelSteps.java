package com.syvazo.jobs.addpanel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.syvazo.module.BaseFragment;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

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
    static void newApPanel(boolean online) throws Exception {
        state().addPanel("panel-ap", "aptoken-1", "New panel").addProperty("wifi", online ? "HomeWifi" : "");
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
