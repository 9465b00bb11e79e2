package com.syvazo.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.util.CommonDataUtil;
import com.syvazo.config.ServerConfig;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.PreferenceUtil;
import com.syvazo.util.StringUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The user page's edits, each on an own account of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserPageJobsTest {

    /**
     * Runs once before all tests. Because uploadHost is a static field, its new value holds for
     * every later test in the run.
     */
    @BeforeClass
    public static void server() throws Exception {
        Acct.cloud = CloudStandIn.start(false);
        ServerConfig.uploadHost = ServerConfig.apiHost;   // the upload service is the stand-in's too
    }

    private static String sms(String uid) {
        return Acct.cloud.state.account(uid).get("smscode").getAsString();
    }

    @Test
    public void changePassword() {
        Acct.account("acct-chpw", "chpw-old1", "", "panel-1");
        MainActivity main = Acct.userPage("acct-chpw", "chpw-old1");
        Acct.tapIcon(main, R.drawable.btn_userpage_key_sel);
        assertEquals("ChangePasswordFragment", Acct.topName(main));
        Acct.type(main, R.id.change_password_old_input, "chpw-old1");
        Acct.type(main, R.id.change_password_new_input, "chpw-new1");
        Acct.type(main, R.id.change_password_confirm_input, "chpw-new1");
        Acct.tap(main, R.id.change_password_save);
        StartHost.settle(1000);
        assertFalse(main.isCommonFragmentExist("ChangePasswordFragment"));
        assertEquals("chpw-new1", Acct.cloud.state.account("acct-chpw").get("password").getAsString());
        assertEquals(Acct.cloud.state.token("acct-chpw"), PreferenceUtil.Str("token"));
    }

    @Test
    public void changeUsername() {
        // With a mail bound, tapping the name opens ChangeUidFragment rather than the bind flow
        // that an account with no mail sees.
        Acct.account("acct-uid", "uid-pw1", "", "panel-1").addProperty("mail", "uid@example.com");
        MainActivity main = Acct.userPage("acct-uid", "uid-pw1");
        StartHost.tap(main.findViewById(R.id.user_zone_name));
        StartHost.settle(1000);
        assertEquals("ChangeUidFragment", Acct.topName(main));
        Acct.type(main, R.id.bind_account_user_name, "acct-uid-new");
        // change_uid_layout's save control is mended with the settings layouts; until then it is clicked as it is
        Acct.top(main).getView().findViewById(R.id.common_bar_left_icon).performClick();
        StartHost.settle(2500);
        assertFalse(main.isCommonFragmentExist("ChangeUidFragment"));
        assertNull(Acct.cloud.state.account("acct-uid"));
        assertEquals("uid-pw1", Acct.cloud.state.account("acct-uid-new").get("password").getAsString());
        assertEquals("acct-uid-new", ((TextView) main.findViewById(R.id.user_zone_name)).getText().toString());
    }

    /** The page's Confirm button saves the new username too. */
    @Test
    public void theConfirmButtonChangesTheUsername() {
        Acct.account("acct-uid2", "uid2-pw1", "", "panel-1").addProperty("mail", "uid2@example.com");
        MainActivity main = Acct.userPage("acct-uid2", "uid2-pw1");
        StartHost.tap(main.findViewById(R.id.user_zone_name));
        StartHost.settle(1000);
        Acct.type(main, R.id.bind_account_user_name, "acct-uid2-new");
        // Here the save goes through change_uid_send instead of the bar icon.
        StartHost.tap(Acct.top(main).getView().findViewById(R.id.change_uid_send));
        StartHost.settle(2500);
        assertNotNull(Acct.cloud.state.account("acct-uid2-new"));
    }

    @Test
    public void bindAnAutoRegisteredAccountThenChooseEmailVerification() {
        // With no mail and no phone, tapping the name opens BindAccountFragment. Its hint is
        // confirmed before the form is filled.
        Acct.account("acct-auto", "auto-pw1", "", "panel-1");
        MainActivity main = Acct.userPage("acct-auto", "auto-pw1");
        StartHost.tap(main.findViewById(R.id.user_zone_name));
        StartHost.settle(1000);
        assertEquals("BindAccountFragment", Acct.topName(main));
        Acct.tap(main, R.id.bind_account_hint_layout_confirm);
        Acct.type(main, R.id.bind_account_user_name, "acct-bound");
        Acct.type(main, R.id.bind_account_password, "bound-pw1");
        Acct.type(main, R.id.bind_account_comfirm_password, "bound-pw1");
        // Binding creates the new uid with the chosen password and moves on to
        // VerificationFragment.
        Acct.tap(main, R.id.bind_account_confirm);
        assertEquals(StartHost.describe(main), "VerificationFragment", Acct.topName(main));
        JsonObject bound = Acct.cloud.state.account("acct-bound");
        assertEquals("bound-pw1", bound.get("password").getAsString());

        // Email is picked as the verification route. Sending the address closes
        // ChangeEmailFragment and stores it as the bound account's mail.
        Acct.tap(main, R.id.verification_email);
        assertEquals("ChangeEmailFragment", Acct.topName(main));
        Acct.type(main, R.id.change_email, "bound@example.com");
        Acct.tap(main, R.id.change_email_send);
        assertFalse(main.isCommonFragmentExist("ChangeEmailFragment"));
        assertEquals("bound@example.com", bound.get("mail").getAsString());
    }

    @Test
    public void unbindEmail() {
        Acct.account("acct-mail", "mail-pw1", "", "panel-1").addProperty("mail", "old@example.com");
        MainActivity main = Acct.userPage("acct-mail", "mail-pw1");
        Acct.tapIcon(main, R.drawable.btn_userpage_email_sel);
        assertEquals("old@example.com", ((EditText) Acct.top(main).getView().findViewById(R.id.change_email)).getText().toString());
        Acct.tap(main, R.id.change_email_unbind);
        assertFalse(main.isCommonFragmentExist("ChangeEmailFragment"));
        assertEquals("", Acct.cloud.state.account("acct-mail").get("mail").getAsString());
    }

    @Test
    public void bindAndUnbindPhoneWithTextedCodes() {
        Acct.account("acct-tel", "tel-pw1", "", "panel-1").addProperty("mail", "tel@example.com");
        MainActivity main = Acct.userPage("acct-tel", "tel-pw1");
        // The phone icon is looked up by drawable: _nor while no phone is bound, _sel once one is.
        Acct.tapIcon(main, R.drawable.btn_userpage_phone_nor);
        assertEquals("ChangePhoneFragment", Acct.topName(main));
        // The number is typed without a zone and stored as +1 5550123. After binding, no fragment
        // is left on the list.
        Acct.type(main, R.id.change_phone, "5550123");
        Acct.tap(main, R.id.change_phone_send);
        Acct.type(main, R.id.change_phone_message, sms("acct-tel"));
        Acct.tap(main, R.id.change_phone_bind);
        assertTrue(StartHost.describe(main), main.getFragmentList().isEmpty());
        assertEquals("+1 5550123", Acct.cloud.state.account("acct-tel").get("phone").getAsString());

        Acct.tapIcon(main, R.drawable.btn_userpage_phone_sel);
        // The field may show the number with its +1 prefix, which is stripped before comparing.
        assertEquals("5550123", ((EditText) Acct.top(main).getView().findViewById(R.id.change_phone)).getText().toString().replace("+1 ", ""));
        Acct.tap(main, R.id.change_phone_unbind);
        assertEquals("UnbindPhoneFragment", Acct.topName(main));
        Acct.type(main, R.id.change_phone_message, sms("acct-tel"));
        Acct.tap(main, R.id.change_phone_unbind);
        assertTrue(StartHost.describe(main), main.getFragmentList().isEmpty());
        assertEquals("", Acct.cloud.state.account("acct-tel").get("phone").getAsString());
    }

    @Test
    public void deleteTheAccount() {
        Acct.account("acct-del", "del-pw1", "", "panel-1").addProperty("mail", "del@example.com");
        MainActivity main = Acct.userPage("acct-del", "del-pw1");
        StartHost.tap(main.findViewById(R.id.user_zone_name));
        StartHost.settle(1000);
        // Deleting goes through two warning dialogs, each confirmed with alert_dialog_ok, and then
        // a password dialog. The settles between them let each next dialog appear before
        // Acct.dialog() looks for it.
        Acct.tap(main, R.id.change_uid_unbind);
        StartHost.tap(Acct.dialog().findViewById(R.id.alert_dialog_ok));
        StartHost.settle(1000);
        StartHost.tap(Acct.dialog().findViewById(R.id.alert_dialog_ok));
        StartHost.settle(1000);
        View input = Acct.dialog();
        ((EditText) input.findViewById(R.id.confirm_dialog_input)).setText("del-pw1");
        StartHost.tap(input.findViewById(R.id.confirm_dialog_ok));
        StartHost.settle(2000);
        assertTrue(StartHost.describe(main), main.isCommonFragmentExist("WelcomeFragment"));
        assertNull(Acct.cloud.state.account("acct-del"));
    }

    @Test
    public void changeTheAvatarFromTheAlbum() throws Exception {
        Acct.account("acct-pic", "pic-pw1", "", "panel-1");
        MainActivity main = Acct.userPage("acct-pic", "pic-pw1");
        StartHost.tap(main.findViewById(R.id.user_zone_avatar));
        StartHost.settle(1000);
        // Picks the album option from the avatar sheet. Robolectric records the pick activity
        // started for a result instead of launching it.
        Acct.tapText(main.getWindow().getDecorView(), StringUtils.s(main.getString(R.string.user_zone_get_from_media)));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 300 × 200 blue PNG is written to the cache dir and handed back as the picked image, so
        // the crop page has a real picture to decode.
        File picture = new File(main.getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StartHost.settle(1000);
        // 4000 ms after the crop is saved covers the upload and the profile update.
        main.findViewById(R.id.user_zone_crop_save).performClick();
        StartHost.settle(4000);
        String key = Acct.cloud.state.account("acct-pic").get("photo").getAsString();
        assertFalse(key.isEmpty());
        byte[] stored = Acct.cloud.state.upload(key);
        assertTrue(stored != null && BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth() > 0);
        assertEquals(key, CommonDataUtil.getInstance().getUser().getResult().getPhoto());
    }
}
