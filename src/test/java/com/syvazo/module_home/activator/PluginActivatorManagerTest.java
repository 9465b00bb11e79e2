/*
 * Checks that PluginActivatorManager binds a plugin through the binder its type selects and
 * reports every outcome to its registered callbacks as a code and a message. The test builds the
 * app context first: the Robolectric application, PreferenceUtil and DinCore. It then registers a
 * callback that records each result and calls setup before any bindDevice. PluginService supplies
 * the only binder offered here, which reports code 1 with the plugin's id.
 */
package com.syvazo.module_home.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.syvazo.dincore.DinCore;
import com.syvazo.dincore.activtor.api.base.IPluginBindCallBack;
import com.syvazo.dincore.activtor.api.base.impl.BasePluginBinder;
import com.syvazo.dincore.activtor.bean.Plugin;
import com.syvazo.dincore.common.Device;
import com.syvazo.dincore.common.IService;
import com.syvazo.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Binding a plugin: the activator picks the binder by the plugin's type through DinHome's device services. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginActivatorManagerTest {

    /** A device service (listed in the test's META-INF/services) that only offers the accessory binder. */
    public static class PluginService implements IService {
        public void load() {
        }

        public void unLoad() {
        }

        public void config(Map<String, Object> data) {
        }

        public List<Device> fetchDevices() {
            return new ArrayList<>();
        }

        public Device getDevice(String deviceId) {
            return null;
        }

        public List<Device> getDeviceByType(String deviceType) {
            return new ArrayList<>();
        }

        public boolean releaseDeviceByType(String deviceType) {
            return false;
        }

        /**
         * Returns null for any dType other than "din_plugin_binder", so a plugin whose type maps
         * to another binder finds none here and is reported as -104.
         */
        public BasePluginBinder createPluginBinder(Context context, String dType) {
            return !"din_plugin_binder".equals(dType) ? null : new BasePluginBinder(context) {
                @Override
                public void bindDevice(Plugin plugin) {
                    // Reports success as code 1 with the plugin id as the message, which gives the
                    // expected "1 door-9".
                    callBackBindResult(1, plugin.getPluginID());
                }
            };
        }
    }

    /**
     * The type name set here is what the manager picks the binder by; the id only comes back as
     * the message.
     */
    private static Plugin plugin(String id, String type) {
        Plugin p = new Plugin(id);
        p.setPluginTypeName(type);
        return p;
    }

    @Test
    public void pluginIsBoundByTheBinderItsTypePicks() {
        Application app = RuntimeEnvironment.getApplication();
        new PreferenceUtil(app);
        DinCore.Builder.create().withApplication(app).withAppID("app").build();
        // Each callback is recorded as "code msg" in arrival order. The list is final so the
        // anonymous callback can capture it.
        final List<String> heard = new ArrayList<>();
        PluginActivatorManager m = PluginActivatorManager.getInstance();
        m.addBindCallBack(new IPluginBindCallBack() {
            @Override
            public void onBindResult(int code, String msg) {
                heard.add(code + " " + msg);
            }
        });
        // The callback is added before setup and before any bind, so no result is missed.
        m.setup(app);

        m.bindDevice(plugin("door-9", "0B"));
        // A null plugin is not thrown on; it is reported through the callback as -103 "plugin is
        // null".
        m.bindDevice(null);
        m.bindDevice(plugin("cam-9", "1F"));   // a camera needs the camera binder, which no service offers
        // The results arrive in call order, and List.toString joins them as "[a, b, c]".
        assertEquals("[1 door-9, -103 plugin is null, -104 Undefine plugin binder.]", heard.toString());
        try {
            m.bindDevice(plugin("bulb-9", "WIFI Bulb"));
            // Reached only if binding the bulb threw nothing.
            fail("a Wi-Fi bulb was bound without the Wi-Fi it should join");
        } catch (NullPointerException expected) {
            // the Wi-Fi name and password must be set first
        }
    }
}
