package com.syvazo.jobs.tuya;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.util.PreferenceUtil;
import com.tuya.smart.sdk.TuyaUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Tuya account behind the panel's plugs and bulbs. */
@RunWith(RobolectricTestRunner.class)
public class TuyaJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudStandIn.fresh();
    }

    @Test
    public void loadingThePanelLinksAndLogsInItsTuyaAccount() {
        StartHost.loggedIn();
        StartHost.settle(1000);
        assertTrue(TuyaUser.getUserInstance().isLogin());
        assertTrue(PreferenceUtil.Bool("is_tuya_login"));

        // The panel now carries the linked account, which the next load logs in with.
        CommonDataUtil.getInstance().getAllData();
        StartHost.settle(2000);
        assertFalse(TextUtils.isEmpty(CommonDataUtil.getInstance().getMultiDataEntry().getResult().getTuya().getUsername()));
    }
}
