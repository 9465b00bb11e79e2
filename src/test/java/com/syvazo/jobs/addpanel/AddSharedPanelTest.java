/*
 * Adds a panel shared by its owner to a logged-in account that has no panels, using the share
 * code. One test feeds a decoded result to the scanner activity; the other supplies a picked
 * picture. Setup asks the server state for a share code for "panel-1" using the "demo" user's
 * token. Both tests log in as "guest", open the add-device sheet from the welcome page, and finish
 * by asking the state for the guest's user data and checking the title bar.
 */
package com.syvazo.jobs.addpanel;

import static com.syvazo.jobs.addpanel.AddPanelSteps.sheet;
import static com.syvazo.jobs.addpanel.AddPanelSteps.topName;
import static com.syvazo.jobs.addpanel.AddPanelSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.stub.server.CloudState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** A panel shared by its owner is added by scanning its share QR: with the camera or from a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddSharedPanelTest {
    private CloudState state;
    /**
     * The share code returned by /device/generatesharecode; both tests put it in the QR code.
     */
    private String code;

    /** This class's sandbox (native graphics, to read the picture) gets its own stand-in, before the app reads its address. */
    @BeforeClass
    public static void ownServer() throws Exception {
        CloudStandIn.start(true);
    }

    /** A signed-in user with no panel yet; the owner of "Home" has made a share code for it. */
    @Before
    public void server() throws Exception {
        // A fresh state for each test; the guest account with no panels is added to it.
        state = CloudStandIn.fresh().state;
        state.addAccount("guest", "guest1234");
        JsonObject q = new JsonObject();
        q.addProperty("deviceid", "panel-1");
        // The request goes straight to the state with demo's token, as the owner, and its result
        // is the code as a JSON string.
        code = state.handle("/device/generatesharecode", q, state.token("demo")).result.getAsString();
    }

    /**
     * Launches the app and logs in as guest, who lands on the welcome page because there are no
     * panels. It then taps add device, so the method returns with the action sheet on screen.
     */
    private MainActivity welcomeAsGuest() {
        MainActivity main = StartHost.launch();
        StartHost.login(main, "guest", "guest1234");
        assertEquals("WelcomeFragment", topName(main));
        StartHost.tap(view(main, R.id.welcome_btn_2));
        AddPanelSteps.settle(500);
        return main;
    }

    /**
     * Checks the server side, where the guest's user data names panel-1, and the app side, where
     * the title bar shows "Home".
     */
    private void assertGuestHasHome(MainActivity main) {
        assertTrue(state.handle("/auth/getuserdata", new JsonObject(), state.token("guest")).result.toString().contains("panel-1"));
        assertEquals("Home", ((TextView) main.findViewById(R.id.main_bar_title)).getText().toString());
    }

    @Test
    public void scanningTheShareQrWithTheCameraAddsThePanel() {
        MainActivity main = welcomeAsGuest();
        // sheet clicks child 1 of the first child of the window's last decor child, which is the
        // scan entry.
        sheet(main, 1);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The scanner must be started in add-device mode.
        assertTrue(started.intent.getBooleanExtra("is_add_device", false));
        // The scanner is built from the same intent, so it sees the same extras the app put in.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started.intent).setup().get();
        // The camera decodes the QR code in front of it.
        scanner.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        // After a decoded code, the scanner finishes itself so the result goes back to the main
        // activity.
        assertTrue(scanner.isFinishing());
        AddPanelSteps.settle(3000);
        assertGuestHasHome(main);
    }

    @Test
    public void aShareQrPictureFromTheAlbumAddsThePanel() throws Exception {
        MainActivity main = welcomeAsGuest();
        // Entry 2 picks from the album, so the app must start an ACTION_PICK.
        sheet(main, 2);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The code is encoded as a 300 by 300 QR matrix and copied pixel by pixel into a bitmap,
        // with black for set modules and white for the rest.
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                picture.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect; the class's native
        // graphics mode makes this real encoding possible.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Each time this uri is opened, the content resolver returns a new stream over the PNG
        // bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        // Delivers the picked uri as the gallery would, as the result of the pick request.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AddPanelSteps.settle(3000);
        assertGuestHasHome(main);
    }
}
