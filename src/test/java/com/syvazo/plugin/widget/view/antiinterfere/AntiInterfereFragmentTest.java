package com.syvazo.plugin.widget.view.antiinterfere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.iget.m4app.R;
import com.syvazo.plugin.widget.WidgetConfig;
import com.syvazo.plugin.widget.net.PluginApi;
import com.syvazo.plugin.widget.util.AppInfo;
import com.syvazo.plugin.widget.view.base.HostActivity;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.ui.IOSSwitch;
import com.syvazo.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The anti-interference screen saves its switch and message to the panel and a new screen loads them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AntiInterfereFragmentTest {
    @After
    public void down() {
        CloudStandIn.stopRunning();
    }

    private static AntiInterfereFragment open(HostActivity activity) {
        AntiInterfereFragment f = AntiInterfereFragment.newInstance();
        activity.addCommonFragment(f);
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void savedSwitchAndMessageLoadIntoANewScreen() throws Exception {
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        final CloudStandIn server = CloudStandIn.start(false);
        AppInfo.getInstance().init(new WidgetConfig().setAppId("app").setDeviceId("panel-1")
                .setUserToken(server.state.token("demo")));
        PluginApi.init();
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        AntiInterfereFragment first = open(activity);
        ((EditText) first.getView().findViewById(R.id.content_input)).setText("Help, call the neighbour");
        ((IOSSwitch) first.getView().findViewById(R.id.anti_interfere_switch)).setOn(true);
        first.toSave();
        final PluginApi api = PluginApi.getApi();
        idleUntil(() -> {
            try {
                return api.getOneConfCall("panel-1", "ANTINTERER").execute().body().getResult() != null;
            } catch (RuntimeException notYet) {
                return false;
            }
        });

        final AntiInterfereFragment second = open(activity);
        second.onFinishAnim();
        final EditText input = second.getView().findViewById(R.id.content_input);
        idleUntil(() -> input.getText().toString().equals("Help, call the neighbour"));
        assertEquals("Help, call the neighbour", input.getText().toString());
        assertTrue(((IOSSwitch) second.getView().findViewById(R.id.anti_interfere_switch)).isOn());
    }
}
