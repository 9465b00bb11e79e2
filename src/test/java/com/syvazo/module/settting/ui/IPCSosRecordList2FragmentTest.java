package com.syvazo.module.settting.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvazo.module.iap.IapRootActivity;
import com.syvazo.module.main.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The record screen's plan card opens the plans host; with no DsCam it is the plan page (1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IPCSosRecordList2FragmentTest {
    @Test
    public void planCardOpensPlansHost() {
        com.syvazo.dincore.DinCore.Builder.create().withApplication(RuntimeEnvironment.getApplication()).withAppID("app").build();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        IPCSosRecordList2Fragment fragment = IPCSosRecordList2Fragment.newInstance();
        fragment.onAttach(activity);
        fragment.clickCurrentPlanCard();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(IapRootActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("KEY_FRAGMENT_INDEX", 0));
    }
}
