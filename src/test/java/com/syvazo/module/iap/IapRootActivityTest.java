package com.syvazo.module.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.iget.m4app.R;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The plans host: plans from the cloud stand-in, the unpaid store, and a scanned gift code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IapRootActivityTest {
    private CloudStandIn server;
    private IapRootActivity host;
    /**
     * Kept so that down can pause, stop and destroy the host built in up.
     */
    private org.robolectric.android.controller.ActivityController<IapRootActivity> controller;

    @Before
    public void up() throws Exception {
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        server = CloudStandIn.start(false);
        // The token must be in place before the host is built, because the plan list starts
        // loading as soon as the host is set up.
        PreferenceUtil.Put("token", server.state.token("demo"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IapRootActivity.class);
        // Index 1 opens the plans page; the service page is reached with index 2.
        intent.putExtra("KEY_FRAGMENT_INDEX", 1);
        // setup runs the host through create, start and resume, so the plan list view can be found
        // straight away.
        controller = Robolectric.buildActivity(IapRootActivity.class, intent).setup();
        host = controller.get();
    }

    @After
    public void down() {
        // The host is torn down before the server stops.
        controller.pause().stop().destroy();
        CloudStandIn.stopRunning();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    private static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls up to 200 times with a 50 ms sleep, about 10 seconds; the check after the loop
        // fails with "timed out" if the condition never held.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Reads the host's in-layout toast view; the tests wait until it holds any text before
     * comparing it.
     */
    private String toast() {
        return ((TextView) host.findViewById(R.id.tv_toast)).getText().toString();
    }

    @Test
    public void plansListedAndUnpaidStoreBuysNothing() throws Exception {
        final RecyclerView plans = host.findViewById(R.id.rv_plan);
        until(() -> plans.getAdapter().getItemCount() == 3);
        assertTrue(host.getFragmentList().get(0) instanceof PlanFragment);
        com.syvazo.start.StartHost.assertShown(plans.getChildAt(0));

        // With the default unpaid store, tapping buy is expected to show iap_not_purchased.
        com.syvazo.start.StartHost.tap(host.findViewById(R.id.btn_buy));
        until(() -> toast().length() > 0);
        assertEquals(host.getString(R.string.iap_not_purchased), toast());
    }

    @Test
    public void scannedGiftCodeIsRedeemed() throws Exception {
        server.state.addGiftCode("GIFT-T2", 30);
        // The camera permission is granted before the tap, and the tap is then expected to start
        // ScanRedeemActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        com.syvazo.start.StartHost.tap(host.findViewById(R.id.btn_redeem));
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanRedeemActivity.class.getName(), scan.getComponent().getClassName());

        // Built from the intent the host started, but only created, because the test feeds the
        // scan result in directly.
        ScanRedeemActivity scanner = Robolectric.buildActivity(ScanRedeemActivity.class, scan).create().get();
        // Passes in a QR result that carries the seeded code; the scanner is expected to finish at
        // once and leave the redemption result on the host's toast.
        scanner.barcodeResult(new BarcodeResult(new Result("GIFT-T2", null, null, BarcodeFormat.QR_CODE), null));
        assertTrue(scanner.isFinishing());

        until(() -> toast().length() > 0);
        assertEquals(host.getString(R.string.iap_redeem_success), toast());
        // The singleton's schedules now begin with the family service that came from the redeemed
        // code.
        assertTrue(IapManager.getInstance().getProductSchedules().get(0).isFamilyServiceEnable());
    }

    @Test
    public void albumOpensOnceStorageIsAllowed() {
        // Built without an intent; once the storage permissions are granted, the album button is
        // expected to start an ACTION_PICK intent.
        ScanRedeemActivity scanner = Robolectric.buildActivity(ScanRedeemActivity.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                com.syvazo.util.LocationPermissionUtil.getStoragePermissions());
        scanner.findViewById(R.id.album_button).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(scanner).getNextStartedActivity().getAction());
    }

    @Test
    public void servicePageShowsRedeemedService() throws Exception {
        server.state.addGiftCode("GIFT-T3", 20);
        final java.util.List<Object> done = new java.util.ArrayList<>();
        // Redeems a 20-day code through the manager and waits for either answer, so the schedule
        // exists before the service page opens.
        IapManager.getInstance().redeemGiftCode("GIFT-T3", new IapManager.ResultCallback<java.util.List<ServiceCardItemModel>>() {
            public void onSuccess(java.util.List<ServiceCardItemModel> data) { done.add(data); }
            public void onError(int code, String msg) { done.add(msg); }
        });
        until(() -> !done.isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IapRootActivity.class);
        intent.putExtra("KEY_FRAGMENT_INDEX", 2);
        org.robolectric.android.controller.ActivityController<IapRootActivity> second =
                Robolectric.buildActivity(IapRootActivity.class, intent).setup();
        IapRootActivity services = second.get();
        final RecyclerView cards = services.findViewById(R.id.rv_service);
        // Waits for one adapter item and also one laid-out child, since the date view is read from
        // that child.
        until(() -> cards.getAdapter().getItemCount() == 1 && cards.getChildCount() == 1);
        com.syvazo.start.StartHost.assertShown(cards.getChildAt(0).findViewById(R.id.date_view));
        ServiceCardItemModel card = IapManager.getInstance().getProductSchedules().get(0);
        TextView date = cards.getChildAt(0).findViewById(R.id.date_view);
        // The expected text is the iap_expiration_date label, a space, and then the card's
        // formatted expiry date.
        assertEquals(services.getString(R.string.iap_expiration_date) + " " + card.getFormatExpiredDate(), date.getText().toString());
        // down only closes the first host, so this second one is destroyed here.
        second.pause().stop().destroy();
    }
}
