/*
 * Starts SyvazoPushManager with third-party push and the API service enabled, with both service
 * addresses on loopback. It checks that init broadcasts exactly one token. It also checks that
 * aliases follow the user: setting u1 succeeds, unsetting u2, which was never set, fails, and
 * unsetting u1 succeeds.
 */
package com.syvazo.dinsaferpush;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvazo.dinsaferpush.core.AliasCallback;
import com.syvazo.dinsaferpush.core.SyvazoPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushManagerAliasTest {
    /**
     * Filled by the alias callbacks in the order they report, which the final assertion compares.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Builds a callback that records its label with the outcome, so each call's result can be told
     * apart in the list.
     */
    private AliasCallback record(final String name) {
        return new AliasCallback() {
            public void onSuccess() {
                results.add(name + " ok");
            }

            public void onFail(String message) {
                results.add(name + " fail");
            }
        };
    }

    @Test
    public void initReportsTokenAndAliasFollowsTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        new com.syvazo.util.PreferenceUtil(app);   // opened by the splash, as at the start
        final List<String> tokens = new ArrayList<>();
        // Counts token broadcasts that reach this app-local receiver.
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                tokens.add(i.getStringExtra(Const.EXTRA_TOKEN));
            }
        }, new IntentFilter(Const.ACTION_ON_RECEIVE_TOKEN), Context.RECEIVER_NOT_EXPORTED);

        SyvazoPushManager.setIsThirdPartyEnable(true);
        SyvazoPushManager.setServiceUrl("127.0.0.1", "127.0.0.1");
        SyvazoPushManager.setIsApiService(true);
        SyvazoPushManager.init(app);
        // Runs the work init posted to the main looper, including the token broadcast, before
        // aliases are set and tokens are counted.
        ShadowLooper.idleMainLooper();
        SyvazoPushManager.setAlias("u1", record("set"));
        SyvazoPushManager.unSetAlias("u2", record("other"));
        SyvazoPushManager.unSetAlias("u1", record("unset"));

        assertEquals(1, tokens.size());
        // No further looper idle comes before this check, so all three alias callbacks must
        // already have run once setAlias and unSetAlias return.
        assertEquals(List.of("set ok", "other fail", "unset ok"), results);
    }
}
