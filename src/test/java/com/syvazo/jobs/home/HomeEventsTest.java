/*
 * Checks the home page's event list against panel-1 on CloudStandIn. The test appends 25 past
 * disarm rows to the panel's events and checks the first page loaded at sign-in. It then drags at
 * the list's end to load the rest, and pushes a frame that must add a row at the top. pull feeds a
 * layout one synthetic touch gesture, and the test uses it on the pull layout after scrolling to
 * the last row. The panel's events array is shared by every test in the JVM, so the test trims it
 * back to its old size in a finally block.
 */
package com.syvazo.jobs.home;

import static com.syvazo.jobs.home.HomeHost.panel;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iget.m4app.R;
import com.syvazo.model.MultiDataEntry;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.stub.server.CloudStandIn;
import com.syvazo.util.CommonDataUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page's event history: its first page, older rows by a pull at the end, and rows the panel pushes. */
@RunWith(RobolectricTestRunner.class)
public class HomeEventsTest {

    @BeforeClass
    public static void server() throws Exception {
        HomeHost.panel();   // the stand-in starts before the app, which takes its address
    }

    @After
    public void close() {
        HomeHost.close();
    }

    static void pull(View layout, float fromY, float toY) {
        // All four events share downTime t and step 50 ms apart, so the layout sees one gesture:
        // down at fromY, a move halfway, a move to toY, then up. For the call below that is 400,
        // 250, 100, 100.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void olderRowsLoadOnAPullAndPushedRowsAppear() throws Exception {
        JsonArray events = panel().getAsJsonArray("events");
        int before = events.size();
        // Milliseconds times 1,000,000 gives the nanosecond timestamps the rows' time field holds
        // here; 60_000_000_000 below is one minute in that unit.
        long now = System.currentTimeMillis() * 1000000L;
        for (int i = 0; i < 25; i++) {   // 25 past disarms, one a minute
            JsonObject ev = new JsonObject();
            ev.addProperty("messageid", "old-" + i);
            ev.addProperty("cmdtype", "TASK_DISARM");
            ev.addProperty("cmdname", "TASK_DISARM");
            // i = 0 lands 25 minutes before now and i = 24 one minute before, so the added rows
            // run from oldest to newest.
            ev.addProperty("time", now - (25 - i) * 60_000_000_000L);
            ev.addProperty("result", 1);
            ev.addProperty("user", "demo");
            events.add(ev);
        }
        try {
            MainActivity main = HomeHost.loggedIn();
            ListView list = main.findViewById(R.id.main_fragment_listview);
            // The data loaded at sign-in holds 20 rows, fewer than the 25 + before rows the panel
            // now has.
            assertEquals(20, CommonDataUtil.getInstance().getMultiDataEntry().getResult().getEventlist().size());
            int shown = list.getAdapter().getCount();

            // Scrolling to the last row puts the list at its end, where an upward drag asks for
            // older rows.
            list.setSelection(list.getAdapter().getCount() - 1);
            StartHost.settle(500);
            pull(main.findViewById(R.id.main_fragment_pulllayout), 400, 100);
            StartHost.settle(2000);
            // The drag is expected to add 5 + before rows, which is everything the panel holds
            // beyond the first 20.
            assertEquals(shown + 5 + before, list.getAdapter().getCount());

            // The panel reports a user's disarm from elsewhere: a new row at the top.
            JsonObject live = new JsonObject();
            live.addProperty("messageid", "live-1");
            live.addProperty("cmdname", "TASK_DISARM");
            // A time just after now makes this row newer than every added row.
            live.addProperty("time", now + 1000);
            live.addProperty("result", 1);
            live.addProperty("user", "keypad");
            // The row reaches the app only through this frame to devtoken-1's socket and is never
            // added to events, so the cleanup below has nothing extra to remove.
            CloudStandIn.start(true).push("devtoken-1", "/device/revice", "PLUGIN_OFFLINE", "live-1", live, 0);
            StartHost.settle(1500);
            assertEquals(shown + 6 + before, list.getAdapter().getCount());
            // Positions in a ListView's adapter count header views first, so getHeaderViewsCount()
            // is the index of the first real row.
            assertEquals("live-1", ((MultiDataEntry.ResultBean.EventlistBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getMessageid());
        } finally {
            // The added rows were appended after the original ones, so popping from the end until
            // the size is back at before restores the panel for later tests in the JVM.
            while (events.size() > before) {
                events.remove(events.size() - 1);
            }
        }
    }
}
