/*
 * Drives the app's own widgets through public calls, synthetic touches and clicks, and checks
 * selection, layout positions and which listener calls arrive in what order. The layout tests
 * measure and lay out with exact specs, and some also draw, because their checks depend on real
 * sizes and on the work done in those passes.
 */
package com.syvazo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvazo.ui.listmodel.BaseModel;
import com.syvazo.ui.listmodel.ModelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

    /**
     * From entry 1, a negative pixel scroll moves the selection to later entries: two rows reach
     * index 3, and three rows more, past the last entry, still leave "03h" selected.
     */
    @Test
    public void wheelSelectsTheEntryScrolledToTheMiddle() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setData(new ArrayList<String>(Arrays.asList("00h", "01h", "02h", "03h")));
        wheel.setDefault(1);
        assertEquals("01h", wheel.getSelectedText());
        // A row is taken as 40 dp turned into pixels by the display density, so each scroll is a
        // whole number of rows on any screen.
        float row = 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        wheel.scrollByPixels(-row * 2);
        assertEquals(3, wheel.getSelected());
        wheel.scrollByPixels(-row * 3);
        assertEquals("03h", wheel.getSelectedText());
    }

    @Test
    public void multiPlayGridTakesTheRoomGivenAndPlacesTilesInItsOwnCoordinates() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        DsCamMultiPlayContainerView grid = new DsCamMultiPlayContainerView(app);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 100 px top margin leaves the grid at most 370 of the parent's 470 px of height,
        // while its width is the exact 320.
        lp.topMargin = 100;
        parent.addView(grid, lp);
        grid.addView(new View(app));
        grid.addView(new View(app));
        parent.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 320, 470);
        assertEquals(320, grid.getWidth());
        View first = grid.getChildAt(0);
        assertTrue(first.getWidth() > 0);
        assertEquals((grid.getHeight() - first.getHeight()) / 2, first.getTop());   // centred in the grid, not shifted by its margin
    }

    @Test
    public void iosSwitchTellsOnlyTaps() {
        IOSSwitch sw = new IOSSwitch(RuntimeEnvironment.getApplication());
        final ArrayList<Boolean> told = new ArrayList<>();
        sw.setOnSwitchStateChangeListener(new IOSSwitch.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                told.add(isOn);
            }
        });
        // setOn changes the state without calling the listener; only performClick toggles and
        // reports, here from on to off with false.
        sw.setOn(true);
        assertTrue(told.isEmpty());
        sw.performClick();
        assertFalse(sw.isOn());
        assertEquals(Arrays.asList(false), told);
    }

    @Test
    public void sectionedListClickGivesSectionAndPosition() {
        SectionedAdapter adapter = new SectionedAdapter() {
            public int getSectionCount() { return 2; }
            public int getCountForSection(int s) { return s == 0 ? 2 : 3; }
            public Object getItem(int s, int p) { return s + ":" + p; }
            public long getItemId(int s, int p) { return p; }
            public View getItemView(int s, int p, View v, ViewGroup parent) { return new TextView(parent.getContext()); }
            public View getSectionHeaderView(int s, View v, ViewGroup parent) { return new TextView(parent.getContext()); }
        };
        ListView list = new PinnedHeaderListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        final int[] got = new int[2];
        PinnedHeaderListView.ItemClickListener listener = new PinnedHeaderListView.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                got[0] = section;
                got[1] = position;
            }
        };
        // With one header row per section the flat count is (1 + 2) + (1 + 3) = 7: position 0
        // heads section 0, 1 and 2 are its items, 3 heads section 1, and 4 to 6 are its items 0 to
        // 2.
        assertEquals(7, adapter.getCount());
        // Called through the plain AdapterView signature with flat position 5, which the listener
        // maps through the list's adapter to section 1, item 1 before calling the five-argument
        // method.
        listener.onItemClick(list, null, 5, 0);
        assertEquals(1, got[0]);
        assertEquals(1, got[1]);
        assertEquals("1:1", adapter.getItem(5));
        assertTrue(adapter.isSectionHeader(3));
    }

    @Test
    public void pinnedHeaderShowsTheNewDataOfItsSection() {
        // The title sits in an array so the adapter reads whatever the test stored last; pinned
        // logs every header view the adapter is asked for.
        final String[] title = {"Old"};
        final ArrayList<String> pinned = new ArrayList<>();
        SectionedAdapter adapter = new SectionedAdapter() {
            public int getSectionCount() { return 1; }
            public int getCountForSection(int s) { return 20; }
            public Object getItem(int s, int p) { return p; }
            public long getItemId(int s, int p) { return p; }
            public View getItemView(int s, int p, View v, ViewGroup parent) { return new TextView(parent.getContext()); }
            public View getSectionHeaderView(int s, View v, ViewGroup parent) {
                pinned.add(title[0]);
                TextView header = new TextView(parent.getContext());
                header.setText(title[0]);
                return header;
            }
        };
        ListView list = new PinnedHeaderListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        // Starting at item 5 puts the section's own header row off screen, so the header views
        // asked for come from the pinned header.
        list.setSelection(5);
        // Each round measures, lays out and draws into this bitmap, and the list asks for the
        // pinned header once per round, so the log holds exactly "Old" and then "New".
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 200);
        list.draw(new Canvas(bitmap));
        title[0] = "New";
        // The second round must call the adapter again after this change; a header kept from the
        // first round would leave "New" out of the log.
        adapter.notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 200);
        list.draw(new Canvas(bitmap));
        assertEquals(Arrays.asList("Old", "New"), pinned);
    }

    @Test
    public void actionSheetReportsTheChosenButtonAndCloses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final ArrayList<String> calls = new ArrayList<>();
        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                .setCancelButtonTitle("Cancel")
                .setOtherButtonTitles("A", "B")
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet sheet, boolean isCancel) {
                        calls.add("dismiss " + isCancel);
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet sheet, int index) {
                        calls.add("click " + index);
                    }
                }).show();
        // Runs pending main-thread work so the sheet opened by show() is in the window before its
        // views are searched.
        ShadowLooper.idleMainLooper();
        assertFalse(ActionSheet.mDismissed);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The sheet is taken as the decor view's last child, and the second child of its first
        // child is the button that reports index 1. The click gives the button callback first,
        // then a dismiss with isCancel false, and it sets the static mDismissed.
        ViewGroup sheet = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("click 1", "dismiss false"), calls);
        assertTrue(ActionSheet.mDismissed);
    }

    @Test
    public void modelAdapterShowsHeadersWithoutDataOnlyIfAsked() {
        ModelAdapter<BaseModel> adapter = new ModelAdapter<>();
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        // With a header but null data the count is 0 until setHeaderAndEmpty(true), after which
        // the header alone counts as one item.
        adapter.setNewData(null);
        assertEquals(0, adapter.getItemCount());
        adapter.setHeaderAndEmpty(true);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void pullUpPastThresholdLoadsMoreUntilTheOwnerFinishes() {
        PullToRefreshLayout layout = new PullToRefreshLayout(RuntimeEnvironment.getApplication());
        MainFragmentListView list = new MainFragmentListView(RuntimeEnvironment.getApplication());
        layout.addView(list);
        final ArrayList<String> calls = new ArrayList<>();
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            public void onRefresh(PullToRefreshLayout l) { calls.add("refresh"); }
            public void onLoadMore(PullToRefreshLayout l) { calls.add("loadMore"); }
        });
        layout.setOnRefreshStatusListener(new PullToRefreshLayout.OnRefreshStatusListener() {
            public void onInit() { calls.add("init"); }
            public void onStart() { calls.add("start"); }
            public void onFinish(int status) { calls.add("finish " + status); }
            public void onDoing() { calls.add("doing"); }
            public void onStop() { calls.add("stop"); }
        });
        // While the list does not allow pulling up, a 600 px upward drag produces no status or
        // refresh calls at all.
        pull(layout, 600);
        assertEquals(Arrays.asList(), calls);
        // Once pulling up is allowed, the same drag reports start, doing and loadMore. The layout
        // then waits for loadmoreFinish, which reports finish with the given status, then stop and
        // init.
        list.setIsCanPullUp(true);
        pull(layout, 600);
        assertEquals(Arrays.asList("start", "doing", "loadMore"), calls.subList(0, 3));
        layout.loadmoreFinish(1);
        assertEquals(Arrays.asList("finish 1", "stop", "init"), calls.subList(3, 6));
    }

    /**
     * Down at y 800, one move to 800 minus up and a release there, 10 ms apart: a finger dragged
     * upward by up pixels.
     */
    private static void pull(PullToRefreshLayout layout, int up) {
        long t = 0;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 800, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, 800 - up, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 800 - up, 0));
    }
}
