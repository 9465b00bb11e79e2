package com.syvazo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syvazo.model.LoginResponse;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.PreferenceUtil;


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

    @BeforeClass
    public static void up() throws Exception {
        CloudStandIn.start(false);
    }

    @AfterClass
    public static void down() {
        CloudStandIn.stopRunning();
    }

    @Test
    public void loginAndDataLoadDecodeTheirResults() throws Exception {
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        ApiProvider.init();
        LoginResponse user = ApiProvider.getApi().login("demo", "demo1234").execute().body();
        assertEquals("panel-1", user.getResult().getDevice().get(0).getDeviceid());
        PreferenceUtil.Put("token", user.getResult().getToken());
        MultiDataEntry data = ApiProvider.getApi().getMultiDataCall("panel-1", 10, 20).execute().body();
        assertEquals("devtoken-1", data.getResult().getDevicetoken());
    }
}
