/*
 * Stores one tab title for a tab layout that takes CustomTabEntity items. The title is set at
 * construction and can be replaced later.
 */
package com.syvazo.model;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabEntity implements Serializable, CustomTabEntity {
    private String tabTitle;
    public String getTabTitle() { return tabTitle; }
    public void setTabTitle(String tabTitle) { this.tabTitle = tabTitle; }
    public TabEntity(String tabTitle) { this.tabTitle = tabTitle; }
}
