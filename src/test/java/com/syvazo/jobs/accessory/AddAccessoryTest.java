package com.syvazo.jobs.accessory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iget.m4app.R;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.ScannerActivity;
import com.syvazo.module.settting.ui.dialog.ArmSwitchDialog;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Adding an accessory from the device settings' "+": by its QR code, a QR picture, or by triggering it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddAccessoryTest {
    /**
     * Set once in server() before any test runs, and shared by every test of the class.
     */
    private static CloudState state;

    @BeforeClass
    public static void server() throws Exception {
        state = CloudStandIn.start(true).state;
    }

    /**
     * Taps the "+" arrow, then taps the menu entry whose text is the string resource item;
     * Screens.tap retries for up to ten seconds before it fails.
     */
    private static void addMenu(MainActivity main, int item) {
        StartHost.tap(main.findViewById(R.id.device_management_add_downline));
        // Lets the menu open before its entry is searched for by text.
        StartHost.settle(1000);
        Screens.tap(main.getWindow().getDecorView(), main.getString(item));
    }

    /** Names the accessory on the open editor and saves it. */
    private static void name(MainActivity main, String name) {
        // Screens.page fails with the list of open pages when no ModifyASKPlugsFragment is open,
        // so callers must first wait for the editor to appear.
        View editor = Screens.page(main, "ModifyASKPlugsFragment");
        ((EditText) editor.findViewById(R.id.modify_plugs_input)).setText(name);
        StartHost.tap(editor.findViewById(R.id.common_bar_left_icon));
        StartHost.settle(3000);
    }

    @Test
    public void scanningADoorSensorQrAddsItAndOffersReadyToArm() {
        state.addQrCode("!W0001", Screens.json("{\"id\":\"W0001\",\"sendid\":\"W0001\",\"stype\":\"11\",\"dtype\":1}"));
        MainActivity main = Screens.settings();
        // Read before adding, so the later checks are relative to whatever other tests of this
        // class already added.
        int accessories = Screens.count(main, R.string.device_management_accessories);
        addMenu(main, R.string.device_management_add_scanQR);
        // Robolectric records the scanner intent but does not start it, so the test builds
        // ScannerActivity from that intent itself.
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        // A decoded result is handed straight to the scanner in place of a camera frame.
        scanner.barcodeResult(new BarcodeResult(new Result("!W0001", null, null, BarcodeFormat.QR_CODE), null));
        // A known code makes the scanner finish itself; the flow then goes on in main.
        assertTrue(scanner.isFinishing());
        StartHost.settle(2000);
        name(main, "Back door");

        JsonObject added = Screens.plugin(state, "Back door");
        assertNotNull(added);
        assertEquals("door_sensor", added.get("category").getAsString());
        assertFalse(main.getFragmentNameList().contains("ModifyASKPlugsFragment"));
        // A door sensor while ready-to-arm is off: the app offers to turn it on.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ArmSwitchDialog && prompt.isShowing());
        // Counted in the accessories row, as its list shows it: at once and with the app started again.
        assertEquals(accessories + 1, Screens.count(main, R.string.device_management_accessories));
        // StartHost.launch starts the app again, so this count must come from saved data rather
        // than the first activity's memory.
        assertEquals(accessories + 1, Screens.count(StartHost.launch(), R.string.device_management_accessories));
    }

    @Test
    public void anUnknownCodeIsRefusedAndNothingSaved() {
        MainActivity main = Screens.settings();
        int accessories = state.panel("panel-1").getAsJsonArray("plugins").size();
        addMenu(main, R.string.device_management_add_scanQR);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        scanner.barcodeResult(new BarcodeResult(new Result("!X0404", null, null, BarcodeFormat.QR_CODE), null));
        StartHost.settle(2000);
        // The refusal is found as the illegal_ID text in the latest dialog created.
        assertTrue(Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.illegal_ID)));
        assertFalse(main.getFragmentNameList().contains("ModifyASKPlugsFragment"));
        assertEquals(accessories, state.panel("panel-1").getAsJsonArray("plugins").size());
    }

    @Test
    public void scanningADoorbellQrAddsTheDoorbell() {
        // A payload with provider "doorbell" is expected in the panel's doorbells array, not in
        // plugins.
        state.addQrCode("!D0004", Screens.json("{\"id\":\"D0004\",\"pid\":\"D0004\",\"provider\":\"doorbell\"}"));
        MainActivity main = Screens.settings();
        addMenu(main, R.string.device_management_add_scanQR);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        scanner.barcodeResult(new BarcodeResult(new Result("!D0004", null, null, BarcodeFormat.QR_CODE), null));
        StartHost.settle(2000);
        // The doorbell editor is a different page from the one name() looks for, though it uses
        // the same input and save ids, so those steps are repeated here.
        View editor = Screens.page(main, "ModifyDoorBellFragment");
        ((EditText) editor.findViewById(R.id.modify_plugs_input)).setText("Porch bell");
        StartHost.tap(editor.findViewById(R.id.common_bar_left_icon));
        StartHost.settle(3000);
        // Screens.pair and Screens.pluginById lock on the same state object.
        synchronized (state) {   // other tests in this sandbox may have added bells before it
            boolean added = false;
            for (com.google.gson.JsonElement bell : state.panel("panel-1").getAsJsonArray("doorbells")) {
                // Using |= keeps walking the whole array; the test passes if any bell has both the
                // id and the name.
                added |= bell.getAsJsonObject().get("id").getAsString().equals("D0004")
                        && bell.getAsJsonObject().get("name").getAsString().equals("Porch bell");
            }
            assertTrue(added);
        }
        assertFalse(main.getFragmentNameList().contains("ModifyDoorBellFragment"));
    }

    @Test
    public void aQrPictureFromTheAlbumOpensTheAccessoryEditor() throws Exception {
        // Seeded the same way as the scanned codes; only the way the code reaches the app differs.
        state.addQrCode("!P0002", Screens.json("{\"id\":\"P0002\",\"sendid\":\"P0002\",\"stype\":\"09\",\"dtype\":1}"));
        MainActivity main = Screens.settings();
        addMenu(main, R.string.device_management_add_scanQR_album);
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The album entry asks for a picture with ACTION_PICK, and the test answers it in place of
        // a gallery.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = qrPicture(main, "!P0002");
        // Delivers RESULT_OK with the file's Uri to main, as a gallery would on a pick.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StartHost.settle(2000);
        name(main, "Garage motion");
        // The saved accessory keeps the id from the seeded QR payload.
        assertEquals("P0002", Screens.plugin(state, "Garage motion").get("id").getAsString());
    }

    /** A tap anywhere on the "+" row, not only on its arrow, opens the add menu. */
    @Test
    public void theWholeAddRowOpensTheAddMenu() {
        MainActivity main = Screens.settings();
        // Taps the row layout itself, not the device_management_add_downline arrow that addMenu
        // uses.
        StartHost.tap(main.findViewById(R.id.device_management_add_layout));
        StartHost.settle(1000);
        // The menu counts as open once its trigger entry is shown.
        assertTrue(Screens.shows(main.getWindow().getDecorView(), main.getString(R.string.devie_management_add_tiggle)));
    }

    @Test
    public void triggeringAnAccessoryAddsIt() {
        MainActivity main = Screens.settings();
        int accessories = Screens.count(main, R.string.device_management_accessories);
        addMenu(main, R.string.devie_management_add_tiggle);
        // The trigger entry opens TiggleDeviceFragment, which waits for the panel to hear an
        // accessory.
        assertTrue(main.getFragmentNameList().contains("TiggleDeviceFragment"));
        // The user presses the new siren's button while the panel listens.
        assertTrue(state.triggerAccessory("panel-1", Screens.json("{\"id\":\"S0003\",\"sendid\":\"S0003\",\"stype\":\"21\"}")));
        StartHost.settle(1500);
        Dialog heard = ShadowDialog.getLatestDialog();
        // Each of title, type and id must be shown in the dialog, not merely present.
        for (int id : new int[]{R.id.tiggle_dialog_title, R.id.tiggle_dialog_type, R.id.tiggle_dialog_id}) {
            StartHost.assertShown(heard.findViewById(id));
        }
        assertEquals("S0003", ((TextView) heard.findViewById(R.id.tiggle_dialog_id)).getText().toString());
        StartHost.assertReadsWhole(heard.getWindow().getDecorView());   // title, type, id, hint, Next, Cancel
        // The dialog's view holds a Wi-Fi SSID field that must stay hidden for an accessory heard
        // this way.
        assertFalse(heard.findViewById(R.id.tuya_edit_wifi_ssid).isShown());
        // Next leads on to the naming editor that name() fills in.
        StartHost.tap(heard.findViewById(R.id.tiggle_dialog_next));
        StartHost.settle(1000);
        name(main, "Hall siren");
        // A payload with stype "21" is expected to be stored with category siren.
        assertEquals("siren", Screens.plugin(state, "Hall siren").get("category").getAsString());
        assertFalse(main.getFragmentNameList().contains("TiggleDeviceFragment"));
        assertEquals(accessories + 1, Screens.count(main, R.string.device_management_accessories));
    }

    /**
     * Encodes text as a 300 by 300 QR BitMatrix, copies every module into an ARGB bitmap as black
     * or white, and writes a PNG named qr.png to the cache dir, overwriting any earlier one.
     */
    private static File qrPicture(Activity activity, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // A set bit in the matrix is a dark module.
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(activity.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
