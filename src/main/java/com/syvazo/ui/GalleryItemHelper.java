package com.syvazo.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a one-card-per-page gallery: each card is the list's width less the page
 * padding and the strip of the neighbour cards left visible on both sides; the first and last
 * cards get the extra margin that lets them stop in the middle.
 */
public class GalleryItemHelper {

    static final int PAGE_PADDING_DP = 8, SHOW_LEFT_CARD_DP = 8;

    private int parentWidth;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        parentWidth = parent.getWidth();
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = parentWidth - 2 * dp(itemView, PAGE_PADDING_DP + SHOW_LEFT_CARD_DP);
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        int padding = dp(itemView, PAGE_PADDING_DP);
        int edge = padding + dp(itemView, SHOW_LEFT_CARD_DP);
        mlp.leftMargin = position == 0 ? edge : padding;
        mlp.rightMargin = position == itemCount - 1 ? edge : padding;
        itemView.setLayoutParams(mlp);
    }

    static int dp(View view, int dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
