package com.syvazo.module.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvazo.stub.billing.UnpaidStore;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.PreferenceUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** Cloud-storage plans, gift codes and purchases against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IapManagerCloudTest {
    /**
     * Used by the tests to seed gift codes and to look up the demo account's token.
     */
    private CloudStandIn server;

    @Before
    public void up() throws Exception {
        // Created with the test application before the static PreferenceUtil calls in this setup.
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        server = CloudStandIn.start(false);
        // Saves the demo account's token under the "token" key before any manager call is made.
        PreferenceUtil.Put("token", server.state.token("demo"));
    }

    @After
    public void down() {
        // unpaidPurchaseBuysNothing installs a paying store on the shared singleton, and restoring
        // UnpaidStore here keeps later tests from buying through it.
        IapManager.getInstance().setStore(new UnpaidStore());
        CloudStandIn.stopRunning();
    }

    /** Runs the main looper until the callback has answered: the data, or "error CODE". */
    private static Object await(AtomicReference<Object> out) throws InterruptedException {
        // Up to 200 rounds of idling plus a 50 ms sleep, about 10 seconds, while the answer is
        // awaited on the main looper.
        for (int i = 0; i < 200 && out.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails with "no answer" when no callback arrived in time, rather than failing later with
        // a cast error.
        assertNotNull("no answer", out.get());
        return out.get();
    }

    /**
     * Adapts a ResultCallback to the reference: data on success, or "error " plus the code on
     * failure, so code -27 becomes "error -27" and the message is dropped.
     */
    private static <T> IapManager.ResultCallback<T> into(final AtomicReference<Object> out) {
        return new IapManager.ResultCallback<T>() {
            public void onSuccess(T data) { out.set(data); }
            public void onError(int code, String msg) { out.set("error " + code); }
        };
    }

    @Test
    public void plansComeFromServer() throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        IapManager.getInstance().fetchPlans(into(out));
        @SuppressWarnings("unchecked")
        List<CloudStoragePlanModel> plans = (List<CloudStoragePlanModel>) await(out);
        assertEquals(3, plans.size());
        assertEquals("family_365", plans.get(1).getProduct_id());
        assertEquals(365, (int) plans.get(1).getDays());
        assertEquals(CloudStoragePlanModel.PRODUCT_TYPE_SINGLE_CAMMERA, plans.get(2).getProduct_type());
    }

    @Test
    public void giftCodeGivesFamilyServiceOnce() throws Exception {
        // Seeds a 30-day code, which the first redemption is expected to turn into exactly one
        // family service card of length 30.
        server.state.addGiftCode("GIFT-T1", 30);
        final AtomicReference<Object> heard = new AtomicReference<>();
        IapManager.ProductScheduleListener listener = new IapManager.ProductScheduleListener() {
            public void onUpdate(List<ServiceCardItemModel> list) { heard.set(list); }
        };
        // Registered before redeeming so the schedule update that follows redemption is heard; the
        // finally block removes it because the manager outlives the test.
        IapManager.getInstance().registerProductSchedulesListener(listener);
        try {
            AtomicReference<Object> out = new AtomicReference<>();
            IapManager.getInstance().redeemGiftCode("GIFT-T1", into(out));
            @SuppressWarnings("unchecked")
            List<ServiceCardItemModel> cards = (List<ServiceCardItemModel>) await(out);
            assertEquals(1, cards.size());
            assertTrue(cards.get(0).isFamilyServiceEnable());
            assertEquals(30, cards.get(0).getServiceLenth());
            assertEquals(cards.size(), ((List<?>) heard.get()).size());

            // Cleared so that await waits for the second answer instead of returning the first
            // list again.
            out.set(null);
            IapManager.getInstance().redeemGiftCode("GIFT-T1", into(out));
            // Redeeming the same code a second time is expected to fail with code -27.
            assertEquals("error -27", await(out));
        } finally {
            IapManager.getInstance().unregisterProductSchedulesListener(listener);
        }
    }

    @Test
    public void unpaidPurchaseBuysNothing() throws Exception {
        CloudStoragePlanModel plan = new CloudStoragePlanModel();
        plan.setProduct_id("family_30");
        AtomicReference<Object> out = new AtomicReference<>();
        // Under the default UnpaidStore the purchase is expected to fail with -1; a null activity
        // is accepted here.
        IapManager.getInstance().purchase(null, plan, into(out));
        assertEquals("error -1", await(out));

        out.set(null);
        // A refresh with an empty string; the listener registered after it is expected to hear an
        // empty list, which shows that nothing was bought.
        IapManager.getInstance().fetchProductSchedules("");
        IapManager.ProductScheduleListener listener = list -> out.set(list);
        IapManager.getInstance().registerProductSchedulesListener(listener);
        assertTrue(((List<?>) await(out)).isEmpty());
        // Even with no schedules, this flag is expected to report true.
        assertTrue(IapManager.getInstance().isDsCamV005V006ServiceOpen());
        IapManager.getInstance().unregisterProductSchedulesListener(listener);

        // A store that reports the payment (set here, by the test) makes the order.
        IapManager.getInstance().setStore((activity, productId, callback) -> callback.onSuccess("receipt-" + productId));
        // Reset so that await waits for the purchase made through the paying store.
        out.set(null);
        IapManager.getInstance().purchase(null, plan, into(out));
        // The stored receipt leads to a card of 30 days for the family_30 plan.
        assertEquals(30, ((List<ServiceCardItemModel>) await(out)).get(0).getServiceLenth());
    }
}
