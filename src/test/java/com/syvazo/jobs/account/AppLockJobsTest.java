/*
 * Robolectric tests for the app lock code: setting, changing and removing it in settings, then
 * relaunching or resuming the app to see the keypad ask for it. openLockSettings opens the
 * lock-code page, newCode enters a code twice on the set page, and keyIn presses digits on the
 * PasswordActivity keypad. Each helper first asserts the expected top page, so a wrong step fails
 * with StartHost.describe's text. The tests read the stored code through PreferenceUtil under
 * "app_password".
 */
package com.syvazo.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.PreferenceUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app lock code: set, change and remove it on the settings page, unlock at start, five wrong codes. */
@RunWith(RobolectricTestRunner.class)
public class AppLockJobsTest {
    /**
     * Indexed by digit: KEYS[c - '0'] maps '0' to button_zero through '9' to button_nine, so a
     * code must contain digits only.
     */
    private static final int[] KEYS = {R.id.button_zero, R.id.button_one, R.id.button_two, R.id.button_three,
            R.id.button_four, R.id.button_five, R.id.button_six, R.id.button_seven, R.id.button_eight, R.id.button_nine};

    @BeforeClass
    public static void server() throws Exception {
        Acct.cloud = CloudStandIn.start(false);
    }

    /** The app settings' lock-code page. */
    private static void openLockSettings(MainActivity main) {
        main.smoothToSetting();
        StartHost.settle(500);
        main.findViewById(R.id.app_setting_password).performClick();
        StartHost.settle(1000);
        assertEquals("PasswordSettingFragment", Acct.topName(main));
    }

    /** Types a code on the lock keypad. */
    private static void keyIn(MainActivity main, String code) {
        // StartHost.describe's text is the failure message when the keypad is not on top.
        assertEquals(StartHost.describe(main), "PasswordActivity", Acct.topName(main));
        for (char c : code.toCharArray()) {
            View key = Acct.top(main).getView().findViewById(KEYS[c - '0']);
            StartHost.assertShown(key);
            key.performClick();
            shadowOf(Looper.getMainLooper()).idle();   // a tap's debounce ends on the next loop
        }
        StartHost.settle(1000);
    }

    /** Enters a new code twice on the set-code page. */
    private static void newCode(MainActivity main, String code) {
        assertEquals(StartHost.describe(main), "AppPasswordFragment", Acct.topName(main));
        // The same field takes the new code and then its confirmation, with a pause so the page
        // can switch between the two.
        Acct.type(main, R.id.app_password_input, code);
        StartHost.settle(300);
        Acct.type(main, R.id.app_password_input, code);
        StartHost.settle(1000);
    }

    private static String label(MainActivity main) {
        return ((TextView) Acct.top(main).getView().findViewById(R.id.password_set_pass)).getText().toString();
    }

    @Test
    public void setChangeAndRemoveTheLockCode() {
        MainActivity main = StartHost.loggedIn();
        openLockSettings(main);
        // Kept so the test can show the label changes once a code is set and returns to this text
        // after removal.
        String setLabel = label(main);
        Acct.tap(main, R.id.password_set_pass);
        newCode(main, "123456");
        assertEquals("PasswordSettingFragment", Acct.topName(main));
        assertFalse(setLabel.equals(label(main)));

        // Changing the code first asks for the current one on the keypad.
        Acct.tap(main, R.id.password_set_pass_change);
        keyIn(main, "123456");
        newCode(main, "654321");
        assertEquals("654321", PreferenceUtil.SGet("app_password"));

        // With a code set, tapping this row again removes it once the keypad confirms the current
        // code.
        Acct.tap(main, R.id.password_set_pass);
        keyIn(main, "654321");
        assertEquals("PasswordSettingFragment", Acct.topName(main));
        assertEquals(setLabel, label(main));
        assertFalse(PreferenceUtil.Exists("app_password"));
    }

    @Test
    public void theCodeUnlocksAtStartAndFiveWrongCodesLogOut() {
        MainActivity main = StartHost.loggedIn();
        openLockSettings(main);
        Acct.tap(main, R.id.password_set_pass);
        newCode(main, "135790");

        // A fresh launch must stop at the keypad before the home page.
        main = StartHost.launch();
        keyIn(main, "135790");
        StartHost.settle(3000);
        assertEquals(StartHost.describe(main), "Home", ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString());

        main = StartHost.launch();
        // keyIn asserts the keypad is on top before each round, so the first four wrong codes must
        // leave it open; after the fifth, the welcome page must replace it.
        for (int i = 0; i < 5; i++) {
            keyIn(main, "111111");
        }
        assertTrue(StartHost.describe(main), main.isCommonFragmentExist("WelcomeFragment"));
        assertFalse(main.isCommonFragmentExist("PasswordActivity"));
    }

    @Test
    public void theCodeIsAskedAgainWhenTheAppComesBack() {
        MainActivity main = StartHost.loggedIn();
        openLockSettings(main);
        Acct.tap(main, R.id.password_set_pass);
        newCode(main, "246802");
        // Closes the overlay pages so the lock page is the only thing that can appear on top after
        // resuming.
        main.removeAllCommonFragment();
        StartHost.settle(500);

        Instrumentation host = InstrumentationRegistry.getInstrumentation();   // the app goes to the background and back
        // Pause, stop, restart, start and resume, in the order the platform uses for an app going
        // to the background and back.
        host.callActivityOnPause(main);
        host.callActivityOnStop(main);
        host.callActivityOnRestart(main);
        host.callActivityOnStart(main);
        host.callActivityOnResume(main);
        StartHost.settle(1000);
        // keyIn asserts PasswordActivity is on top, so resuming must have brought the keypad back.
        keyIn(main, "246802");
        StartHost.settle(2000);
        assertFalse(StartHost.describe(main), main.isCommonFragmentExist("PasswordActivity"));
        assertEquals("Home", ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString());
    }
}
