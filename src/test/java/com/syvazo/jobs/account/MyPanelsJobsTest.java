package com.syvazo.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.model.DeviceListData;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.StringUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My panels (from the user page): the list, switching the current panel, renaming and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyPanelsJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Acct.cloud = CloudStandIn.start(false);
    }

    private static MainActivity myPanels(MainActivity main) {
        // Taps the user page's device icon and asserts MyDeviceFragment is on top. It returns the
        // same activity so the call can wrap Acct.userPage.
        Acct.tapIcon(main, R.drawable.btn_userpage_device_sel);
        assertEquals(StartHost.describe(main), "MyDeviceFragment", Acct.topName(main));
        return main;
    }

    /** Taps the list row of a panel and, on the sheet it opens, the given choice. */
    private static void rowAction(MainActivity main, String panel, int choice) {
        // Walks every list position, skips header rows and clicks the first row whose name equals
        // the panel. It then taps the choice's text, passed through StringUtils.s, anywhere in the
        // window. If no row matches, the test fails with a description of the page.
        ListView list = Acct.top(main).getView().findViewById(R.id.my_device_listview);
        for (int i = 0; i < list.getCount(); i++) {
            DeviceListData row = (DeviceListData) list.getItemAtPosition(i);
            if (!row.isHeader() && panel.equals(row.getName())) {
                list.performItemClick(null, i, i);
                StartHost.settle(1000);
                Acct.tapText(main.getWindow().getDecorView(), StringUtils.s(main.getString(choice)));
                return;
            }
        }
        throw new AssertionError("no row " + panel + " on " + StartHost.describe(main));
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString();
    }

    @Test
    public void switchRenameAndDeleteAPanel() {
        Acct.account("acct-panels", "panels-pw1", "", "panel-1").addProperty("mail", "panels@example.com");   // a bound account sees the icons
        Acct.cloud.state.addPanel("panel-cabin", "devtoken-cabin", "Cabin");
        Acct.cloud.state.addMember("acct-panels", "panel-cabin", 30);
        MainActivity main = myPanels(Acct.userPage("acct-panels", "panels-pw1"));
        assertEquals(4, ((ListView) Acct.top(main).getView().findViewById(R.id.my_device_listview)).getCount());   // "current", "Home", "other", "Cabin"

        // Choosing change-device on Cabin must turn the main bar title into Cabin once the switch
        // settles.
        rowAction(main, "Cabin", R.string.my_device_change_device);
        StartHost.settle(3000);
        assertEquals(StartHost.describe(main), "Cabin", title(main));

        // smoothToUser returns to the user page so the list is opened again before the rename.
        main.smoothToUser();
        StartHost.settle(4000);
        myPanels(main);
        rowAction(main, "Home", R.string.change_device_name_title);
        ((EditText) Acct.dialog().findViewById(R.id.confirm_dialog_input)).setText("Beach house");
        StartHost.tap(Acct.dialog().findViewById(R.id.confirm_dialog_ok));
        StartHost.settle(1500);
        assertEquals("Beach house", Acct.cloud.state.panel("panel-1").get("name").getAsString());

        // Deleting the renamed row must remove the account from panel-1's members and leave only
        // Cabin in the refreshed list.
        rowAction(main, "Beach house", R.string.my_device_delete_device);
        StartHost.tap(Acct.dialog().findViewById(R.id.alert_dialog_ok));
        StartHost.settle(1500);
        assertFalse(Acct.cloud.state.panel("panel-1").getAsJsonObject("members").has("acct-panels"));
        assertTrue(Acct.texts(Acct.top(main).getView()).contains("Cabin"));
        assertFalse(Acct.texts(Acct.top(main).getView()).contains("Beach house"));
    }
}
