/*
 * Saves the smart widget's AI-follow list and reads it back through PluginApi against a
 * CloudStandIn server. The test sets things up in this order: PreferenceUtil, the server, AppInfo
 * (built from a WidgetConfig with the server's token for "demo" and one Tuya plug), then
 * PluginApi.init. Each call is run with execute(), and its result is read from the body's
 * getResult(). The server is stopped after every test.
 */
package com.syvazo.plugin.widget.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.syvazo.http.NetWorkException;
import com.syvazo.plugin.widget.WidgetConfig;
import com.syvazo.plugin.widget.model.AiFollowPluginInfo;
import com.syvazo.plugin.widget.model.ConfBean;
import com.syvazo.plugin.widget.model.TuyaPlugInfo;
import com.syvazo.plugin.widget.util.AppInfo;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The smart widget's AI-follow list saved and read back through PluginApi against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PluginApiCloudTest {
    /**
     * Runs even when an assertion fails, so the next test starts its own server.
     */
    @After
    public void down() {
        CloudStandIn.stopRunning();
    }

    @Test
    public void aiFollowListIsSavedPerArmStateWithTheTuyaPlugsCode() throws Exception {
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        CloudStandIn server = CloudStandIn.start(false);
        TuyaPlugInfo plug = new TuyaPlugInfo("tuya-1", "Lamp", true);
        // The saved conf is later expected to carry "switch_1" for the entry "switch" given on
        // this plug.
        plug.setIsNewCode();
        AppInfo.getInstance().init(new WidgetConfig().setAppId("app").setDeviceId("panel-1")
                .setUserToken(server.state.token("demo")).setTuya_plug(Collections.singletonList(plug)));
        PluginApi.init();

        ArrayList<AiFollowPluginInfo> follow = new ArrayList<>();
        follow.add(new AiFollowPluginInfo(true, "tuya-1", "switch").setName("Lamp"));
        // Saving returns an id. The second identical save must return the same id, and the list
        // must hold one entry.
        String id = PluginApi.getApi().modifyAiFollow("panel-1", "arm", null, follow).execute().body().getResult();
        // Saving the same arm state again replaces that list instead of adding one.
        assertEquals(id, PluginApi.getApi().modifyAiFollow("panel-1", "arm", null, follow).execute().body().getResult());

        // One "arm" entry confirms that the second save replaced the first.
        List<ConfBean> list = PluginApi.getApi().getListConfCall("panel-1", "SMARTFOLLOWING").execute().body().getResult();
        assertEquals(1, list.size());
        assertEquals("arm", list.get(0).getType());
        assertEquals("switch_1", new JSONArray(list.get(0).getConf()).getJSONObject(0).getString("code"));

        try {
            // A panel outside the token's user raises NetWorkException, with status -25 expected.
            PluginApi.getApi().getListConfCall("panel-ap", "SMARTFOLLOWING").execute();
            fail("another user's panel answered");
        } catch (NetWorkException e) {
            assertEquals(-25, e.getStatus());
        }
    }
}
