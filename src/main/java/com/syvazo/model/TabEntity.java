package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabEntity implements Serializable {
    private String tabTitle;
    public String getTabTitle() { return tabTitle; }
    public void setTabTitle(String tabTitle) { this.tabTitle = tabTitle; }
    public TabEntity(String tabTitle) { this.tabTitle = tabTitle; }
}
