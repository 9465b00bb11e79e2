package com.syvazo.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabEntity implements Serializable, com.flyco.tablayout.listener.CustomTabEntity {
    private final String tabTitle;
    public TabEntity(String tabTitle) { this.tabTitle = tabTitle; }
    public String getTabTitle() { return tabTitle; }
}
