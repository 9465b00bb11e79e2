/*
 * Drives the app's safety settings through Robolectric and checks what each screen wrote into
 * panel-1 of the cloud state built by CloudStandIn.fresh(). Each test opens its page through the
 * shared Ui helpers, taps views by id or by shown text, and lets the app settle through StartHost.
 * It then reads the panel's JSON back through Ui.panel() and Ui.settings(): the contacts array,
 * the members object or the settings object. newerPanel runs before every test to give it a fresh
 * cloud and a hardware version setting, and release runs after it. The PhoneBook provider supplies
 * the one address-book entry that the import test registers under the contacts authority.
 */
package com.syvazo.jobs.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.ui.ActionSheet;
import com.syvazo.ui.IOSSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The safety page's jobs (contacts, Contact ID, alarm centre) and the ready-to-arm switch. */
@RunWith(RobolectricTestRunner.class)
public class SafetyJobsTest {

    /**
     * Runs before each test, so every test starts from a new cloud state. The
     * currenthardwareversion value is written into panel-1's settings before any page is opened.
     */
    @Before
    public void newerPanel() throws Exception {
        Ui.cloud = CloudStandIn.fresh();
        Ui.settings().addProperty("currenthardwareversion", "2.2.0/1.0");
    }

    /**
     * Runs after every test, whether it passed or failed, so the next test's app does not share
     * the bus with this one's screens.
     */
    @After
    public void release() {
        Ui.release();
    }

    /**
     * Signs in and opens the settings page through Ui.settingsPage, then taps the row whose text
     * is the device_management_safe_label string.
     */
    private static MainActivity safetyPage() {
        MainActivity main = Ui.settingsPage();
        Ui.tap(main, main.getString(R.string.device_management_safe_label));
        return main;
    }

