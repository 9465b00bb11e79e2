package com.syvazo.jobs.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvazo.WebSocketService;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.CommonDataUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * The started, signed-in app (as StartHost starts it, its services bound as the system binds them on
 * a phone); {@link #close} ends the activity and the services so that the next test's app alone
 * hears the panel.
 */
final class HomeHost {
    private HomeHost() {
    }

    static MainActivity loggedIn() {
        releaseStale();
        MainActivity main = StartHost.launch();
        StartHost.login(main, "demo", "demo1234");
        // The first run in a JVM loads classes and makes TLS handshakes slowly: wait for the panel's page and socket.
        for (int i = 0; i < 40 && !(main.wsIsConnect() && CommonDataUtil.getInstance().getMultiDataEntry() != null); i++) {
            StartHost.settle(500);
        }
        return main;
    }

    /** The user leaves the app and comes back to it (the activity stops and resumes). */
    static void awayAndBack() {
        ActivityController<?> activity = StartHost.mainController();
        activity.pause().stop();
        StartHost.settle(300);
        activity.restart().start().resume();
    }

    /**
     * Takes screens an earlier test left on the app-wide event bus off it (this test's screens
     * don't exist yet), so that they don't act on this test's panel frames as well.
     */
    private static void releaseStale() {
        try {
            Field f = EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            for (Object o : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
                if (o instanceof Activity || o instanceof Fragment) {
                    EventBus.getDefault().unregister(o);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void close() {
        StartHost.closeEarlier();
        StartHost.settle(300);
    }

    /** The stand-in's panel; the first call (in @BeforeClass, before the app takes its address) starts the stand-in on free ports. */
    static JsonObject panel() throws Exception {
        return CloudStandIn.start(true).state.panel("panel-1");
    }

    static JsonObject settings() throws Exception {
        return panel().getAsJsonObject("settings");
    }

    /** The resource of a TextView's compound drawable (0 left, 1 top, 2 right). */
    static int drawable(MainActivity main, int id, int side) {
        return shadowOf(((TextView) main.findViewById(id)).getCompoundDrawables()[side]).getCreatedFromResId();
    }
}
