package com.syvazo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts as a phone starts it: the splash, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        CloudStandIn.fresh();
    }

    @Test
    public void withNoAccountTheWelcomeScreenShows() {
        MainActivity main = StartHost.launch();
        assertTrue(StartHost.describe(main), main.isCommonFragmentExist("WelcomeFragment"));
    }

    @Test
    public void afterALoginTheHomePageShowsThePanel() {
        MainActivity main = StartHost.launch();
        StartHost.login(main, "demo", "demo1234");
        // The stand-in's panel "Home" is disarmed (arm state 2).
        assertEquals("Home", ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString());
        TextView disarm = main.findViewById(R.id.toolbar_disarm_status);
        assertEquals(R.drawable.btn_label_disarm_sel, shadowOf(disarm.getCompoundDrawables()[1]).getCreatedFromResId());
        // The app's bind reaches its WebSocketService, which opens the panel's socket.
        for (int i = 0; i < 20 && !main.wsIsConnect(); i++) {
            StartHost.settle(500);
        }
        assertTrue(main.wsIsConnect());
        // The title bar and the toolbar show on the screen.
        for (int id : new int[]{R.id.main_bar_user, R.id.main_bar_title, R.id.main_bat_menu_icon, R.id.main_bar_settting,
                R.id.toolbar_arm_status, R.id.toolbar_disarm_status, R.id.toolbar_homearm_status, R.id.toolbar_more}) {
            StartHost.assertShown(main.findViewById(id));
        }
    }
}
