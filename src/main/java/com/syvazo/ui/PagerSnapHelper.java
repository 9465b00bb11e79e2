package com.syvazo.ui;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontal RecyclerView of cards move one card at a time: when a drag or fling stops,
 * it settles on the nearest card and reports a changed card to the SelectionChangeListener. The
 * scroll offset of the current card (mCurrentItemOffset) is kept so the screen can adjust it when
 * cards are removed.
 */
public class PagerSnapHelper {

    public interface SelectionChangeListener {
        void onSelectionChange(int pos);
    }

    private RecyclerView recyclerView;
    private SelectionChangeListener callBack;
    private int currentItemPos;
    private int mCurrentItemOffset;
    private int showLeftCardWidth = GalleryItemHelper.SHOW_LEFT_CARD_DP;
    private int pagePadding = GalleryItemHelper.PAGE_PADDING_DP;

    public void setShowLeftCardWidth(int dp) {
        showLeftCardWidth = dp;
    }

    public void setPagePadding(int dp) {
        pagePadding = dp;
    }

    public void setCallBack(SelectionChangeListener callBack) {
        this.callBack = callBack;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                mCurrentItemOffset += dx;
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settle();
                }
            }
        });
    }

    /** Width of one card step: the card plus the padding between two cards. */
    private int itemStep() {
        if (recyclerView == null || recyclerView.getWidth() == 0) {
            return 0;
        }
        float d = recyclerView.getResources().getDisplayMetrics().density;
        return recyclerView.getWidth() - (int) (2 * (showLeftCardWidth + pagePadding) * d + 0.5f) + (int) (2 * pagePadding * d + 0.5f);
    }

    public int getDestItemOffset(int pos) {
        return itemStep() * pos;
    }

    private void settle() {
        int step = itemStep();
        if (step == 0) {
            return;
        }
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        int pos = Math.max(0, Math.min(count - 1, Math.round((float) mCurrentItemOffset / step)));
        int rest = getDestItemOffset(pos) - mCurrentItemOffset;
        if (rest != 0) {
            recyclerView.smoothScrollBy(rest, 0);
        }
        if (pos != currentItemPos) {
            currentItemPos = pos;
            if (callBack != null) {
                callBack.onSelectionChange(pos);
            }
        }
    }

    public int getCurrentItemPos() {
        return currentItemPos;
    }

    /** Scrolls to the card and makes it current. */
    public void setCurrentItemPos(int pos) {
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(getDestItemOffset(pos) - mCurrentItemOffset, 0);
        }
    }

    /** Makes the card current without scrolling (after cards were removed). */
    public void setOnlyCurrentItemPos(int pos) {
        currentItemPos = pos;
    }

    public int getmCurrentItemOffset() {
        return mCurrentItemOffset;
    }

    public void setmCurrentItemOffset(int offset) {
        mCurrentItemOffset = offset;
    }
}
