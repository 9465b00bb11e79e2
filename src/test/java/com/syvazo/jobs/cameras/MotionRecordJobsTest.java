/*
 * Checks panel-1's camera motion recordings. Two records are added to the server state, the list
 * page is opened directly, the newest record is played in the player activity, and the older one
 * is deleted through its swipe menu and a confirm dialog. The test then checks both the list and
 * the panel's "motions" array in the state.
 */
package com.syvazo.jobs.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.module.settting.ui.IPCSosRecordListFragment;
import com.syvazo.module.settting.ui.IPCZaltaTecMotionRecordIJKPlayerActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudState;
import com.syvazo.stub.server.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tv.danmaku.ijk.media.player.video.IjkVideoView;

/** The panel's camera motion recordings: list, play one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class MotionRecordJobsTest {

    @Test
    public void motionRecordsListPlayAndDelete() throws Exception {
        CloudState state = CloudStandIn.fresh().state;
        // Record times are in nanoseconds, so milliseconds are multiplied by 1,000,000. rec-old
        // lies 7,200,000,000,000 ns back, which is two hours, and rec-new lies 60,000,000,000 ns
        // back, which is one minute.
        long now = System.currentTimeMillis() * 1000000L;
        state.addCameraRecord("panel-1", "rec-old", "Porch", "motion/rec-old.mp4", now - 7200000000000L);
        state.addCameraRecord("panel-1", "rec-new", "Porch", "motion/rec-new.mp4", now - 60000000000L);
        MainActivity main = StartHost.loggedIn();
        // The page is added directly to the activity rather than reached by navigation.
        main.addCommonFragment(IPCSosRecordListFragment.newInstance());
        StartHost.settle(3000);
        ListView list = (ListView) main.findViewById(R.id.ipc_sos_record_listview);
        assertEquals(2, list.getAdapter().getCount());

        // the newest first: it plays
        StartHost.assertShown(list.getChildAt(0));
        // Row 0 is rec-new, so the list must be sorted newest first.
        list.performItemClick(list.getChildAt(0), 0, 0);
        StartHost.settle(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        // The player's url must end with rec-new's path; the url goes into the failure message.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("/motion/rec-new.mp4"));
        IPCZaltaTecMotionRecordIJKPlayerActivity player = Robolectric.buildActivity(IPCZaltaTecMotionRecordIJKPlayerActivity.class, next).setup().get();
        StartHost.settle(500);
        // The player is built from the started intent, and after settling, its video view must be
        // playing.
        assertTrue(((IjkVideoView) player.findViewById(R.id.video_view)).isPlaying());

        // the older one deleted from its row's swipe menu, swiped open
        float y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
        // A drag from x 280 to x 40 in 20 ms steps on the same row swipes right to left, which
        // opens the row's menu.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 280, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 40, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 40, y, 0));
        StartHost.settle(500);
        // The row's child 1 holds the menu, and its first child is the delete action.
        StartHost.tap(((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).getChildAt(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_ok).performClick();
        StartHost.settle(2000);
        // Both the list and the state must be down to one record, and that record must be rec-new.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, state.panel("panel-1").getAsJsonArray("motions").size());
        assertEquals("rec-new", state.panel("panel-1").getAsJsonArray("motions").get(0).getAsJsonObject().get("id").getAsString());
    }
}
