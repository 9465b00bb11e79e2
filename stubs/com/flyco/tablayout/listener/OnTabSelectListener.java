// Replaces the tab-layout library's OnTabSelectListener: a tab was tapped (new or already current).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
