package com.syvazo.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvazo.dincore.DinCore;
import com.syvazo.dincore.common.IDefaultCallBack2;
import com.syvazo.dincore.user.UserManager;
import com.syvazo.dincore.user.api.ILoginCallback;
import com.syvazo.dincore.user.bean.DinUser;
import com.syvazo.module_home.api.IHomeListCallBack;
import com.syvazo.module_home.bean.Home;
import com.syvazo.dincore.common.IDefaultCallBack;
import com.syvazo.module_home.bean.HomeMember;
import com.syvazo.module_home.bean.IPCMotionDetectionRecordResponse;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.PreferenceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The newer SDK's account and home calls (DinCore's user manager, DinHome/CommonHome) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DinHomeCloudTest {
    private CloudStandIn server;

    @After
    public void down() {
        CloudStandIn.stopRunning();
    }

    /**
     * Called first in each test; DinCore is built with appID "app" before any UserManager or
     * DinHome call.
     */
    private void start() throws Exception {
        new PreferenceUtil(RuntimeEnvironment.getApplication());
        server = CloudStandIn.start(false);
        DinCore.Builder.create().withApplication(RuntimeEnvironment.getApplication()).withAppID("app").build();
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Up to 1000 rounds of idling plus a 10 ms sleep, about 10 seconds.
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns null instead of failing when nothing arrived, so a timeout shows up in the
        // caller's assertion or cast.
        return ref.get();
    }

    /**
     * Returns the DinUser on success, or the error code as an Integer, which tests compare against
     * int literals.
     */
    private static Object login(String uid, String password) throws InterruptedException {
        final AtomicReference<Object> got = new AtomicReference<>();
        UserManager.getInstance().loginWithUUid(uid, password, new ILoginCallback() {
            @Override
            public void onSuccess(DinUser user) {
                got.set(user);
            }

            @Override
            public void onError(int code, String msg) {
                got.set(code);
            }
        });
        return await(got);
    }

    /**
     * Sets the reference to the data on success, or to the error code on failure; the description
     * is dropped.
     */
    private static <T> IDefaultCallBack2<T> into(final AtomicReference<Object> ref) {
        return new IDefaultCallBack2<T>() {
            @Override
            public void onSuccess(T t) {
                ref.set(t);
            }

            @Override
            public void onError(int code, String des) {
                ref.set(code);
            }
        };
    }

    @Test
    public void signInKeepsTheServersTokenAndRejectsAWrongPassword() throws Exception {
        start();
        // A wrong password is expected to give -18; the right one returns a user holding the demo
        // token, which UserManager then also reports.
        assertEquals(-18, login("demo", "wrong"));
        DinUser user = (DinUser) login("demo", "demo1234");
        assertEquals(server.state.token("demo"), user.getToken());
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(server.state.token("demo"), UserManager.getInstance().getToken());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newHomeIsListedAndAnInvitedMemberJoinsIt() throws Exception {
        start();
        // A second account for the invitee, who logs in further down.
        server.state.addAccount("guest", "guest1234");
        login("demo", "demo1234");
        AtomicReference<Object> created = new AtomicReference<>();
        DinHome.getInstance().createHome("Villa", "en", into(created));
        String homeId = ((Home) await(created)).getHomeID();

        final AtomicReference<List<Home>> homes = new AtomicReference<>();
        DinHome.getInstance().queryHomeList(new IHomeListCallBack() {
            @Override
            public void onSuccess(List<Home> list) {
                homes.set(list);
            }

            @Override
            public void onError(int err, String message) {
            }
        });
        assertEquals(1, await(homes).size());
        assertEquals("Villa", homes.get().get(0).getHomeName());
        // The creator's membership level in the new home is expected to be 30.
        assertEquals(30, homes.get().get(0).getLevel());

        AtomicReference<Object> code = new AtomicReference<>();
        // Asks for a code at level 10; the guest who joins with it is later reported at that
        // level.
        DinHome.getInstance().getInvitationFamilyMemberCode(homeId, 10, into(code));
        assertNotNull(await(code));
        // From here on, calls run as the guest.
        login("guest", "guest1234");
        AtomicReference<Object> joined = new AtomicReference<>();
        DinHome.getInstance().verifyInvitationFamilyMemberCode((String) code.get(), into(joined));
        assertEquals(10, ((Home) await(joined)).getLevel());
        // A guest may not invite; the code is used up.
        AtomicReference<Object> denied = new AtomicReference<>();
        DinHome.getInstance().getInvitationFamilyMemberCode(homeId, 10, into(denied));
        assertEquals(-403, await(denied));
        AtomicReference<Object> again = new AtomicReference<>();
        DinHome.getInstance().verifyInvitationFamilyMemberCode((String) code.get(), into(again));
        assertEquals(-27, await(again));

        AtomicReference<Object> members = new AtomicReference<>();
        DinHome.getInstance().queryHomeMemberList(homeId, into(members));
        // Two members are expected: demo, who created the home, and the guest who joined.
        assertEquals(2, ((List<HomeMember>) await(members)).size());
    }

    /**
     * Pages panel-1's records for three provider types, older than the given time, at most n per
     * page; a time of -1 starts from the newest.
     */
    private static List<IPCMotionDetectionRecordResponse.RecordBean> records(long before, int n) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        DinHome.getInstance().getMotionDetectionRecordList("panel-1", Arrays.asList("zaltatec", "DSCAM", "DSCAM_V006"), before, n, into(got));
        return ((IPCMotionDetectionRecordResponse) await(got)).getResult();
    }

    @Test
    public void motionRecordsPageNewestFirstAndADeletedOneIsGone() throws Exception {
        start();
        login("demo", "demo1234");
        server.state.addMotionRecord("panel-1", "cam-1", "DSCAM", 100);
        String newest = server.state.addMotionRecord("panel-1", "cam-1", "DSCAM", 300);
        server.state.addMotionRecord("panel-1", "cam-2", "OTHER", 200);
        // The 200 record's type OTHER is not in the requested list, so -1 with one record gives
        // the 300 one, and paging from before 300 gives the 100 record first.
        assertEquals(newest, records(-1, 1).get(0).getEvent_id());
        assertEquals(100, records(300, 10).get(0).getRecordtime());

        final AtomicReference<Object> deleted = new AtomicReference<>();
        DinHome.getInstance().deleteMotionDetectionRecord("panel-1", Arrays.asList(newest), new IDefaultCallBack() {
            @Override
            public void onSuccess() {
                deleted.set(true);
            }

            @Override
            public void onError(int code, String des) {
                deleted.set(code);
            }
        });
        assertEquals(true, await(deleted));
        // With the newest deleted, only the 100 record is left among the requested types.
        assertEquals(1, records(-1, 10).size());
    }
}
