package com.syvazo.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.ChoosePhoneZoneFragment;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Signing in and out: account or phone login, forgotten password, the saved login at start, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Acct.cloud = CloudStandIn.start(false);
    }

    /**
     * The bar shows the current panel's name, and panel-1 is the panel named Home. So a "Home"
     * title means the login finished on panel-1's page.
     */
    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString();
    }

    @Test
    public void loginWithAccountShowsTheServersErrorThenRemembersTheForm() {
        // The account belongs to panel-1 and has no phone. welcome_btn_3 then opens the login
        // form.
        Acct.account("acct-login", "right-pw1", "", "panel-1");
        MainActivity main = StartHost.launch();
        StartHost.tap(main.findViewById(R.id.welcome_btn_3));
        StartHost.settle(1000);
        Acct.type(main, R.id.login_name, "acct-login");
        Acct.type(main, R.id.login_pass, "wrong-pw");
        // A wrong password must keep LoginFragment on top and raise a dialog containing
        // failed_try_again. The assertion message is the dialog's whole text, so a failure shows
        // what appeared instead.
        Acct.tap(main, R.id.login_sign_in);
        StartHost.settle(2000);
        assertEquals("LoginFragment", Acct.topName(main));
        assertTrue(Acct.texts(Acct.dialog()), Acct.texts(Acct.dialog()).contains(main.getString(R.string.failed_try_again)));

        // Before the second attempt, the error is dismissed by its OK text and Remember is ticked,
        // so a successful login keeps the form's values.
        Acct.tapText(Acct.dialog(), main.getString(R.string.ok));
        ((CheckBox) Acct.top(main).getView().findViewById(R.id.login_remember)).setChecked(true);
        Acct.type(main, R.id.login_pass, "right-pw1");
        Acct.tap(main, R.id.login_sign_in);
        // 4000 ms covers the login round trip and the loading of the home page.
        StartHost.settle(4000);
        assertEquals(StartHost.describe(main), "Home", title(main));

        // The test logs out through MainActivity directly and then reopens the login form. This
        // shows whether the remembered name and password are filled back into both fields.
        main.toLogout(true);
        StartHost.settle(1000);
        StartHost.tap(main.findViewById(R.id.welcome_btn_3));
        StartHost.settle(1000);
        assertEquals("acct-login", ((EditText) Acct.top(main).getView().findViewById(R.id.login_name)).getText().toString());
        assertEquals("right-pw1", ((EditText) Acct.top(main).getView().findViewById(R.id.login_pass)).getText().toString());
    }

    @Test
    public void loginWithPhoneZonePhoneAndPassword() {
        Acct.account("acct-phone", "phone-pw1", "+1 5550199", "panel-1");
        MainActivity main = StartHost.launch();
        StartHost.tap(main.findViewById(R.id.welcome_btn_3));
        StartHost.settle(1000);
        // phone_login switches to the phone form. The zone list follows
        // ChoosePhoneZoneFragment.phoneZoneNames in order, so the index of United States in that
        // array is the position to click.
        Acct.tap(main, R.id.phone_login);
        assertEquals("PhoneLoginFragment", Acct.topName(main));
        Acct.tap(main, R.id.change_phone_choose_zone);
        ListView zones = Acct.top(main).getView().findViewById(R.id.choose_phone_zone_listview);
        int row = Arrays.asList(ChoosePhoneZoneFragment.phoneZoneNames).indexOf("United States");
        // With a null view, the row index is passed as both position and id. Picking a zone
        // returns to PhoneLoginFragment.
        zones.performItemClick(null, row, row);
        StartHost.settle(1000);
        assertEquals("PhoneLoginFragment", Acct.topName(main));
        // The account's stored phone is "+1 5550199", so the chosen zone together with this number
        // has to reach Home.
        Acct.type(main, R.id.change_phone, "5550199");
        Acct.type(main, R.id.login_pass, "phone-pw1");
        Acct.tap(main, R.id.login_sign_in);
        StartHost.settle(4000);
        assertEquals(StartHost.describe(main), "Home", title(main));
    }

    @Test
    public void forgotPasswordInTwoStepsWithAResentCode() {
        Acct.account("acct-forget", "old-pw1", "+44 7700900", "panel-1");
        MainActivity main = StartHost.launch();
        StartHost.tap(main.findViewById(R.id.welcome_btn_3));
        StartHost.settle(1000);
        Acct.tap(main, R.id.login_forgot_pass);
        Acct.type(main, R.id.forget_password, "acct-forget");
        Acct.tap(main, R.id.forget_password_next);
        assertEquals(StartHost.describe(main), "ForgetPassConfirmFragment", Acct.topName(main));
        String firstCode = Acct.cloud.state.account("acct-forget").get("resetcode").getAsString();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));   // the resend icon shows after the 30 s countdown
        // Once the countdown has passed, tapping the resend icon must leave a resetcode different
        // from the first one.
        Acct.tap(main, R.id.forget_password_get_message_again_icon);
        assertNotEquals(firstCode, Acct.cloud.state.account("acct-forget").get("resetcode").getAsString());
        Acct.type(main, R.id.forget_password_confirm_msg, Acct.cloud.state.account("acct-forget").get("smscode").getAsString());
        Acct.type(main, R.id.forget_new_password, "new-pw1");
        Acct.type(main, R.id.forget_confirm_password, "new-pw1");
        Acct.tap(main, R.id.forget_password_submit);
        assertEquals(StartHost.describe(main), "LoginFragment", Acct.topName(main));
        assertEquals("new-pw1", Acct.cloud.state.account("acct-forget").get("password").getAsString());

        Acct.type(main, R.id.login_name, "acct-forget");
        Acct.type(main, R.id.login_pass, "new-pw1");
        Acct.tap(main, R.id.login_sign_in);
        StartHost.settle(4000);
        assertEquals(StartHost.describe(main), "Home", title(main));
    }

    @Test
    public void theSavedLoginIsRestoredAtStartAndLogOutReturnsToWelcome() {
        Acct.account("acct-restore", "restore-pw1", "", "panel-1");
        StartHost.login(StartHost.launch(), "acct-restore", "restore-pw1");
        String token = Acct.cloud.state.token("acct-restore");

        // A second launch with no login steps must skip the welcome page and reach Home from the
        // saved session.
        MainActivity main = StartHost.launch();
        StartHost.settle(3000);
        assertFalse(StartHost.describe(main), main.isCommonFragmentExist("WelcomeFragment"));
        assertEquals(StartHost.describe(main), "Home", title(main));

        StartHost.tap(main.findViewById(R.id.main_bar_user));
        StartHost.frames(main.getWindow().getDecorView());
        StartHost.settle(1000);
        StartHost.tap(main.findViewById(R.id.user_zone_logout_text));
        StartHost.settle(1500);
        // The logout confirmation is tapped only if a dialog is showing, so the test passes
        // whether or not the page asks first.
        if (Acct.dialog() != null) {
            Acct.tapText(Acct.dialog(), main.getString(R.string.user_zone_logout));
        }
        StartHost.settle(2000);
        assertTrue(StartHost.describe(main), main.isCommonFragmentExist("WelcomeFragment"));
        assertNotEquals(token, Acct.cloud.state.token("acct-restore"));
    }

    @Test
    public void logOutFromTheOfflinePage() {
        Acct.account("acct-offline", "offline-pw1", "", "panel-1");
        MainActivity main = StartHost.launch();
        StartHost.login(main, "acct-offline", "offline-pw1");
        // Waits at most 20 rounds of 500 ms (10 s) until wsIsConnect() is true. It carries on even
        // if that never happens.
        for (int i = 0; i < 20 && !main.wsIsConnect(); i++) {
            StartHost.settle(500);
        }
        String token = Acct.cloud.state.token("acct-offline");
        Acct.cloud.state.panel("panel-1").addProperty("offline", true);
        try {
            Acct.cloud.push("devtoken-1", "/device/offline", "", "", new JsonObject(), 0);
            StartHost.settle(3000);
            assertTrue(StartHost.describe(main), main.isFragmentInTop("OfflineFragment"));
            Acct.tap(main, R.id.offline_logout);
            StartHost.settle(2000);
        } finally {
            Acct.cloud.state.panel("panel-1").remove("offline");
        }
        assertTrue(StartHost.describe(main), main.isCommonFragmentExist("WelcomeFragment"));
        assertNotEquals(token, Acct.cloud.state.token("acct-offline"));
    }
}
