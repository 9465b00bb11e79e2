/*
 * After the list draws its rows, dispatchDraw asks the SectionedAdapter for the header of the top
 * row's section. It measures that header to the list's inner width and draws it over the top,
 * shifted up as the next header arrives. The header view and its section are cached in two fields
 * and rebound only when the section or the data changes. Click handling turns raw list positions,
 * which count any added header views, into section coordinates.
 */
package com.syvazo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedAdapter that keeps the header of the section at the top pinned while
 * its rows scroll under it. Its ItemClickListener reports clicks as (section, position).
 */
public class PinnedHeaderListView extends ListView {

    /** Click on a row as section and position within the section; header clicks go to onSectionClick. */
    public abstract static class ItemClickListener implements AdapterView.OnItemClickListener {

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            ListAdapter adapter = (ListAdapter) parent.getAdapter();
            int position = rawPosition;
            // When header views were added, the list's adapter is a HeaderViewListAdapter wrapping
            // the sectioned one, so their count is taken off the raw position first.
            if (adapter instanceof HeaderViewListAdapter) {
                position -= ((HeaderViewListAdapter) adapter).getHeadersCount();
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            // Clicks on added headers or footers fall outside 0 to count minus 1 and are dropped,
            // as are clicks on a list without a SectionedAdapter.
            if (!(adapter instanceof SectionedAdapter) || position < 0 || position >= adapter.getCount()) {
                return;
            }
            SectionedAdapter sectioned = (SectionedAdapter) adapter;
            int section = sectioned.getSectionForPosition(position);
            int inSection = sectioned.getPositionInSectionForPosition(position);
            // A negative position within the section marks the section's own header row.
            if (inSection < 0) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, inSection, id);
            }
        }
    }

    private View pinnedHeader;
    /**
     * A value of -1 means no header is bound yet, which forces a bind on the next draw.
     */
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    private SectionedAdapter sectionedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionedAdapter ? (SectionedAdapter) adapter : null;
    }

    /** New data binds the pinned header again, even for the same section. */
    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        pinnedSection = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        SectionedAdapter adapter = sectionedAdapter();
        // first is the adapter position of the top row, so an added header view at the top gives a
        // negative value and nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = adapter.getSectionForPosition(first);
        if (section < 0) {
            return;
        }
        // The first row is its own section header and fully shown: nothing to pin over it.
        if (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0) {
            return;
        }
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = adapter.getSectionHeaderView(section, section == pinnedSection ? pinnedHeader : null, this);
            pinnedSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The pinned header is never attached to the list, so it is measured and laid out here on
        // every draw, at the exact inner width and its own natural height.
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        // The next section's header pushes the pinned one up.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (adapter.isSectionHeader(first + i)) {
                // Only the first header below the top row counts. With a 40 px pinned header and
                // the next header's top at 25, the offset is -15; it stays 0 once that header is
                // 40 px or more down.
                offset = Math.min(0, getChildAt(i).getTop() - pinnedHeader.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        // Translating by the padding places the header inside the list's padding, and save and
        // restore keep the shift from reaching later drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
