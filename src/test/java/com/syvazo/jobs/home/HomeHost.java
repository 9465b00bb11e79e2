package com.syvazo.jobs.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvazo.WebSocketService;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.spash.SpashActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * The started, signed-in app (as StartHost starts it) with its WebSocketService bound, as the
 * system binds it on a phone; {@link #close} ends the activity and the service so that the next
 * test's app alone hears the panel.
 */
final class HomeHost {
    private static ActivityController<MainActivity> activity;
    private static ServiceController<WebSocketService> service;

    private HomeHost() {
    }

    static MainActivity loggedIn() {
        releaseStale();
        Application app = RuntimeEnvironment.getApplication();
        // On a phone the platform's default host-name check is OkHostnameVerifier; the JVM's default refuses every name.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        new PreferenceUtil(app);   // the service's start runs the looper, where the push receivers read preferences
        Intent intent = new Intent(app, WebSocketService.class);
        service = Robolectric.buildService(WebSocketService.class, intent).create();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, WebSocketService.class), service.get().onBind(intent));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        SpashActivity splash = Robolectric.buildActivity(SpashActivity.class).setup().get();
        StartHost.settle(4000);
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        StartHost.settle(3000);
        MainActivity main = activity.get();
        StartHost.login(main, "demo", "demo1234");
        // The first run in a JVM loads classes and makes TLS handshakes slowly: wait for the panel's page and socket.
        for (int i = 0; i < 40 && !(main.wsIsConnect() && CommonDataUtil.getInstance().getMultiDataEntry() != null); i++) {
            StartHost.settle(500);
        }
        return main;
    }

    /** The user leaves the app and comes back to it (the activity stops and resumes). */
    static void awayAndBack() {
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
        if (activity != null) {
            service.get().toCloseWs();
            activity.pause().stop().destroy();
            service.destroy();
            activity = null;
            StartHost.settle(300);
        }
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