    /**
     * Walks the panel's contacts array in order and returns the first entry whose name matches
     * exactly. It returns null when none matches, which is what the callers' assertNotNull checks
     * catch.
     */
    private static JsonObject contact(String name) throws Exception {
        for (com.google.gson.JsonElement c : Ui.panel().getAsJsonArray("contacts")) {
            if (name.equals(c.getAsJsonObject().get("name").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Searches every adapter position, not only the rows on screen, and compares the item itself
     * with equals. The text must therefore match the row exactly, including the two spaces between
     * a contact's name and number. It clicks with a null view, settles for 1500 ms, and throws an
     * AssertionError when no item matches.
     */
    private static void tapRow(MainActivity main, String text) {
        ListView list = main.findViewById(R.id.contacts_listview);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                StartHost.settle(1500);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * One contact goes through its whole life on the panel: edit, delete and add. Each step is
     * checked on the panel's contacts array right after saving.
     */
    @Test
    public void emergencyContactsAreAddedEditedAndDeleted() throws Exception {
        MainActivity main = safetyPage();
        Ui.tap(main, R.id.device_management_address);
        // The seeded contact, shown as name, two spaces, then number.
        tapRow(main, "Neighbour  +1 5550100");

        // edit
        StartHost.assertShown(main.findViewById(R.id.contact_edit_name));
        ((EditText) main.findViewById(R.id.contact_edit_name)).setText("Neighbour Ann");
        // The bar's left button saves, and the new name must already be in the panel's contacts by
        // the next line.
        Ui.tap(main, R.id.common_bar_left);
        assertNotNull(contact("Neighbour Ann"));
        // The row now shows the new name with the unchanged number.
        tapRow(main, "Neighbour Ann  +1 5550100");
        // delete
        Ui.tap(main, R.id.contact_edit_delete);
        // Deleting only takes effect after the confirm dialog's OK.
        Ui.dialogTap(R.id.alert_dialog_ok);
        // An empty array after deleting the one seeded contact.
        assertEquals(0, Ui.panel().getAsJsonArray("contacts").size());
        // add
        Ui.tap(main, R.id.common_bar_right_icon);
        ((EditText) main.findViewById(R.id.contact_edit_name)).setText("Sister");
        ((EditText) main.findViewById(R.id.change_phone)).setText("5550111");
        // The phone is typed without a country prefix.
        Ui.tap(main, R.id.common_bar_left);
        JsonObject added = contact("Sister");
        assertNotNull(added);
        // Only the ending is checked, because the stored number may carry text before the typed
        // digits.
        assertTrue(added.get("phone").getAsString().endsWith("5550111"));
        assertEquals(2, ((ListView) main.findViewById(R.id.contacts_listview)).getCount());   // the member "demo" and "Sister"
    }

    /** The phone's address book: one person with one number. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so Robolectric can hand it queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers two kinds of query. The "/contacts" path returns one person with a phone flag of
         * 1. Any other path returns a number cursor that holds a row only when the selection is
         * exactly "contact_id=1", so only that person has a number.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().equals("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                c.addRow(new Object[]{1, "Uncle Bob", 1});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"data1"});
            if ("contact_id=1".equals(selection)) {
                c.addRow(new Object[]{"+1 5550122"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Like delete and update, this writes nothing and reports nothing done, so the address
         * book stays the same whatever the app does.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsAreImportedFromThePhoneBook() throws Exception {
        // Registers PhoneBook under the contacts authority, so the app's address-book queries in
        // this test reach it.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        MainActivity main = safetyPage();
        Ui.tap(main, R.id.device_management_address);
        Ui.tap(main, R.id.contacts_import);
        // The import list shows the person's display name from the provider.
        Ui.tap(main, "Uncle Bob");
        Ui.tap(main, R.id.common_bar_left);
        JsonObject added = contact("Uncle Bob");
        assertNotNull(added);
        // The number must arrive exactly as the provider gave it.
        assertEquals("+1 5550122", added.get("phone").getAsString());
        // tapRow throws when the row is absent, so this also checks that the contacts list shows
        // the imported entry.
        tapRow(main, "Uncle Bob  +1 5550122");
    }

    /**
     * Turns on a contact's call permission and, on the SMS category page, the push info category.
     * It then checks that both flags were saved on the contact.
     */
    @Test
    public void contactsCallSwitchAndSmsCategoriesAreSaved() throws Exception {
        MainActivity main = safetyPage();
        Ui.tap(main, R.id.device_management_address);
        tapRow(main, "Neighbour  +1 5550100");
        Ui.tap(main, R.id.permission_phone_switch);
        Ui.tap(main, R.id.permission_sms_detail_text);
        // The SMS detail text opens the category choice page.
        assertTrue(Ui.page(main, "ChoosePushFragment"));
        Ui.tap(main, R.id.permission_push_info_switch);
        // Back leaves the category page, and the next tap saves the contact.
        Ui.tap(main, R.id.common_bar_back);
        Ui.tap(main, R.id.common_bar_left);
        JsonObject c = contact("Neighbour");
        // On failure the message prints the whole saved contact.
        assertTrue(c.toString(), c.get("call").getAsBoolean() && c.get("sms_info").getAsBoolean());
    }

    /**
     * Changes a member's role and permission switches, then checks that they survive an app
     * restart before the member is removed. The member is set up directly in the cloud state
     * before the app opens.
     */
    @Test
    public void membersRoleIsChangedAndAMemberRemoved() throws Exception {
        // The account is also given a phone property in the cloud state.
        Ui.cloud.state.addAccount("guest", "guest-pw1").addProperty("phone", "+46 705550199");   // bound on its user page
        // Adds guest to panel-1 with a role value of 10, which the test later expects to become
        // 20.
        Ui.cloud.state.addMember("guest", "panel-1", 10);
        MainActivity main = safetyPage();
        Ui.tap(main, R.id.device_management_address);
        // A member's row shows the account name alone.
        tapRow(main, "guest");
        assertTrue(Ui.page(main, "ChangePermissionFragment"));
        Ui.tap(main, R.id.change_permission_option);
        main.onBackPressed();   // back closes the open sheet alone
        // ActionSheet.mDismissed records that the sheet closed, while the permission page stays
        // open.
        assertTrue(ActionSheet.mDismissed && Ui.page(main, "ChangePermissionFragment"));
        Ui.tap(main, R.id.change_permission_option);
        Ui.tap(main, main.getString(R.string.change_permission_user));
        // Tapped through StartHost directly, without Ui.tap's settle. The next line expects the
        // SMS and phone switches to be enabled once push is on.
        StartHost.tap(main.findViewById(R.id.permission_push_switch));
        assertTrue(main.findViewById(R.id.permission_sms_switch).isEnabled() && main.findViewById(R.id.permission_phone_switch).isEnabled());
        Ui.tap(main, R.id.permission_sms_switch);
        Ui.tap(main, R.id.permission_phone_switch);
        Ui.tap(main, R.id.change_permission_save);
        // Choosing the user option and saving changes the stored role from 10 to 20.
        assertEquals(20, Ui.panel().getAsJsonObject("members").get("guest").getAsInt());
        // the app started again: the member's push switch as saved
        main = Ui.settingsPageAfterRestart();
        Ui.tap(main, main.getString(R.string.device_management_safe_label));
        Ui.tap(main, R.id.device_management_address);
        tapRow(main, "guest");
        // The permission switches are read again after the restart, so they must come from the
        // saved state.
        assertTrue(((IOSSwitch) main.findViewById(R.id.permission_push_switch)).isOn());
        assertTrue(((IOSSwitch) main.findViewById(R.id.permission_sms_switch)).isOn() && ((IOSSwitch) main.findViewById(R.id.permission_phone_switch)).isOn());
        // Leaves the member page and opens it again from the list before deleting.
        Ui.tap(main, R.id.common_bar_back);
        tapRow(main, "guest");
        Ui.tap(main, R.id.change_permission_delete);
        Ui.dialogTap(R.id.alert_dialog_ok);
        // The member's key is gone from the panel's members object once the dialog is confirmed.
        assertFalse(Ui.panel().getAsJsonObject("members").has("guest"));
        assertEquals(2, ((ListView) main.findViewById(R.id.contacts_listview)).getCount());   // "demo" and the contact
    }

    /**
     * The knock switch starts off. One tap must write knock_over_to_sos as true and leave the
     * switch on.
     */
    @Test
    public void knockOverToSosIsSwitchedOnThePanel() throws Exception {
        MainActivity main = safetyPage();
        IOSSwitch knock = main.findViewById(R.id.device_management_knock_switch);
        assertFalse(knock.isOn());
        Ui.tap(main, R.id.device_management_knock_switch);
        StartHost.settle(1000);
        assertTrue(Ui.settings().get("knock_over_to_sos").getAsBoolean());
        assertTrue("the switch shows the panel's result", knock.isOn());
    }

    /**
     * The ready-to-arm entry is reached from the settings page itself, not from the safety page.
     */
    @Test
    public void readyToArmIsSwitchedOnThePanel() throws Exception {
        MainActivity main = Ui.settingsPage();
        Ui.tap(main, main.getString(R.string.ready_to_arm));
        Ui.tap(main, R.id.btn_is_ready_to_arm);
        StartHost.settle(1000);
        // On failure the message prints the whole settings object.
        assertTrue(Ui.settings().toString(), Ui.settings().get("readytoarm").getAsBoolean());
        assertTrue("the switch shows the panel's result", ((IOSSwitch) main.findViewById(R.id.btn_is_ready_to_arm)).isOn());
    }

    /**
     * Enters a Contact ID code, a country code and a phone number, then checks what was saved and
     * that the screen closed.
     */
    @Test
    public void contactIdIsSentWithTheChosenCountryCode() throws Exception {
        MainActivity main = safetyPage();
        // The page's row stays hidden in this version; its handler opens the screen.
        main.findViewById(R.id.advanced_setting_contactid).performClick();
        // Opening the screen is given 1500 ms to settle.
        StartHost.settle(1500);
        ((EditText) main.findViewById(R.id.contact_id)).setText("12ab");
        // The zone field is opened with a touch down and up, not with a click.
        Ui.touch(main.findViewById(R.id.phone_zone));
        ListView zones = main.findViewById(R.id.choose_phone_zone_listview);
        // Picks the second zone in the list; whatever it shows is what must be saved.
        zones.performItemClick(null, 1, 1);
        StartHost.settle(1500);
        String zone = ((EditText) main.findViewById(R.id.phone_zone)).getText().toString();
        ((EditText) main.findViewById(R.id.phone_text)).setText("5550199");
        Ui.tap(main, R.id.common_bar_left_icon);
        StartHost.settle(1000);
        JsonObject s = Ui.settings();
        // Typed "12ab" is saved upper-cased as "12AB".
        assertEquals("12AB", s.get("contactidcode").getAsString());
        assertFalse(zone.isEmpty());
        // The saved country code equals the text the field showed after the pick, which must not
        // be empty.
        assertEquals(zone, s.get("countrycode").getAsString());
        assertEquals("5550199", s.get("phone").getAsString());
        // Saving also closes the Contact ID page.
        assertFalse(Ui.page(main, "ContactIdFragment"));
    }

    /**
     * Fills in the alarm centre's SIA account, IP and port, turns SIA on and saves. The panel's
     * cms value must then hold them.
     */
    @Test
    public void alarmCentreSiaSettingsAreSaved() throws Exception {
        MainActivity main = safetyPage();
        // The page's row stays hidden in this version; its handler opens the screen.
        main.findViewById(R.id.advanced_setting_cms).performClick();
        // Opening the screen is given 2500 ms, longer than the other screens here.
        StartHost.settle(2500);
        ((EditText) main.findViewById(R.id.sia_account)).setText("4711");
        ((EditText) main.findViewById(R.id.sia_ip)).setText("10.0.0.9");
        ((EditText) main.findViewById(R.id.sia_port)).setText("9000");
        Ui.tap(main, R.id.sia_enable);
        Ui.tap(main, R.id.common_bar_left_icon);
        StartHost.settle(1000);
        // Gson's toString gives compact JSON with no spaces, so the contains checks can match
        // "\"account\":\"4711\"" literally.
        String cms = Ui.settings().get("cms").toString();
        assertTrue(cms, cms.contains("\"account\":\"4711\"") && cms.contains("\"port\":\"9000\"") && cms.contains("SIA Protocol"));
        // Saving also closes the alarm centre page.
        assertFalse(Ui.page(main, "CmsFragment"));
    }
}
