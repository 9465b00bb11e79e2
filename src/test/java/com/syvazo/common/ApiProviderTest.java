package com.syvazo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvazo.http.NetWorkException;
import com.syvazo.model.LoginAgainEvent;
import com.syvazo.model.LoginResponse;
import com.syvazo.model.LogoutEvent;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** ApiProvider's calls through ApiRequestInterceptor and ResultConverter against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiProviderTest {
    private final List<Object> events = new ArrayList<>();

    @BeforeClass
    public static void up() throws Exception {
        CloudStandIn.start(true);
    }

    @AfterClass
    public static void down() {
        CloudStandIn.stopRunning();
    }

    @Subscribe
    public void onEvent(LogoutEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onEvent(LoginAgainEvent e) {
        events.add(e);
    }

    @Test
    public void loginDecodesResultAndRejectsBadStatus() throws Exception {
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        ApiProvider.init();
        try {
            ApiProvider.getApi().login("demo", "wrong").execute();
            fail("a -18 reply must not convert");
        } catch (NetWorkException e) {
            assertEquals(-18, e.getStatus());
        }
        LoginResponse user = ApiProvider.getApi().login("demo", "demo1234").execute().body();
        assertEquals("panel-1", user.getResult().getDevice().get(0).getDeviceid());
        PreferenceUtil.Put("token", user.getResult().getToken());
        MultiDataEntry data = ApiProvider.getApi().getMultiDataCall("panel-1", 10, 20).execute().body();
        assertEquals("devtoken-1", data.getResult().getDevicetoken());
    }

    @Test
    public void expiredTokenPostsLoginAgainOnPagePathsElseLogout() throws Exception {
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        ApiProvider.init();
        PreferenceUtil.Put("token", "expired");
        EventBus.getDefault().register(this);
        try {
            for (boolean page : new boolean[]{true, false}) {
                try {
                    if (page) {
                        ApiProvider.getApi().getHomePageCall("panel-1").execute();
                    } else {
                        ApiProvider.getApi().logout().execute();
                    }
                    fail("a -12 reply must not convert");
                } catch (NetWorkException e) {
                    assertEquals(-12, e.getStatus());
                }
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, events.size());
        assertTrue(events.get(0) instanceof LoginAgainEvent);
        assertTrue(events.get(1) instanceof LogoutEvent);
    }
}
